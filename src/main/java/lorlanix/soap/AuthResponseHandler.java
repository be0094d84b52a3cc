/*
 * Reads an AuthResponse SAX stream into one AuthDetails map with authToken, lifetime, sessionId
 * and, when present, a timeZone entry. startElement records which element's text is wanted,
 * characters appends it to crtValue, and to timeZone for the timezone preference, and endElement
 * stores the value under the element's name. The sessionId value starts from the id attribute of
 * its start tag rather than from empty. endDocument fails the parse unless authToken and lifetime
 * were stored.
 */
package lorlanix.soap;

import java.util.HashMap;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lorlanix.soap.util.AuthDetails;

/**
 * Gathers authToken, lifetime, sessionId and the lorlanixPrefTimeZoneId preference from an
 * AuthResponse into one map.
 */
public class AuthResponseHandler extends ResponseHandler {

    protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");
    private String crtElement;
    private String crtValue;
    /**
     * Accumulates the text of the timezone pref element; cleared after each store, so a second
     * such pref does not append to the first.
     */
    private String timeZone = new String();
    private AuthDetails authResponseFields = new AuthDetails();
   

    // FLAGS
    private boolean foundAuthResponseStart;
    private boolean foundAuthResponseEnd;
    /**
     * True while the most recently opened element had lorlanixPrefTimeZoneId as its first
     * attribute value.
     */
    private boolean isTimeZone;

    public void startDocument() throws SAXException {
        foundAuthResponseStart = false;
        foundAuthResponseEnd = false;
        // Fresh map per parse; the timeZone buffer is not reset here, only after a timezone pref
        // is stored.
        authResponseFields = new AuthDetails();
    }
  
    public void endDocument() throws SAXException {
        if (authResponseFields.containsKey("authToken")
                && authResponseFields.containsKey("lifetime"))
        {
            return;
        } else
            throw new SAXException("Authentication Response broken!");
    }

    public void startElement(String uri, String localName, String qName,
            Attributes attrs)

    throws SAXException {
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        // Reset on every element, so timezone text is collected only inside an element whose first
        // attribute value is lorlanixPrefTimeZoneId.
        isTimeZone = false;
        if (attrs.getLength() > 0) {
            // Only attribute index 0 is compared, ignoring case, so the preference name must be
            // the element's first attribute; this check runs before the AuthResponse test and so
            // also applies to elements outside it.
            if (attrs.getValue(0).equalsIgnoreCase("lorlanixPrefTimeZoneId")) {
                crtElement = eName;
                isTimeZone = true;
            }
        }
        if ("AuthResponse".equals(eName)) {
            foundAuthResponseStart = true;
            return;
        }
        if (foundAuthResponseStart == false) {
            return;
        }
        if ("authToken".equals(eName) || "lifetime".equals(eName)
                || "sessionId".equals(eName)) {
            crtElement = eName;
            crtValue = "";
        }
        if ("sessionId".equals(eName)) {
            // Overwrites the empty string set just above, so for sessionId the value begins with
            // the id attribute.
            crtValue = attrs.getValue("id");
        }
    }

    public void endElement(String uri, String localName, String qName)
    throws SAXException {

        // Once AuthResponse has closed, later end tags store nothing.
        if (foundAuthResponseEnd) {
            return;
        }
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        if ("AuthResponse".equals(eName)) {
            foundAuthResponseEnd = true;
            return;
        }

        if ("authToken".equals(eName)) {
            authResponseFields.put("authToken", crtValue);
            return;
        }
        if ("lifetime".equals(eName)) {
            authResponseFields.put("lifetime", crtValue);
            return;
        }
        if ("sessionId".equals(eName)) {
            authResponseFields.put("sessionId", crtValue);
            return;
        }
        // Requires isTimeZone still to be set, which holds only if no other element started after
        // the pref start tag.
        if ("pref".equals(eName) && isTimeZone) {
            log.finest("Setting timezone to " + timeZone);
            authResponseFields.put("timeZone", timeZone);
            timeZone="";
        }
    }

    /**
     * Text is kept only for the elements listed and for a pref element flagged as the timezone;
     * timezone text goes to both crtValue and timeZone, and only timeZone is stored for it.
     */
    public void characters(char[] charBuff, int start, int length)throws SAXException {
        if ("authToken".equals(crtElement) || "lifetime".equals(crtElement)
                || "sessionID".equals(crtElement)
                || ("pref".equalsIgnoreCase(crtElement) && isTimeZone)) {
            String value = new String(charBuff, start, length);
            crtValue = crtValue + value;
            if (isTimeZone) {
               timeZone = timeZone+value;
            }
        }
    }

    /**
     * Returns the map itself as the only element of the array.
     */
    public Object[] getOutcome() {
        return new HashMap[] { authResponseFields };

    }

}
