/*
 * Stand-in for the PIM library's vCalendar parser; not part of this connector. It reads a
 * vCalendar 1.0 line by line (folded lines joined) and keeps the values of VERSION and of the
 * event's SUMMARY, LOCATION, DTSTART, DTEND and RRULE as written, so the dates and the rule reach
 * the connector verbatim. A start without a time ("yyyyMMdd") makes an all-day event.
 */
package caldalia.foundation.pdi.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;

import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.event.Calendar;
import caldalia.foundation.pdi.event.Event;

public class ICalendarParser {

    private final BufferedReader reader;

    /** The time zone is not used: the dates are kept as the device wrote them. */
    public ICalendarParser(InputStream in, String timeZone, String charset) throws IOException {
        reader = new BufferedReader(new InputStreamReader(in, charset == null ? "UTF-8" : charset));
    }

    public Calendar iCalendar() throws IOException, ParseException {
        Calendar calendar = new Calendar();
        Event event = calendar.getEvent();
        boolean inEvent = false;
        boolean hasEvent = false;
        String line = reader.readLine();
        while (line != null) {
            String next = reader.readLine();
            while (next != null && (next.startsWith(" ") || next.startsWith("\t"))) {
                line = line + next.substring(1);
                next = reader.readLine();
            }
            int colon = line.indexOf(':');
            if (colon > 0) {
                String name = line.substring(0, colon).split(";")[0].trim().toUpperCase();
                String value = line.substring(colon + 1).trim();
                if ("BEGIN".equals(name) && "VEVENT".equalsIgnoreCase(value)) {
                    inEvent = true;
                    hasEvent = true;
                } else if ("END".equals(name) && "VEVENT".equalsIgnoreCase(value)) {
                    inEvent = false;
                } else if ("VERSION".equals(name)) {
                    calendar.setVersion(new Property(value));
                } else if (inEvent) {
                    set(event, name, value);
                }
            }
            line = next;
        }
        if (!hasEvent) {
            throw new ParseException("no VEVENT in the vCalendar", 0);
        }
        String start = event.getDtStart().getPropertyValueAsString();
        event.setAllDay(start != null && start.indexOf('T') < 0);
        return calendar;
    }

    private static void set(Event event, String name, String value) {
        if ("SUMMARY".equals(name)) {
            event.getSummary().setPropertyValue(value);
        } else if ("LOCATION".equals(name)) {
            event.getLocation().setPropertyValue(value);
        } else if ("DTSTART".equals(name)) {
            event.getDtStart().setPropertyValue(value);
        } else if ("DTEND".equals(name)) {
            event.getDtEnd().setPropertyValue(value);
        } else if ("RRULE".equals(name)) {
            event.getRrule().setPropertyValue(value);
        }
    }
}
