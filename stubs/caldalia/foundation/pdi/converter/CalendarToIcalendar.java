/*
 * Stand-in for the PIM library's vCalendar writer; not part of this connector. It writes a
 * vCalendar 1.0 with the event's SUMMARY, LOCATION, DTSTART, DTEND and RRULE. Given a time zone,
 * a GMT time ("...Z") is written as local time of that zone; other dates are written as they are.
 */
package caldalia.foundation.pdi.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import caldalia.foundation.pdi.event.Calendar;
import caldalia.foundation.pdi.event.Event;

public class CalendarToIcalendar {

    private final TimeZone timeZone;

    /** The charset is not used: the text is handed back as a String. */
    public CalendarToIcalendar(TimeZone timeZone, String charset) {
        this.timeZone = timeZone;
    }

    public String convert(Calendar calendar) throws ConverterException {
        Event event = calendar.getEvent();
        StringBuffer sb = new StringBuffer("BEGIN:VCALENDAR\r\n");
        line(sb, "VERSION", calendar.getVersion().getPropertyValueAsString());
        sb.append("BEGIN:VEVENT\r\n");
        line(sb, "SUMMARY", event.getSummary().getPropertyValueAsString());
        line(sb, "LOCATION", event.getLocation().getPropertyValueAsString());
        line(sb, "DTSTART", local(event.getDtStart().getPropertyValueAsString(), timeZone));
        line(sb, "DTEND", local(event.getDtEnd().getPropertyValueAsString(), timeZone));
        line(sb, "RRULE", event.getRrule().getPropertyValueAsString());
        return sb.append("END:VEVENT\r\nEND:VCALENDAR\r\n").toString();
    }

    private static void line(StringBuffer sb, String name, String value) {
        if (value != null) {
            sb.append(name).append(':').append(value).append("\r\n");
        }
    }

    /** A GMT time as local time of the zone; anything else, or no zone, as it is. */
    static String local(String date, TimeZone timeZone) throws ConverterException {
        if (date == null || timeZone == null || !date.endsWith("Z")) {
            return date;
        }
        try {
            SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat local = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
            local.setTimeZone(timeZone);
            return local.format(gmt.parse(date));
        } catch (ParseException e) {
            throw new ConverterException("bad date: " + date, e);
        }
    }
}
