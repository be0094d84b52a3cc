/*
 * Builds one CalendarDetails map for an appointment from a GetAppointmentResponse, plus its
 * recurrence data. startElement fills the map from the first inv, comp, s, e and or elements,
 * collects every at element as an attendee map, and passes any other start tag to a
 * RecurenceHandler; endElement stores the attendees under at when the first inv closes and
 * forwards most end tags to the same RecurenceHandler. getOutcome then completes each recurrence
 * entry with the start date and timezone and stores the entries under recur. Element text is
 * ignored, since characters does nothing.
 */
package lorlanix.soap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import caldalia.lorlanix.util.LorlanixWrapper;

import lorlanix.soap.util.CalendarDetails;
import lorlanix.soap.util.RecurrenceDetails;

public class GetAppointementResponseHandler extends ResponseHandler  {
    
    //current states
    private boolean foundGetAppointmentResponseStart = false;
    private boolean foundGetAppointmentResponseEnd   = false;
    
    /**
     * Replaced at each startDocument; several keys are set only once per document, guarded by a
     * null check on that key.
     */
    private CalendarDetails calendarDetails = null;
    /**
     * Created once with the handler and not replaced in startDocument; it receives the start tags
     * not handled here and the end tags other than GetAppointmentResponse and inv.
     */
    private RecurenceHandler recurenceHandler = new RecurenceHandler();
    
    /**
     * Attendee maps in document order, each with keys a, d, role and ptst.
     */
    private List attendees = null;

    protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");
    
    public GetAppointementResponseHandler(){
                
    }
        
    public void startDocument() throws SAXException {
            foundGetAppointmentResponseStart = false;
            foundGetAppointmentResponseEnd   = false;
            calendarDetails = new CalendarDetails();
            attendees  = new LinkedList();
    }

