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
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import caldalia.lorlanix.util.LorlanixWrapper;

import lorlanix.soap.exceptions.SOAPException;
import lorlanix.soap.request.AccountInfoRequest;
import lorlanix.soap.response.SOAPBodyHandler;
import lorlanix.soap.util.CalendarDetails;
import lorlanix.soap.util.RecurrenceDetails;

/**
 * Sends SOAP requests to one Lorlanix server over HTTP. After login every request carries the
 * session's auth token in the SOAP header.
 */
public class SOAPTransporter {

    /**
     * SOAP 1.2 namespace, which matches the application/soap+xml content type that post sends.
     */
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
            // This connection only checks that the server can be reached. Every request opens its
            // own connection in post.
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

        // On the first login the header has no token yet. User name and password are escaped
        // because they are element text.
        Object[] auth = sendRequest("<AuthRequest xmlns=\"urn:lorlanixAccount\"><account by=\"name\">"
                + escapeXml(username) + "</account><password>" + escapeXml(password)
                + "</password><prefs><pref name=\"lorlanixPrefTimeZoneId\"/></prefs></AuthRequest>",
                new AuthResponseHandler());
        // A copy, so the account fields can be added without changing the handler's own map.
        HashMap outcome = new HashMap((HashMap) auth[0]);
        // Set before the account info request, because its envelope has to carry them.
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

