/*
 * Stand-in for the PIM library's postal address; not part of this connector.
 */
package caldalia.foundation.pdi.contact;

import caldalia.foundation.pdi.common.Property;

public class Address {

    private final Property street = new Property();
    private final Property city = new Property();
    private final Property state = new Property();
    private final Property postalCode = new Property();
    private final Property country = new Property();

    public Property getStreet() {
        return street;
    }

    public Property getCity() {
        return city;
    }

    public Property getState() {
        return state;
    }

    public Property getPostalCode() {
        return postalCode;
    }

    public Property getCountry() {
        return country;
    }
}
