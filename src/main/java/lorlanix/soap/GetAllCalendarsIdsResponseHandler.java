/*
 * Gathers appointment ids from a SyncResponse into a list and returns them as an array. Inside the
 * response, each appt element's ids attribute is split on commas and every piece is appended in
 * document order. endElement marks the response's close, after which start tags are ignored, and
 * endDocument fails the parse unless both the start and end of SyncResponse were seen.
 */
package lorlanix.soap;

import java.util.LinkedList;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllCalendarsIdsResponseHandler extends ResponseHandler {

    private LinkedList calendars;
    
    private boolean foundSyncResponseStart;
    private boolean foundSyncResponseEnd;

    public GetAllCalendarsIdsResponseHandler() {
        super();
        // Created once; startDocument clears it rather than replacing it.
        calendars = new LinkedList();
    }
     
    public void startDocument() throws SAXException {
        foundSyncResponseStart = false;
        foundSyncResponseEnd = false;
        calendars.clear();
    }

  
    public void endDocument() throws SAXException {
        
        if (!foundSyncResponseStart || !foundSyncResponseEnd) {
            throw new SAXException("Broken SyncResponse!");
        }
    }
    
    public void startElement(
            String  uri,
            String  localName,
            String  qName,
            Attributes attrs
    )
        throws SAXException {
        
        String eName;
         
        if (foundSyncResponseEnd) {
            return;
        }

        eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        if ("SyncResponse".equals(eName)) {
            foundSyncResponseStart = true;
            return;
        }

        if (!foundSyncResponseStart) {
            return;
        }
        
        // collect the comma separated ids of an appt element
        if ("appt".equals(eName)) {
            // For ids="5,7,9" this appends "5", "7" and "9"; duplicates across appt elements are
            // kept.
            StringTokenizer st = new StringTokenizer(attrs.getValue("ids"), ",");
            while (st.hasMoreElements()) {
                calendars.add(st.nextElement());
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
 
        String eName;

        if (!foundSyncResponseStart) {
            return;
        }

        eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        if ("SyncResponse".equals(eName)) {
            foundSyncResponseEnd = true;
        }
    }

    
    public Object[] getOutcome() {
        // The array's element type is Object; each entry is a String produced by the tokenizer.
        return calendars.toArray();
    }

}
