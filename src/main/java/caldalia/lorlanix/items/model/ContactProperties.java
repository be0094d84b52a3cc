package caldalia.lorlanix.items.model;

import java.util.HashMap;

/**
 * A contact as the Lorlanix server holds it: its fields by their server names (firstName, email,
 * workPhone, ...) and its id.
 */
public class ContactProperties extends HashMap {

  public ContactProperties() {
  }

  public ContactProperties(HashMap properties) {
    super(properties);
  }

  /**
   * Returns this map itself, not a copy, so changes through it change the contact.
   */
  public HashMap getHashMap() {
    return this;
  }
}
