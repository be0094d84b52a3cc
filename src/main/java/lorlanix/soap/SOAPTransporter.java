package lorlanix.soap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import lorlanix.soap.exceptions.SOAPException;
import lorlanix.soap.request.AccountInfoRequest;
import lorlanix.soap.response.SOAPBodyHandler;

/**
 * Sends SOAP requests to one Lorlanix server over HTTP. After login every request carries the
 * session's auth token in the SOAP header.
 */
public class SOAPTransporter {

    private static final String SOAP_ENVELOPE_NS = "http://www.w3.org/2003/05/soap-envelope";

    protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");

    private URL url;

    /**
     * Both stay null until login; releaseSession does not clear them.
     */
    private String authToken = null;
    private String sessionId = null;

    /**
     * Fails for a malformed URL and for a server that cannot be reached.
     */
    public SOAPTransporter(String url) throws SOAPException {
        try {
            this.url = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
            connection.connect();
            connection.disconnect();
        } catch (Exception e) {
            throw new SOAPException("Cannot reach the Lorlanix server at " + url + ": " + e, e);
        }
    }

    /**
     * Authenticates, then reads the account info. The result holds the AuthResponse fields
     * (authToken, lifetime, sessionId, timeZone) and the account fields (name, lorlanixId,
     * lorlanixMailHost).
     */
    public HashMap login(String username, String password) throws SOAPException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("SOAPTransporter.login for " + username);
        }

        Object[] auth = sendRequest("<AuthRequest xmlns=\"urn:lorlanixAccount\"><account by=\"name\">"
                + escapeXml(username) + "</account><password>" + escapeXml(password)
                + "</password><prefs><pref name=\"lorlanixPrefTimeZoneId\"/></prefs></AuthRequest>",
                new AuthResponseHandler());
        HashMap outcome = new HashMap((HashMap) auth[0]);
        authToken = (String) outcome.get("authToken");
        sessionId = (String) outcome.get("sessionId");

        Object[] accountInfo = sendRequest(new AccountInfoRequest(username).toXML(),
                new AccountInfoResponseHandler());
        outcome.putAll((HashMap) accountInfo[0]);

        return outcome;
    }

    /**
     * Ends the session on the server. A failure is only logged.
     */
    public void releaseSession() {
        try {
            sendRequest("<EndSessionRequest xmlns=\"urn:lorlanixAccount\"/>", new ResponseHandler());
        } catch (SOAPException e) {
            if (log.isLoggable(Level.WARNING)) {
                log.warning("SOAPTransporter.releaseSession failed: " + e.getMessage());
            }
        }
    }

    /**
     * Wraps the request in a SOAP envelope, posts it and parses the response body with the handler.
     *
     * @return the handler's outcome
     * @throws SOAPException on a SOAP fault, an HTTP error or a response the handler rejects
     */
    public Object[] sendRequest(String request, ResponseHandler handler) throws SOAPException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("SOAP request: " + request);
        }

        byte[] response = post(envelope(request));

        if (log.isLoggable(Level.FINEST)) {
            log.finest("SOAP response: " + new String(response, StandardCharsets.UTF_8));
        }

        parse(response, new SOAPBodyHandler());
        parse(response, handler);
        return handler.getOutcome();
    }

    private String envelope(String request) {
        StringBuffer sb = new StringBuffer();
        sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENVELOPE_NS).append("\">");
        sb.append("<soap:Header><context xmlns=\"urn:lorlanix\">");
        if (authToken != null) {
            sb.append("<authToken>").append(escapeXml(authToken)).append("</authToken>");
        }
        if (sessionId != null) {
            sb.append("<sessionId id=\"").append(escapeXml(sessionId)).append("\"/>");
        }
        sb.append("</context></soap:Header><soap:Body>").append(request).append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /**
     * Posts the envelope and returns the response body. A fault in the body becomes a SOAPException
     * with the fault's text, as does an HTTP error without one.
     */
    private byte[] post(String envelope) throws SOAPException {
        int code;
        byte[] body;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
            out.close();

            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in == null ? new byte[0] : in.readAllBytes();
        } catch (IOException e) {
            throw new SOAPException("Error contacting the Lorlanix server: " + e, e);
        }

        String fault = getFault(body);
        if (fault != null) {
            throw new SOAPException(fault);
        }
        if (code != HttpURLConnection.HTTP_OK) {
            throw new SOAPException("HTTP error " + code + " from the Lorlanix server");
        }
        return body;
    }

    /**
     * Returns the text of a SOAP fault in the body, or null when there is none or the body is not
     * XML.
     */
    private String getFault(byte[] body) {
        try {
            NodeList faults = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getElementsByTagName("soap:Fault");
            if (faults.getLength() == 0) {
                return null;
            }
            NodeList texts = ((org.w3c.dom.Element) faults.item(0)).getElementsByTagName("soap:Text");
            return (texts.getLength() > 0 ? texts.item(0) : faults.item(0)).getTextContent().trim();
        } catch (Exception e) {
            return null;
        }
    }

    private void parse(byte[] response, DefaultHandler handler) throws SOAPException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(response), handler);
        } catch (Exception e) {
            throw new SOAPException("Error parsing the SOAP response: " + e.getMessage(), e);
        }
    }

    /**
     * Escapes the XML special characters of a value placed in a request, '&' first.
     */
    static String escapeXml(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