    public void endDocument() throws SAXException {
            // Fails the parse unless the GetAppointmentResponse start and end tags were both seen.
            if (!foundGetAppointmentResponseStart ||
                !foundGetAppointmentResponseEnd) {
                throw new SAXException("Broken XML!");
            }
    }    
        
    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    
    public void startElement(String  uri,
                             String  localName,
                             String  qName,
                             Attributes attrs
         )
         throws SAXException {
        
        if(foundGetAppointmentResponseEnd == true) {
            return;
            
        }

        String eName = localName;
        if("".equals(eName)) {
            eName = qName;
        }
            
        // No start flag is tested in this method, so the elements below are processed even before
        // this start tag.
        if("GetAppointmentResponse".equals(eName)) {
            foundGetAppointmentResponseStart = true;
            return;                
        } 
                
        // parse the content of a appt element
        if("appt".equals(eName)) {
            // No first-only guard: a later appt element replaces the id.
            calendarDetails.put("id", attrs.getValue("id"));
            return;
        }

        // parse the content of a inv element
        if("inv".equals(eName)) {
            if(calendarDetails.get("inv_id")!= null) {
                //we already got the first inv element, which is the one describing the event
                return;
            }
            calendarDetails.put("inv_id", attrs.getValue("id"));
            calendarDetails.put("compNum", attrs.getValue("compNum"));
            return;
        } 
                                
        // parse the  content of the comp elemen.
        if("comp".equals(eName)) {
            
            //if "name" is not null, we alread got the first comp element and want to throw away the other
            //comp elements like without,updates,rechedule,....
            if(calendarDetails.get("name") != null){
                return;
            }else{
                // A first comp without a name attribute stores null under name, so the next comp
                // element is read too and replaces these keys.
                calendarDetails.put("loc", attrs.getValue("loc"));
                calendarDetails.put("name", attrs.getValue("name"));
                calendarDetails.put("status", attrs.getValue("status"));
                calendarDetails.put("fb", attrs.getValue("fb"));
                calendarDetails.put("fba", attrs.getValue("fba"));
                calendarDetails.put("transp", attrs.getValue("transp"));
                calendarDetails.put("allDay", attrs.getValue("allDay"));
                calendarDetails.put("type", attrs.getValue("type"));
                return;
            }
        } 
                
        if ("s".equals(eName)){            
            // Only the first s element is used: d is the start and tz is converted through
            // LorlanixWrapper.javaToLorlanixTimeZone.
            if(calendarDetails.get("s") != null){
                return;
            }else{
                // A new LorlanixWrapper is made per call; the converted value, not the raw tz
                // attribute, is what getOutcome later copies into recurrence entries.
                LorlanixWrapper lorlanixWrapper = new LorlanixWrapper();
                calendarDetails.put("s", attrs.getValue("d"));
                calendarDetails.put("tz",lorlanixWrapper.javaToLorlanixTimeZone(attrs.getValue("tz")));
                return;
            }
        } 
                    
        if ("e".equals(eName)){
            
            if(calendarDetails.get("e") != null){
                return;
            }else{
                // The end time is taken from the d attribute like the start; no timezone is read
                // for it.
                calendarDetails.put("e", attrs.getValue("d"));
                return;
            }
        } 
                    
        if ("or".equals(eName)){
            
            if(calendarDetails.get("or") != null){
                return;
            }else{
                // The organizer map uses the same a and d keys as attendee maps, with a taken from
                // the url attribute.
                HashMap organizer = new HashMap();
                organizer.put("a", attrs.getValue("url"));
                organizer.put("d", attrs.getValue("d"));
                calendarDetails.put("or", organizer);
                return;
            }
        }
                
        // Not guarded, so attendees of every inv element are added to the list, but only those
        // present when the first inv closes end up in the map.
        if ("at".equals(eName)) {
            HashMap attendee = new HashMap();
            
            attendee.put("a", attrs.getValue("url"));
            attendee.put("d", attrs.getValue("d"));
            attendee.put("role", attrs.getValue("role"));
            attendee.put("ptst", attrs.getValue("ptst"));
                        
            attendees.add(attendee);
            
            return;

        }
        
        // Every start tag not matched above, inside or outside GetAppointmentResponse, goes to the
        // recurrence handler.
        recurenceHandler.startElement(uri,localName,qName,attrs);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (foundGetAppointmentResponseEnd){
            return;
        }
       
        String eName = localName;
        if ("".equals(eName)) {
                eName = qName;
        }

        if("GetAppointmentResponse".equals(eName)) {
            foundGetAppointmentResponseEnd = true;
            return;
                
        }
        
        if ("inv".equals(eName)) {
            if(calendarDetails.get("at")!= null){
                //we got the attendes already
                return;
            }else{                
                // toArray copies the list at this point, so attendees added later do not change
                // the stored array; the at check makes this happen only at the first inv end tag.
                calendarDetails.put("at",(HashMap[])attendees.toArray(new HashMap[0]));
                return;
            }
        }
        // End tags reach the recurrence handler here even for appt, comp, s, e, or and at, whose
        // start tags were handled above.
        recurenceHandler.endElement(uri,localName,qName);
    } 
   public void characters(char[] charBuff, int start, int length)
    throws SAXException {
   }
   
    public Object[] getOutcome() {
            
        // Stays null when the recurrence handler returns null or anything other than a
        // RecurrenceDetails array, and that null is then stored under recur.
        RecurrenceDetails[] recurrenceDetailses = null;
        
        Object[] objs = recurenceHandler.getOutcome();
        if(objs != null && objs instanceof RecurrenceDetails[]){
            recurrenceDetailses = (RecurrenceDetails[])objs;
            
            for(int i=0; i < recurrenceDetailses.length; i++){
                // An entry lacking date takes the appointment start from s and one lacking tz
                // takes the converted timezone; entries that already have them keep their own.
                if(recurrenceDetailses[i].get("date")==null)
                    recurrenceDetailses[i].put("date",calendarDetails.get("s"));
                if(recurrenceDetailses[i].get("tz")==null)
                    recurrenceDetailses[i].put("tz", calendarDetails.get("tz"));
            }
        }
        calendarDetails.put("recur",recurrenceDetailses );
        
        // Returns the map itself as the only element.
        return new CalendarDetails[] {calendarDetails};
    } 
       
}
