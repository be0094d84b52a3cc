package lorlanix.soap;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that read a SOAP response body. SOAPTransporter.sendRequest parses the
 * response with the handler and returns its outcome.
 */
public class ResponseHandler extends DefaultHandler {

    /**
     * What the handler read from the response. This base reads nothing and gives an empty array.
     */
    public Object[] getOutcome() {
        // Used as is where only the fault check matters, as in deleteItem and releaseSession.
        return new Object[0];
    }
}
