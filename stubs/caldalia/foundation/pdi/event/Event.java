/*
 * Stand-in for the PIM library's event; not part of this connector. Dates are texts as the
 * device or the connector wrote them: "yyyyMMdd" for an all-day event, else
 * "yyyyMMdd'T'HHmmss" with a trailing 'Z' when in GMT. The recurrence rule is the vCalendar 1.0
 * RRULE text.
 */
package caldalia.foundation.pdi.event;

import caldalia.foundation.pdi.common.Property;

public class Event {

    private Property uid = new Property();
    private Property organizer = new Property();
    private Property summary = new Property();
    private Property location = new Property();
    private Property dtStart = new Property();
    private Property dtEnd = new Property();
    private Property rrule = new Property();
    private boolean allDay = false;

    public Property getUid() {
        return uid;
    }

    public Property getOrganizer() {
        return organizer;
    }

    public Property getSummary() {
        return summary;
    }

    public Property getLocation() {
        return location;
    }

    public Property getDtStart() {
        return dtStart;
    }

    public Property getDtEnd() {
        return dtEnd;
    }

    public Property getRrule() {
        return rrule;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