        // The same bytes are parsed twice, first with SOAPBodyHandler and then with the caller's
        // handler. An exception from the first parse stops the second.
        parse(response, new SOAPBodyHandler());
        parse(response, handler);
        return handler.getOutcome();
    }

    /**
     * Creates an appointment from the details with a CreateAppointmentRequest.
     *
     * @return the id the server gave the new appointment
     */
    public String createCalendar(CalendarDetails details) throws SOAPException {
        Object[] outcome = sendRequest("<CreateAppointmentRequest xmlns=\"urn:lorlanixMail\">"
                + appointment(details) + "</CreateAppointmentRequest>", new CreateAppointmentResponseHandler());
        return (String) outcome[0];
    }

    /**
     * Replaces the appointment with the id of the details by the details, with a
     * ModifyAppointmentRequest. The server keeps the id; userID is not part of the request.
     *
     * @return the appointment's id, as the server's ModifyAppointmentResponse gives it
     */
    public String updateCalendar(CalendarDetails details, String userID) throws SOAPException {
        // The id goes into an attribute, so it is escaped. A null id gives id="".
        Object[] outcome = sendRequest("<ModifyAppointmentRequest xmlns=\"urn:lorlanixMail\" id=\""
                + escapeXml((String) details.get(CalendarDetails.K_ID)) + "\" comp=\"0\">"
                + appointment(details) + "</ModifyAppointmentRequest>", new ResponseHandler() {
            private String id = null;

            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                // Matched by suffix, so a prefixed name also counts. id stays null if the element
                // never comes.
                if (qName.endsWith("ModifyAppointmentResponse")) {
                    id = attrs.getValue("apptId");
                }
            }

            public Object[] getOutcome() {
                return new String[] { id };
            }
        });
        return (String) outcome[0];
    }

    /**
     * Deletes the item with the given id; an unknown id comes back as a fault.
     */
    public void deleteItem(String id) throws SOAPException {
        sendRequest("<ItemActionRequest xmlns=\"urn:lorlanixMail\"><action op=\"delete\" id=\""
                + escapeXml(id) + "\"/></ItemActionRequest>", new ResponseHandler());
    }

    /**
     * The appointment part of a create or modify request: its comp element with the start, end,
     * organizer and recurrence (each RecurrenceDetails as its toString() writes it). The details
     * hold the time zone as a server label; s carries it as the Java zone id.
     */
    private String appointment(CalendarDetails details) {
        // Only these keys become comp attributes, each named after its key and written only when
        // present.
        String[] keys = { CalendarDetails.K_NAME, CalendarDetails.K_LOCATION, CalendarDetails.K_ALL_DAY,
            CalendarDetails.K_STATUS, CalendarDetails.K_FREE_BUSSY, CalendarDetails.K_ACTUAL_FREE_BUSSY,
            CalendarDetails.K_TRANSPARENCY, CalendarDetails.K_TYPE };
        StringBuffer sb = new StringBuffer("<m><inv><comp");
        for (int i = 0; i < keys.length; i++) {
            if (details.get(keys[i]) != null) {
                sb.append(' ').append(keys[i]).append("=\"").append(escapeXml((String) details.get(keys[i]))).append('"');
            }
        }
        // If the wrapper gives null, escapeXml writes an empty tz.
        String tz = new LorlanixWrapper().lorlanixToJavaTimeZone((String) details.get(CalendarDetails.K_TIMEZONE));
        sb.append("><s d=\"").append(escapeXml((String) details.get(CalendarDetails.K_START_DATETIME)))
          .append("\" tz=\"").append(escapeXml(tz)).append("\"/>");
        // s and e are always written, with an empty d when the detail is missing. The end has no
        // tz.
        sb.append("<e d=\"").append(escapeXml((String) details.get(CalendarDetails.K_END_DATETIME))).append("\"/>");
        HashMap organizer = (HashMap) details.get(CalendarDetails.K_ORGANIZER);
        // The organizer is optional. A missing address or name gives an empty attribute.
        if (organizer != null) {
            sb.append("<or url=\"").append(escapeXml((String) organizer.get(CalendarDetails.K_ADDRESS)))
              .append("\" d=\"").append(escapeXml((String) organizer.get(CalendarDetails.K_FRIENDLY_NAME))).append("\"/>");
        }
        RecurrenceDetails[] recur = (RecurrenceDetails[]) details.get(CalendarDetails.K_RECURRENCE);
        if (recur != null) {
            sb.append("<recur>");
            for (int i = 0; i < recur.length; i++) {
                // An entry without add_exclude adds nothing, because its toString() is empty.
                sb.append(recur[i].toString());
            }
            sb.append("</recur>");
        }
        return sb.append("</comp></inv></m>").toString();
    }

    private String envelope(String request) {
        StringBuffer sb = new StringBuffer();
        sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENVELOPE_NS).append("\">");
        sb.append("<soap:Header><context xmlns=\"urn:lorlanix\">");
        // Before login both are null and the context element is sent empty.
        if (authToken != null) {
            sb.append("<authToken>").append(escapeXml(authToken)).append("</authToken>");
        }
        if (sessionId != null) {
            sb.append("<sessionId id=\"").append(escapeXml(sessionId)).append("\"/>");
        }
        // The request is inserted as it is. The callers shown escape their values before building
        // it.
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
            // The charset has to match the UTF-8 bytes written below.
            connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
            out.close();

            code = connection.getResponseCode();
            // getInputStream throws for codes of 400 and above, so the error stream is read there.
            // A null stream counts as an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in == null ? new byte[0] : in.readAllBytes();
        } catch (IOException e) {
            throw new SOAPException("Error contacting the Lorlanix server: " + e, e);
        }

        // The fault is checked before the status, so a fault sent with an error code is reported
        // by its text and not just by the number.
        String fault = getFault(body);
        if (fault != null) {
            throw new SOAPException(fault);
        }
        // Any status but 200 fails, including the other 2xx codes.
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
            // The default factory is not namespace aware, so elements are matched by their literal
            // names soap:Fault and soap:Text. Other prefixes are not recognised.
            NodeList faults = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getElementsByTagName("soap:Fault");
            if (faults.getLength() == 0) {
                return null;
            }
            NodeList texts = ((org.w3c.dom.Element) faults.item(0)).getElementsByTagName("soap:Text");
            // Without a soap:Text, the whole fault's text is used.
            return (texts.getLength() > 0 ? texts.item(0) : faults.item(0)).getTextContent().trim();
        } catch (Exception e) {
            // An empty or non-XML body is no fault here, and post then goes by the HTTP status.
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
        // '&' must come first, or the entities just written would be escaped again. Example: a<b&c
        // gives a&lt;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
