/*
 * Stand-in for the PIM library's calendar (a vCalendar or SIF-E item holding one event); not part
 * of this connector.
 */
package caldalia.foundation.pdi.event;

import caldalia.foundation.pdi.common.Property;

public class Calendar {

    private Property version = new Property();
    private Event event = new Event();

    public Event getEvent() {
        return event;
    }

    public Property getVersion() {
        return version;
    }

    public void setVersion(Property version) {
        this.version = version;
    }
}
