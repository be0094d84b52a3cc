package lorlanix.soap;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the times of an appointment's message from a GetMsgResponse: the d attribute of the
 * first s and e elements and the tz attribute of s. The outcome is one map with s, e and tz.
 */
public class MessageResponseHandler extends ResponseHandler {

    /**
     * Replaced on each startDocument, so a reused handler never returns the times of an earlier
     * response.
     */
    private HashMap message = new HashMap();

    public void startDocument() throws SAXException {
        message = new HashMap();
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException {
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        // Only the first s and the first e count. An absent attribute is stored as null and still
        // blocks later ones.
        if ("s".equals(eName) && !message.containsKey("s")) {
            message.put("s", attrs.getValue("d"));
            message.put("tz", attrs.getValue("tz"));
        } else if ("e".equals(eName) && !message.containsKey("e")) {
            message.put("e", attrs.getValue("d"));
        }
    }

    public Object[] getOutcome() {
        return new HashMap[] { message };
    }
}
