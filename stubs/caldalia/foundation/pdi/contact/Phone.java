/*
 * Stand-in for the PIM library's typed phone number of a contact; not part of this connector. The type
 * is one of the names the connector uses, which are also the SIF-C element names (for example
 * BusinessTelephoneNumber).
 */
package caldalia.foundation.pdi.contact;

import caldalia.foundation.pdi.common.Property;

public class Phone extends Property {

    private final String phoneType;

    public Phone(String phoneType, String value) {
        super(value);
        this.phoneType = phoneType;
    }

    public String getPhoneType() {
        return phoneType;
    }
}
