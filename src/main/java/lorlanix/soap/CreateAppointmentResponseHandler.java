/*
 * Extracts the appointment id returned by a CreateAppointmentResponse. The id is read from the
 * apptId attribute of the response element's own start tag, endElement records that element's
 * close, and endDocument fails the parse unless both tags were seen and the attribute was present.
 * getOutcome returns the id as the only element of a String array.
 */
package lorlanix.soap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CreateAppointmentResponseHandler extends ResponseHandler {

    private String calendarId;

    private boolean foundCreateCalendarResponseStart;
    private boolean foundCreateCalendarResponseEnd;

    public CreateAppointmentResponseHandler() {
    }

    public void startDocument() throws SAXException {
        foundCreateCalendarResponseStart = false;
        foundCreateCalendarResponseEnd = false;
        // Cleared per parse, so a document without apptId cannot reuse the previous id.
        calendarId = null;
    }

    public void endDocument() throws SAXException {
        if(!foundCreateCalendarResponseStart ||
            !foundCreateCalendarResponseEnd || calendarId==null) {
            throw new SAXException("Broken CreateCalendarResponse!");
        }
    }

    public void startElement(String uri,String localName,String qName,Attributes attrs)
    throws SAXException {

        if(foundCreateCalendarResponseEnd) {
            return;
        }

        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }

        if("CreateAppointmentResponse".equals(eName)) {
            foundCreateCalendarResponseStart  = true;
            // getValue returns null when the attribute is absent, which endDocument then rejects.
            calendarId =  attrs.getValue("apptId");
        }
    }

    public void endElement(String uri, String localName, String qName)
    throws SAXException {

        if(foundCreateCalendarResponseStart == false) {
            return;
        }

        String eName = localName;
        if("".equals(eName)) {
            eName = qName;
        }

        if("CreateAppointmentResponse".equals(eName)) {
            foundCreateCalendarResponseEnd = true;
        }
    }

    public Object[] getOutcome() {
        return new String[] { calendarId };
    }
}
