/*
 * Stand-in for the PIM library's SIF-C parser; not part of this connector. Reads a
 * <contact><FirstName>..</FirstName>..</contact> document with the JDK's XML parser: the name,
 * company, job title, note (Body), addresses, and every phone (..TelephoneNumber, ..FaxNumber),
 * e-mail (EmailNAddress) and web page (..WebPage) under its element name as type. An empty
 * element gives an empty value; an unknown element is skipped.
 */
package caldalia.foundation.pdi.parser;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.contact.Address;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.contact.ContactDetail;
import caldalia.foundation.pdi.contact.Email;
import caldalia.foundation.pdi.contact.Phone;
import caldalia.foundation.pdi.contact.WebPage;

public class XMLContactParser {

    private final InputStream in;

    public XMLContactParser(InputStream in) {
        this.in = in;
    }

    public Contact parse() throws Exception {
        Contact contact = new Contact();
        Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String name = n.getNodeName();
            String value = n.getTextContent();
            ContactDetail detail = name.startsWith("Business") || name.startsWith("Company")
                ? (ContactDetail) contact.getBusinessDetail() : contact.getPersonalDetail();
            Property property = field(contact, name);
            if (property != null) {
                property.setPropertyValue(value);
            } else if ("JobTitle".equals(name)) {
                contact.getBusinessDetail().getTitles().add(new Property(value));
            } else if ("Body".equals(name)) {
                contact.getNotes().add(new Property(value));
            } else if ("AssistantTelephoneNumber".equals(name)) {
                contact.getBusinessDetail().setAssistant(value);
            } else if (name.endsWith("TelephoneNumber") || name.endsWith("FaxNumber")) {
                detail.getPhones().add(new Phone(name, value));
            } else if (name.matches("Email\\dAddress")) {
                contact.getPersonalDetail().getEmails().add(new Email(name, value));
            } else if (name.endsWith("WebPage")) {
                detail.getWebPages().add(new WebPage(name, value));
            }
        }
        return contact;
    }

    /** The single-valued field of that SIF-C name, or null. */
    private static Property field(Contact contact, String name) {
        if ("FirstName".equals(name)) {
            return contact.getName().getFirstName();
        } else if ("MiddleName".equals(name)) {
            return contact.getName().getMiddleName();
        } else if ("LastName".equals(name)) {
            return contact.getName().getLastName();
        } else if ("CompanyName".equals(name)) {
            return contact.getBusinessDetail().getCompany();
        }
        Address address = name.startsWith("HomeAddress") ? contact.getPersonalDetail().getAddress()
            : name.startsWith("BusinessAddress") ? contact.getBusinessDetail().getAddress()
            : name.startsWith("OtherAddress") ? contact.getPersonalDetail().getOtherAddress() : null;
        if (address == null) {
            return null;
        }
        String part = name.substring(name.indexOf("Address") + "Address".length());
        return "Street".equals(part) ? address.getStreet() : "City".equals(part) ? address.getCity()
            : "State".equals(part) ? address.getState() : "PostalCode".equals(part) ? address.getPostalCode()
            : "Country".equals(part) ? address.getCountry() : null;
    }
}
