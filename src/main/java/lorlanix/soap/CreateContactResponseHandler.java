/*
 * Reads the id, l and rev attributes of the cn element in a CreateContactResponse into one
 * ContactDetails map. Elements are looked at only after the response's start tag and until its end
 * tag, which endElement records. endDocument fails the parse unless both tags were seen and an id
 * key was stored, and getOutcome returns the map as the only array element.
 */
package lorlanix.soap;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lorlanix.soap.util.ContactDetails;

public class CreateContactResponseHandler extends ResponseHandler {

    private ContactDetails contactDetails;

    /* states.*/
    private boolean foundCreateContactResponseStart;
    private boolean foundCreateContactResponseEnd;

    public CreateContactResponseHandler() {
    }

    public void startDocument() throws SAXException {
        foundCreateContactResponseStart = false;
        foundCreateContactResponseEnd = false;
        // New map per parse, so the id check in endDocument concerns this document only.
        contactDetails = new ContactDetails();
    }

    public void endDocument() throws SAXException {
        if(!foundCreateContactResponseStart ||
            !foundCreateContactResponseEnd  ||
            !contactDetails.containsKey("id")) {
            throw new SAXException("Broken CreateContactResponse!");
    }
    }

    public void startElement(String uri,String localName,
            String qName,Attributes attrs) throws SAXException {

        if(foundCreateContactResponseEnd) {
            return;
    }
        String eName = localName;
    if ("".equals(eName)) {
            eName = qName;
    }
     
    if ("CreateContactResponse".equals(eName)) {
            foundCreateContactResponseStart  = true;
            return;
    }

    if(foundCreateContactResponseStart == false) {
            return;
    }

    // parse the content of a cn element
    if("cn".equals(eName)) {
            // If several cn elements appear, each overwrites these three keys and the last one
            // wins; a missing attribute is stored as null, which still counts as containing the
            // key.
            contactDetails.put("id", attrs.getValue("id"));
            contactDetails.put("l", attrs.getValue("l"));
            contactDetails.put("rev", attrs.getValue("rev"));
    }
    }
    public void endElement(String uri, String localName, String qName)
    throws SAXException {

    if(foundCreateContactResponseStart == false) {
            return;
    }
    String eName = localName;
    if("".equals(eName)) {
            eName = qName;
    }
    
    if("CreateContactResponse".equals(eName)) {
            foundCreateContactResponseEnd = true;
    }
    }
    public Object[] getOutcome() {
        return new HashMap[] { contactDetails };
    }

}
