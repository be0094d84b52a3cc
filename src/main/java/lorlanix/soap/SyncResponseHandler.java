package lorlanix.soap;

import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a SyncResponse to a SyncRequest with a token: one appt element per appointment and one cn
 * element per contact, each with its id and md (modification time in seconds). The outcome is one
 * map whose "calendars" and "contacts" hold maps of id and md.
 */
public class SyncResponseHandler extends ResponseHandler {

    private LinkedList calendars = new LinkedList();
    private LinkedList contacts = new LinkedList();

    private boolean foundSyncResponseStart;
    private boolean foundSyncResponseEnd;

    public void startDocument() throws SAXException {
        // Reset per document, so a reused handler starts with no items.
        foundSyncResponseStart = false;
        foundSyncResponseEnd = false;
        calendars.clear();
        contacts.clear();
    }

    public void endDocument() throws SAXException {
        // A missing start or end tag fails the parse, and SOAPTransporter.parse turns that into a
        // SOAPException.
        if (!foundSyncResponseStart || !foundSyncResponseEnd) {
            throw new SAXException("Broken SyncResponse!");
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException {

        // Elements after the closing SyncResponse are ignored.
        if (foundSyncResponseEnd) {
            return;
        }
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        if ("SyncResponse".equals(eName)) {
            foundSyncResponseStart = true;
            return;
        }
        // Only elements inside SyncResponse that carry an id count as items. md may be null.
        if (!foundSyncResponseStart || attrs.getValue("id") == null) {
            return;
        }
        HashMap item = new HashMap();
        item.put("id", attrs.getValue("id"));
        item.put("md", attrs.getValue("md"));
        // An element with an id that is neither appt nor cn is dropped.
        if ("appt".equals(eName)) {
            calendars.add(item);
        } else if ("cn".equals(eName)) {
            contacts.add(item);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        // The end tag counts only after the start tag was seen.
        if (foundSyncResponseStart && "SyncResponse".equals(eName)) {
            foundSyncResponseEnd = true;
        }
    }

    public Object[] getOutcome() {
        HashMap result = new HashMap();
        result.put("calendars", calendars.toArray(new HashMap[0]));
        result.put("contacts", contacts.toArray(new HashMap[0]));
        return new HashMap[] { result };
    }
}
