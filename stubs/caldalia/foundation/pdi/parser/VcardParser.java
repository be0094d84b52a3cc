/*
 * Stand-in for the PIM library's vCard parser; not part of this connector. The vCard text (2.1 or
 * 3.0) is read by ez-vcard; this maps its properties to a Contact. Phone types are the names the
 * connector uses: TEL;CELL is MobileTelephoneNumber, otherwise WORK gives Business, HOME gives Home
 * and neither Other, followed by FaxNumber (FAX) or TelephoneNumber; a repeated type is numbered
 * (Business2TelephoneNumber, Other3FaxNumber). E-mails are Email1Address, Email2Address, ... in
 * order; URLs are BusinessWebPage (WORK), HomeWebPage (HOME) or WebPage.
 */
package caldalia.foundation.pdi.parser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.contact.Address;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.contact.ContactDetail;
import caldalia.foundation.pdi.contact.Email;
import caldalia.foundation.pdi.contact.Phone;
import caldalia.foundation.pdi.contact.WebPage;
import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Url;

public class VcardParser {

    private final InputStream in;
    private final String charset;

    /** The vCard's dates are not read, so the device time zone plays no part. */
    public VcardParser(InputStream in, String tzDescr, String charset) {
        this.in = in;
        this.charset = charset;
    }

    public Contact vCard() throws Exception {
        byte[] bytes = in.readAllBytes();
        VCard vcard = Ezvcard.parse(charset == null ? new String(bytes) : new String(bytes, charset)).first();
        if (vcard == null) {
            throw new Exception("no vCard in the text");
        }
        Contact contact = new Contact();
        StructuredName n = vcard.getStructuredName();
        if (n != null) {
            contact.getName().getFirstName().setPropertyValue(n.getGiven());
            contact.getName().getLastName().setPropertyValue(n.getFamily());
            if (!n.getAdditionalNames().isEmpty()) {
                contact.getName().getMiddleName().setPropertyValue(String.join(" ", n.getAdditionalNames()));
            }
        }
        if (vcard.getOrganization() != null && !vcard.getOrganization().getValues().isEmpty()) {
            contact.getBusinessDetail().getCompany().setPropertyValue(vcard.getOrganization().getValues().get(0));
        }
        for (int i = 0; i < vcard.getTitles().size(); i++) {
            contact.getBusinessDetail().getTitles().add(new Property(vcard.getTitles().get(i).getValue()));
        }
        for (int i = 0; i < vcard.getNotes().size(); i++) {
            contact.getNotes().add(new Property(vcard.getNotes().get(i).getValue()));
        }
        HashMap seen = new HashMap();
        for (Iterator it = vcard.getTelephoneNumbers().iterator(); it.hasNext();) {
            Telephone tel = (Telephone) it.next();
            List types = tel.getTypes();
            String where = types.contains(TelephoneType.CELL) ? "Mobile"
                : types.contains(TelephoneType.WORK) ? "Business" : types.contains(TelephoneType.HOME) ? "Home" : "Other";
            String what = types.contains(TelephoneType.FAX) && !"Mobile".equals(where) ? "FaxNumber" : "TelephoneNumber";
            Integer count = (Integer) seen.get(where + what);
            int number = count == null ? 1 : count.intValue() + 1;
            seen.put(where + what, Integer.valueOf(number));
            ContactDetail detail = "Business".equals(where)
                ? (ContactDetail) contact.getBusinessDetail() : contact.getPersonalDetail();
            detail.getPhones().add(new Phone(where + (number > 1 ? String.valueOf(number) : "") + what, tel.getText()));
        }
        for (int i = 0; i < vcard.getEmails().size(); i++) {
            contact.getPersonalDetail().getEmails().add(
                new Email("Email" + (i + 1) + "Address", vcard.getEmails().get(i).getValue()));
        }
        for (Iterator it = vcard.getUrls().iterator(); it.hasNext();) {
            Url url = (Url) it.next();
            if ("WORK".equalsIgnoreCase(url.getType())) {
                contact.getBusinessDetail().getWebPages().add(new WebPage("BusinessWebPage", url.getValue()));
            } else {
                contact.getPersonalDetail().getWebPages().add(
                    new WebPage("HOME".equalsIgnoreCase(url.getType()) ? "HomeWebPage" : "WebPage", url.getValue()));
            }
        }
        for (Iterator it = vcard.getAddresses().iterator(); it.hasNext();) {
            ezvcard.property.Address adr = (ezvcard.property.Address) it.next();
            Address address = adr.getTypes().contains(AddressType.WORK) ? contact.getBusinessDetail().getAddress()
                : adr.getTypes().contains(AddressType.HOME) ? contact.getPersonalDetail().getAddress()
                : contact.getPersonalDetail().getOtherAddress();
            address.getStreet().setPropertyValue(adr.getStreetAddress());
            address.getCity().setPropertyValue(adr.getLocality());
            address.getState().setPropertyValue(adr.getRegion());
            address.getPostalCode().setPropertyValue(adr.getPostalCode());
            address.getCountry().setPropertyValue(adr.getCountry());
        }
        return contact;
    }
}
