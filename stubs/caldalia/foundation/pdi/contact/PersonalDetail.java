/*
 * Stand-in for the PIM library's personal detail of a contact (home and other address, personal
 * phones, e-mails and web pages); not part of this connector.
 */
package caldalia.foundation.pdi.contact;

public class PersonalDetail extends ContactDetail {

    private final Address otherAddress = new Address();

    public Address getOtherAddress() {
        return otherAddress;
    }
}
