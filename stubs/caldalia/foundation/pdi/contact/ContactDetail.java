/*
 * Stand-in for the PIM library's base of the personal and business details of a contact; not part
 * of this connector. Phones, e-mails and web pages are kept in order.
 */
package caldalia.foundation.pdi.contact;

import java.util.ArrayList;
import java.util.List;

public class ContactDetail {

    private final Address address = new Address();
    private final List phones = new ArrayList();
    private final List emails = new ArrayList();
    private final List webPages = new ArrayList();

    public Address getAddress() {
        return address;
    }

    /** The Phone entries. */
    public List getPhones() {
        return phones;
    }

    /** The Email entries. */
    public List getEmails() {
        return emails;
    }

    /** The WebPage entries. */
    public List getWebPages() {
        return webPages;
    }
}
