package caldalia.lorlanix.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import caldalia.lorlanix.exception.LorlanixAccessException;
import lorlanix.soap.GetAllCalendarsIdsResponseHandler;
import lorlanix.soap.ResponseHandler;
import lorlanix.soap.exceptions.SOAPException;
import lorlanix.soap.request.contact.GetContactsRequest;
import lorlanix.soap.response.contact.GetContactsResponseHandler;
import lorlanix.standin.LorlanixServer;

class LorlanixWrapperTest {

    /**
     * With ':', '&' and '<' in it, the password matches only if the wrapper passes these
     * characters on unchanged.
     */
    static final String PASSWORD = "s3cret:&<x";
    static LorlanixServer server;
    static String url;

    @BeforeAll
    static void startServer() throws Exception {
        server = new LorlanixServer(0);
        // The & in the zone name comes back escaped; see opensAndReleasesASession.
        server.addAccount("alice", PASSWORD, "(GMT-05.00) Eastern Time (US & Canada)");
        server.start();
        url = "http://localhost:" + server.getPort() + "/service/soap";
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @Test
    void checksCredentials() throws Exception {
        LorlanixWrapper wrapper = new LorlanixWrapper();
        // isLorlanixUser answers false for a wrong password or an unknown user, while
        // createSession throws LorlanixAccessException.
        assertTrue(wrapper.isLorlanixUser(url, "alice", PASSWORD));
        assertFalse(wrapper.isLorlanixUser(url, "alice", "wrong"));
        assertFalse(wrapper.isLorlanixUser(url, "mallory", PASSWORD));
        assertThrows(LorlanixAccessException.class, () -> wrapper.createSession(url, "alice", "wrong"));
    }

    @Test
    void opensAndReleasesASession() throws Exception {
        LorlanixWrapper wrapper = new LorlanixWrapper();
        wrapper.createSession(url, "alice", PASSWORD);

        assertNotNull(wrapper.getSessionID());
        // UUID-shaped: 36 characters of lowercase hex digits and dashes.
        assertTrue(wrapper.getUserID().matches("[0-9a-f-]{36}"), wrapper.getUserID());
        assertEquals("alice@localhost", wrapper.getLorlanixMailAccount());
        // The time zone comes back as it stands in the XML, with & still written as &amp;.
        assertEquals("(GMT-05.00) Eastern Time (US &amp; Canada)", wrapper.getTimeZone());

        // The reply to this request is not checked; the request serves to probe whether the
        // session is alive.
        String syncRequest = "<SyncRequest xmlns=\"urn:lorlanixMail\"/>";
        wrapper.getSOAPTransporter().sendRequest(syncRequest, new GetAllCalendarsIdsResponseHandler());
        // After release the transporter is still there, but the server refuses the request and
        // sendRequest throws SOAPException.
        wrapper.releaseSession();
        SOAPException e = assertThrows(SOAPException.class, () ->
            wrapper.getSOAPTransporter().sendRequest(syncRequest, new GetAllCalendarsIdsResponseHandler()));
        assertTrue(e.getMessage().contains("no valid session"), e.getMessage());
    }

    @Test
    void theContactsResponseHandlerKeepsEachFieldWhole() throws Exception {
        LorlanixWrapper wrapper = new LorlanixWrapper();
        wrapper.createSession(url, "alice", PASSWORD);
        // 3000 repeats of six characters, 18000 in all, escaped for the request below; a value
        // this long reaches the handler in several characters calls.
        String notes = "<b> & ".repeat(3000);
        wrapper.getSOAPTransporter().sendRequest("<CreateContactRequest xmlns=\"urn:lorlanixMail\"><cn>"
            + "<a n=\"company\">Tessuti &amp; Co</a><a n=\"notes\">" + notes.replace("&", "&amp;").replace("<", "&lt;")
            + "</a></cn></CreateContactRequest>", new ResponseHandler());

        // the response.contact handler is a plain SAX handler: the SOAP client's parse is passed on to it
        GetContactsResponseHandler contacts = new GetContactsResponseHandler();
        // Each SAX event of the SOAP client's parse is passed on to the contact handler, which
        // then holds the parsed contacts.
        wrapper.getSOAPTransporter().sendRequest(new GetContactsRequest().toXML(), new ResponseHandler() {
            public void startDocument() throws SAXException { contacts.startDocument(); }
            public void endDocument() throws SAXException { contacts.endDocument(); }
            public void startElement(String u, String l, String q, Attributes a) throws SAXException {
                contacts.startElement(u, l, q, a);
            }
            public void endElement(String u, String l, String q) throws SAXException { contacts.endElement(u, l, q); }
            public void characters(char[] c, int s, int n) throws SAXException { contacts.characters(c, s, n); }
        });
        wrapper.releaseSession();

        // The first contact's company comes back unescaped and its notes whole.
        assertEquals("Tessuti & Co", contacts.getGetContactResponse().getContactDetails()[0].get("company"));
        assertEquals(notes, contacts.getGetContactResponse().getContactDetails()[0].get("notes"));
    }

    @Test
    void theLoginResponseHandlersJoinTheTextThatTheParserSplits() throws Exception {
        // the parser hands the text around "&amp;" over in several chunks
        String auth = "<AuthResponse><authToken>t&amp;1</authToken><lifetime>172800000</lifetime>"
            + "<sessionId id=\"9\"/></AuthResponse>";
        String info = "<GetAccountInfoResponse><name>tom&amp;jerry</name><attr name=\"lorlanixId\">7</attr>"
            + "<attr name=\"lorlanixMailHost\">mail&amp;host</attr></GetAccountInfoResponse>";

        // The lorlanix.soap handlers return a HashMap in getOutcome()[0]; the
        // lorlanix.soap.response handlers return typed objects.
        assertEquals("t&1", ((HashMap) parse(auth, new lorlanix.soap.AuthResponseHandler()).getOutcome()[0]).get("authToken"));
        assertEquals("t&1", parse(auth, new lorlanix.soap.response.AuthResponseHandler()).getAuthResponse().getAuthToken());
        HashMap account = (HashMap) parse(info, new lorlanix.soap.AccountInfoResponseHandler()).getOutcome()[0];
        assertEquals("tom&jerry mail&host", account.get("name") + " " + account.get("lorlanixMailHost"));
        // toString joins name, lorlanixId and lorlanixMailHost with single spaces.
        assertEquals("tom&jerry 7 mail&host",
            parse(info, new lorlanix.soap.response.AccountInfoResponseHandler()).getAccountInfoResponse().toString());
    }

    static <T extends DefaultHandler> T parse(String xml, T handler) throws Exception {
        // With no XML declaration the parser reads UTF-8, so the text is encoded that way; the
        // handler comes back so its result can be read in the same expression.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
        return handler;
    }
}
