/*
 * Turns a GetContactsResponse into an array of ContactDetails maps, one per cn element. Each cn
 * start tag opens a new map with its id, l and rev attributes; an a element whose n attribute is
 * in usedDetails has its text gathered by characters and stored under that n value when it ends,
 * and the cn end tag appends the map to the list. Other a elements and all other elements are
 * skipped by setting crtElement to null. endDocument fails the parse unless the response end tag
 * was seen.
 */
package lorlanix.soap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lorlanix.soap.util.ContactDetails;

public class GetContactsResponseHandler extends ResponseHandler {

    /**
     * Names of the a elements whose values are kept; compared with equals, so entries must match
     * the n attribute exactly.
     */
    private Object[] usedDetails;
    private LinkedList contacts = new LinkedList();
    private ContactDetails crtContactDetails;
    /**
     * n attribute of the a element being read, or null when the current text should be ignored.
     */
    private String crtElement;
    private String crtValue;
    // states.
    private boolean foundGetContactsResponseStart;
    private boolean foundGetContactsResponseEnd;

    protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");

    /**
     * Creates a new GetContactsResponseHandler object.
     */
    public GetContactsResponseHandler() {
        // By default keeps every key listed in ContactDetails.keysArray.
        usedDetails = ContactDetails.keysArray;
    }

    /**
     * Restricts the kept a elements to the given names; the array is used as given.
     */
    public GetContactsResponseHandler(Object[] usedDetails) {
    	 this.usedDetails = usedDetails;
    }
 
    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    public void startDocument() throws SAXException {
        foundGetContactsResponseStart = false;
        foundGetContactsResponseEnd = false;
        // The list is cleared, not replaced; crtContactDetails is not reset here and is set again
        // at the first cn.
        contacts.clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    public void endDocument() throws SAXException {
        // Only the end flag is checked: endElement ignores everything until the start tag, so a
        // set end flag implies the start was seen.
        if (!foundGetContactsResponseEnd) {
            throw new SAXException("Broken GetContactsResponse!");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    )
        throws SAXException {
        String eName;
        // ignore the rest of the document.
        if (foundGetContactsResponseEnd) {
            return;
        }

        eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        if ("GetContactsResponse".equals(eName)) {
            foundGetContactsResponseStart = true;
            return;
        }

        if (foundGetContactsResponseStart == false) {
            return;
        }

        // parse the content of a cn element
        if ("cn".equals(eName)) {
            crtElement = null;
            // The map for this contact; it is added to the list only at the cn end tag.
            crtContactDetails = new ContactDetails();
            crtContactDetails.put("id", attrs.getValue("id"));
            crtContactDetails.put("l", attrs.getValue("l"));
            crtContactDetails.put("rev", attrs.getValue("rev"));
        } else if (("a".equals(eName)) && isUsedDetail(attrs.getValue("n")))
        {
            crtElement = attrs.getValue("n");
            crtValue = "";
        } else {
            // Any other start tag, including an a with an unused n, stops text collection, so a
            // nested element's text is not added.
            crtElement = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public void endElement(
        String uri,
        String localName,
        String qName
        )
        throws SAXException {
        String eName;
        if (foundGetContactsResponseStart == false) {
            return;
        }

        eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        if ("GetContactsResponse".equals(eName)) {
            foundGetContactsResponseEnd = true;
            return;
        } 
        // Contacts are kept in document order.
        if ("cn".equals(eName)) {
            contacts.add(crtContactDetails);
            return;
        } 
        // crtElement is null for a elements whose n was not in usedDetails, so those are not
        // stored.
        if (("a".equals(eName)) && crtElement != null) {            
            crtContactDetails.put(crtElement, crtValue);
        }
    }

  /**
     * 
     * @param charBuff char[]
     * @param start int
     * @param length int
     * @throws SAXException
     */
    public void characters(char[] charBuff, int start, int length)
    throws SAXException {
       if (foundGetContactsResponseEnd == true) {
        return;
       }

   if(crtElement != null) {
           
           String value = new String(charBuff, start, length);
           
       // The text may arrive in several calls (for example around "&amp;"), so the pieces are
       // joined.
       crtValue+=value;
       

       } 
       
    }

  
    public Object[] getOutcome() {
        HashMap[] cds = new HashMap[contacts.size()];
        Iterator it = contacts.iterator();

        int i = 0;
        while(it.hasNext()) {
            // The cast fits because only ContactDetails objects are added to the list.
            cds[i++] = (ContactDetails)it.next();
        }

        return cds;
    }

    /**
     * Linear search over usedDetails; returns false for an empty array.
     */
    private boolean isUsedDetail(String det) {

        for(int i = 0 ; i < usedDetails.length ; i++) {
            if(det.equals(usedDetails[i])) {
                return true;
            }
        }

        return false;
    }

}
