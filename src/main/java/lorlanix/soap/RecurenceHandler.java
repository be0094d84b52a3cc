/*
 * Collects one RecurrenceDetails per add or exclude element: startElement opens it in current and
 * a fresh days list, fills it from the child elements that follow, and endElement closes it,
 * attaching the collected weekdays and appending it to recurrences. Outside an open add or
 * exclude, elements change nothing. getOutcome returns the finished details in document order.
 */
package lorlanix.soap;

import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lorlanix.soap.util.RecurrenceDetails;

/**
 * Reads the recurrence of an appointment, the XML that RecurrenceDetails.toString() writes: one
 * RecurrenceDetails per add or exclude element. GetAppointementResponseHandler hands on the
 * elements it does not read itself, so every other element is ignored here. Empty date and tz
 * attributes are left out, for GetAppointementResponseHandler to fill from the appointment.
 */
public class RecurenceHandler extends ResponseHandler {

    /**
     * Completed details in the order their add or exclude elements closed.
     */
    private LinkedList recurrences = new LinkedList();
    /**
     * The details being filled, or null between an add or exclude end tag and the next start tag.
     */
    private RecurrenceDetails current = null;
    /**
     * wkday entries of the open add or exclude; turned into the byday array only when it closes.
     */
    private LinkedList days = null;

    public void startElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException {
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        if ("add".equals(eName) || "exclude".equals(eName)) {
            current = new RecurrenceDetails();
            current.put(RecurrenceDetails.K_ADD_EXCLUDE, eName);
            days = new LinkedList();
            return;
        }
        // A child element seen before any add or exclude has no details to fill, so it is dropped.
        if (current == null) {
            return;
        }
        if ("date".equals(eName)) {
            putValue(RecurrenceDetails.K_DATETIME_START, attrs.getValue("d"));
            // date and until both write the time zone key; putValue keeps the first non-empty one,
            // so date tz="" followed by until tz="Europe/Berlin" gives Europe/Berlin.
            putValue(RecurrenceDetails.K_TIMEZONE, attrs.getValue("tz"));
        } else if ("rule".equals(eName)) {
            putValue(RecurrenceDetails.K_RULE_FREQUENCY, attrs.getValue("freq"));
        } else if ("until".equals(eName)) {
            putValue(RecurrenceDetails.K_RULE_DATETIME_END, attrs.getValue("d"));
            putValue(RecurrenceDetails.K_TIMEZONE, attrs.getValue("tz"));
        } else if ("count".equals(eName)) {
            putValue(RecurrenceDetails.K_RULE_COUNT, attrs.getValue("num"));
        } else if ("interval".equals(eName)) {
            putValue(RecurrenceDetails.K_RULE_INTERVAL, attrs.getValue("ival"));
        } else if ("wkday".equals(eName)) {
            HashMap day = new HashMap();
            day.put(RecurrenceDetails.K_RULE_BYDAY_DAY, attrs.getValue("day"));
            // ordwk is stored only when present, so a plain weekday has no ordwk key at all.
            if (attrs.getValue("ordwk") != null) {
                day.put(RecurrenceDetails.K_RULE_BYDAY_ORDWK, attrs.getValue("ordwk"));
            }
            days.add(day);
        } else if ("bymonthday".equals(eName)) {
            // The comma list becomes a String array, so modaylist "15,-1" gives {"15", "-1"}.
            current.put(RecurrenceDetails.K_RULE_BYMONTHDAY, attrs.getValue("modaylist").split(","));
        } else if ("bymonth".equals(eName)) {
            current.put(RecurrenceDetails.K_RULE_BYMONTH, attrs.getValue("molist").split(","));
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        if (current != null && ("add".equals(eName) || "exclude".equals(eName))) {
            // With no wkday elements, byday is left unset rather than set to an empty array.
            if (days.size() > 0) {
                current.put(RecurrenceDetails.K_RULE_BYDAY, (HashMap[]) days.toArray(new HashMap[0]));
            }
            recurrences.add(current);
            current = null;
        }
    }

    private void putValue(String key, String value) {
        // The first non-empty value for a key wins; null or empty attributes are skipped, which
        // leaves those keys for the appointment to fill.
        if (value != null && value.length() > 0 && !current.containsKey(key)) {
            current.put(key, value);
        }
    }

    public Object[] getOutcome() {
        return (RecurrenceDetails[]) recurrences.toArray(new RecurrenceDetails[0]);
    }
}
