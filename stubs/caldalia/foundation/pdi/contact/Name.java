/*
 * Stand-in for the PIM library's contact name; not part of this connector.
 */
package caldalia.foundation.pdi.contact;

import caldalia.foundation.pdi.common.Property;

public class Name {

    private final Property firstName = new Property();
    private final Property middleName = new Property();
    private final Property lastName = new Property();

    public Property getFirstName() {
        return firstName;
    }

    public Property getMiddleName() {
        return middleName;
    }

    public Property getLastName() {
        return lastName;
    }
}
