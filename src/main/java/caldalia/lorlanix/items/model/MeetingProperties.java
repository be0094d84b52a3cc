package caldalia.lorlanix.items.model;

import java.util.HashMap;

/**
 * A meeting as the Lorlanix server holds it: the fields of its appointment (name, loc, s, e, tz,
 * allDay, or, recur, ...) and its id.
 */
public class MeetingProperties extends HashMap {

  public MeetingProperties() {
  }

  public MeetingProperties(HashMap properties) {
    super(properties);
  }

  /**
   * Returns this map itself, not a copy, so changes through it change the meeting.
   */
  public HashMap getHashMap() {
    return this;
  }
}
