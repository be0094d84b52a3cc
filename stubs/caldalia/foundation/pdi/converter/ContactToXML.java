/*
 * Stand-in for the PIM library's contact to SIF-C converter; not part of this connector. Writes
 * <contact> with one element per field that has a value (an empty value gives an empty element),
 * each phone, e-mail and web page under its type, the first job title as JobTitle and the first
 * note as Body; the inverse of XMLContactParser.
 */
package caldalia.foundation.pdi.converter;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.contact.Address;
import caldalia.foundation.pdi.contact.BusinessDetail;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.contact.Email;
import caldalia.foundation.pdi.contact.Phone;
import caldalia.foundation.pdi.contact.PersonalDetail;
import caldalia.foundation.pdi.contact.WebPage;

public class ContactToXML {

    /** The contact has no dates, so neither the time zone nor the charset changes the output. */
    public ContactToXML(TimeZone timezone, String charset) {
    }

    public String convert(Contact contact) throws ConverterException {
        PersonalDetail pd = contact.getPersonalDetail();
        BusinessDetail bd = contact.getBusinessDetail();
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contact>\n");
        element(sb, "SIFVersion", "1.1");
        element(sb, "FirstName", contact.getName().getFirstName().getPropertyValueAsString());
        element(sb, "MiddleName", contact.getName().getMiddleName().getPropertyValueAsString());
        element(sb, "LastName", contact.getName().getLastName().getPropertyValueAsString());
        element(sb, "CompanyName", bd.getCompany().getPropertyValueAsString());
        element(sb, "JobTitle", first(bd.getTitles()));
        element(sb, "Body", first(contact.getNotes()));
        element(sb, "AssistantTelephoneNumber", bd.getAssistant());
        address(sb, "HomeAddress", pd.getAddress());
        address(sb, "BusinessAddress", bd.getAddress());
        address(sb, "OtherAddress", pd.getOtherAddress());
        List[] phones = { pd.getPhones(), bd.getPhones() };
        for (int i = 0; i < phones.length; i++) {
            for (Iterator it = phones[i].iterator(); it.hasNext();) {
                Phone phone = (Phone) it.next();
                element(sb, phone.getPhoneType(), phone.getPropertyValueAsString());
            }
        }
        for (Iterator it = pd.getEmails().iterator(); it.hasNext();) {
            Email email = (Email) it.next();
            element(sb, email.getEmailType(), email.getPropertyValueAsString());
        }
        List[] pages = { pd.getWebPages(), bd.getWebPages() };
        for (int i = 0; i < pages.length; i++) {
            for (Iterator it = pages[i].iterator(); it.hasNext();) {
                WebPage page = (WebPage) it.next();
                element(sb, page.getWebPageType(), page.getPropertyValueAsString());
            }
        }
        return sb.append("</contact>\n").toString();
    }

    private static String first(List properties) {
        return properties.isEmpty() ? null : ((Property) properties.get(0)).getPropertyValueAsString();
    }

    private static void address(StringBuffer sb, String prefix, Address address) {
        element(sb, prefix + "Street", address.getStreet().getPropertyValueAsString());
        element(sb, prefix + "City", address.getCity().getPropertyValueAsString());
        element(sb, prefix + "State", address.getState().getPropertyValueAsString());
        element(sb, prefix + "PostalCode", address.getPostalCode().getPropertyValueAsString());
        element(sb, prefix + "Country", address.getCountry().getPropertyValueAsString());
    }

    /** One SIF element; no value writes nothing, an empty one an empty element. */
    static void element(StringBuffer sb, String name, String value) {
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            sb.append('<').append(name).append("/>\n");
            return;
        }
        sb.append('<').append(name).append('>')
          .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
          .append("</").append(name).append(">\n");
    }
}
