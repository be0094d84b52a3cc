/*
 * Stand-in for the PIM library's contact to vCard converter; not part of this connector. Builds
 * the vCard with ez-vcard and writes it as vCard 2.1; the inverse of VcardParser (a phone type's
 * Mobile, Business, Home or Other part and its Fax give the TEL types).
 */
package caldalia.foundation.pdi.converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.contact.Address;
import caldalia.foundation.pdi.contact.BusinessDetail;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.contact.Email;
import caldalia.foundation.pdi.contact.PersonalDetail;
import caldalia.foundation.pdi.contact.Phone;
import caldalia.foundation.pdi.contact.WebPage;
import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.StructuredName;

public class ContactToVcard {

    /** The contact has no dates, so the time zone does not change the output. */
    public ContactToVcard(TimeZone timezone, String charset) {
    }

    public String convert(Contact contact) throws ConverterException {
        PersonalDetail pd = contact.getPersonalDetail();
        BusinessDetail bd = contact.getBusinessDetail();
        VCard vcard = new VCard();
        StructuredName n = new StructuredName();
        n.setGiven(contact.getName().getFirstName().getPropertyValueAsString());
        n.setFamily(contact.getName().getLastName().getPropertyValueAsString());
        if (contact.getName().getMiddleName().getPropertyValue() != null) {
            n.getAdditionalNames().add(contact.getName().getMiddleName().getPropertyValueAsString());
        }
        vcard.setStructuredName(n);
        if (bd.getCompany().getPropertyValue() != null) {
            vcard.setOrganization(bd.getCompany().getPropertyValueAsString());
        }
        for (Iterator it = bd.getTitles().iterator(); it.hasNext();) {
            vcard.addTitle(((Property) it.next()).getPropertyValueAsString());
        }
        for (Iterator it = contact.getNotes().iterator(); it.hasNext();) {
            vcard.addNote(((Property) it.next()).getPropertyValueAsString());
        }
        List phones = new ArrayList(pd.getPhones());
        phones.addAll(bd.getPhones());
        for (Iterator it = phones.iterator(); it.hasNext();) {
            Phone phone = (Phone) it.next();
            String type = phone.getPhoneType();
            List types = new ArrayList();
            if (type.startsWith("Mobile")) {
                types.add(TelephoneType.CELL);
            } else {
                if (type.startsWith("Business")) {
                    types.add(TelephoneType.WORK);
                } else if (type.startsWith("Home")) {
                    types.add(TelephoneType.HOME);
                }
                types.add(type.indexOf("Fax") != -1 ? TelephoneType.FAX : TelephoneType.VOICE);
            }
            vcard.addTelephoneNumber(phone.getPropertyValueAsString(),
                (TelephoneType[]) types.toArray(new TelephoneType[0]));
        }
        for (Iterator it = pd.getEmails().iterator(); it.hasNext();) {
            vcard.addEmail(((Email) it.next()).getPropertyValueAsString(), EmailType.INTERNET);
        }
        List pages = new ArrayList(pd.getWebPages());
        pages.addAll(bd.getWebPages());
        for (Iterator it = pages.iterator(); it.hasNext();) {
            WebPage page = (WebPage) it.next();
            String type = page.getWebPageType();
            vcard.addUrl(page.getPropertyValueAsString()).setType(
                type.startsWith("Business") ? "WORK" : type.startsWith("Home") ? "HOME" : null);
        }
        address(vcard, pd.getAddress(), AddressType.HOME);
        address(vcard, bd.getAddress(), AddressType.WORK);
        address(vcard, pd.getOtherAddress(), null);
        return Ezvcard.write(vcard).version(VCardVersion.V2_1).prodId(false).go();
    }

    /** An ADR when any part of the address has a value. */
    private static void address(VCard vcard, Address address, AddressType type) {
        ezvcard.property.Address adr = new ezvcard.property.Address();
        adr.setStreetAddress(address.getStreet().getPropertyValueAsString());
        adr.setLocality(address.getCity().getPropertyValueAsString());
        adr.setRegion(address.getState().getPropertyValueAsString());
        adr.setPostalCode(address.getPostalCode().getPropertyValueAsString());
        adr.setCountry(address.getCountry().getPropertyValueAsString());
        if (adr.getStreetAddress() == null && adr.getLocality() == null && adr.getRegion() == null
            && adr.getPostalCode() == null && adr.getCountry() == null) {
            return;
        }
        if (type != null) {
            adr.getTypes().add(type);
        }
        vcard.addAddress(adr);
    }
}
