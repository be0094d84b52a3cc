/*
 * Stand-in for the PIM library's SIF-E writer; not part of this connector. It writes the event as
 * a SIF-E appointment: Subject, Location, Start, End, AllDayEvent. Given a time zone, a GMT time
 * is written as local time of that zone (as CalendarToIcalendar does); an all-day date is written
 * "yyyy-MM-dd".
 */
package caldalia.foundation.pdi.converter;

import java.util.TimeZone;

import caldalia.foundation.pdi.event.Calendar;
import caldalia.foundation.pdi.event.Event;

public class CalendarToXML {

    private final TimeZone timeZone;

    /** The charset is not used: the text is handed back as a String. */
    public CalendarToXML(TimeZone timeZone, String charset) {
        this.timeZone = timeZone;
    }

    public String convert(Calendar calendar) throws ConverterException {
        Event event = calendar.getEvent();
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<appointment>\n");
        ContactToXML.element(sb, "Subject", event.getSummary().getPropertyValueAsString());
        ContactToXML.element(sb, "Location", event.getLocation().getPropertyValueAsString());
        ContactToXML.element(sb, "Start", date(event.getDtStart().getPropertyValueAsString(), event.isAllDay()));
        ContactToXML.element(sb, "End", date(event.getDtEnd().getPropertyValueAsString(), event.isAllDay()));
        ContactToXML.element(sb, "AllDayEvent", event.isAllDay() ? "1" : "0");
        return sb.append("</appointment>\n").toString();
    }

    private String date(String date, boolean allDay) throws ConverterException {
        if (allDay && date != null && date.length() >= 8) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return CalendarToIcalendar.local(date, timeZone);
    }
}
