package caldalia.lorlanix.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.contact.ContactDetail;
import caldalia.foundation.pdi.contact.Email;
import caldalia.foundation.pdi.contact.Phone;
import caldalia.foundation.pdi.contact.WebPage;

/**
 * Helpers to read and fill the phones, e-mails, web pages, name, job title and note of a
 * foundation contact. Types are the names the connector uses (BusinessTelephoneNumber,
 * Email1Address, HomeWebPage, ...); a type starting with "Business" belongs to the business detail,
 * any other to the personal detail, and e-mails are personal. A null value is never added.
 */
public class UtilityContact {

  /**
   * The business phone types by slot: 1 work phone, 2 second work phone, 3 work fax.
   */
  private static final String[] BUSINESS_PHONE_TYPES =
  { null, "BusinessTelephoneNumber", "Business2TelephoneNumber", "BusinessFaxNumber" };

  /**
   * Decodes the quoted-printable values of a vCard whose lines end with '\n', joining their soft
   * line breaks, and drops their ENCODING and CHARSET parameters. For example
   * "NOTE;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:caf=C3=A9" becomes "NOTE:café". A line break
   * inside a decoded value is written as "\n".
   */
  public static String removeQuotedEncoding(String vcard) {
    // Limit -1 keeps trailing empty lines, so the output has as many newlines as the input.
    String[] lines = vcard.split("\n", -1);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      int colon = line.indexOf(':');
      // The head is upper-cased, so parameter names match in any case; a line without a colon is
      // copied unchanged.
      String head = colon < 0 ? "" : line.substring(0, colon).toUpperCase();
      if (head.indexOf("QUOTED-PRINTABLE") != -1) {
        String value = line.substring(colon + 1);
        // A trailing '=' is a soft line break: the next line joins the value and is skipped by
        // ++i. A last line ending in '=' keeps it, and the decoder copies it as a plain character.
        while (value.endsWith("=") && i + 1 < lines.length) {
          value = value.substring(0, value.length() - 1) + lines[++i];
        }
        int c = head.indexOf(";CHARSET=");
        // The charset name runs from CHARSET= to the next ';'; with none, UTF-8 is used. An
        // unknown name throws from Charset.forName.
        Charset charset = Charset.forName(c == -1 ? "UTF-8" : head.substring(c + 9).split(";")[0]);
        // Drops ";ENCODING=QUOTED-PRINTABLE", the bare ";QUOTED-PRINTABLE" and ";CHARSET=..." in
        // any case, keeping other parameters; decoded line breaks become a literal backslash-n, so
        // the value stays on one line.
        line = line.substring(0, colon).replaceAll("(?i);(ENCODING=)?QUOTED-PRINTABLE|;CHARSET=[^;]*", "")
            + ":" + decodeQuotedPrintable(value, charset).replace("\r\n", "\n").replace("\n", "\\n");
      }
      sb.append(line);
      if (i < lines.length - 1) {
        sb.append('\n');
      }
    }
    return sb.toString();
  }

  private static String decodeQuotedPrintable(String value, Charset charset) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      // An '=' not followed by two hex digits is copied as a plain character.
      if (ch == '=' && isHex(value, i + 1) && isHex(value, i + 2)) {
        bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
        i += 2;
      } else {
        // Plain characters are encoded in the same charset, so they combine with the decoded bytes
        // into one text.
        byte[] b = String.valueOf(ch).getBytes(charset);
        bytes.write(b, 0, b.length);
      }
    }
    return bytes.toString(charset);
  }

  private static boolean isHex(String s, int i) {
    return i < s.length() && Character.digit(s.charAt(i), 16) != -1;
  }

  /**
   * The contact's e-mail addresses of that type, in order; type "" gives all of them.
   */
  public static String[] getEmailsFromContact(Contact contact, String type) {
    // A null type also gives all of them.
    return values(contact.getPersonalDetail().getEmails(), "".equals(type) ? null : type);
  }

  public static void addEmailInContact(Contact contact, String type, Object value) {
    if (value != null) {
      contact.getPersonalDetail().getEmails().add(new Email(type, value.toString()));
    }
  }

  /**
   * The contact's web pages of that type, in order.
   */
  public static String[] getWebPagesOfTypeFromContact(Contact contact, String type) {
    // type must not be null: detail() reads its prefix.
    return values(detail(contact, type).getWebPages(), type);
  }

  public static void addWebPageInContact(Contact contact, String type, Object value) {
    if (value != null) {
      detail(contact, type).getWebPages().add(new WebPage(type, value.toString()));
    }
  }

  public static void addPhoneInContact(Contact contact, String type, Object value) {
    if (value != null) {
      detail(contact, type).getPhones().add(new Phone(type, value.toString()));
    }
  }

  /**
   * The index-th (from 0) personal phone of that type, or null when there is none.
   */
  public static String getPersonalPhoneFromContact(Contact contact, String type, int index) {
    String[] phones = values(contact.getPersonalDetail().getPhones(), type);
    // index counts from 0 and must not be negative.
    return index < phones.length ? phones[index] : null;
  }

  /**
   * The business phones of that type, in order; a null type gives every business number, faxes
   * included.
   */
  public static String[] getBusinessPhonesFromContact(Contact contact, String type) {
    return values(contact.getBusinessDetail().getPhones(), type);
  }

  /**
   * Adds the business phone of a slot (1 BusinessTelephoneNumber, 2 Business2TelephoneNumber,
   * 3 BusinessFaxNumber) to the contact being built.
   */
  public static void setBusinessPhoneInFoundation(Contact contact, String value, int slot) {
    // slot runs from 1 to 3; entry 0 of the table holds no type.
    addPhoneInContact(contact, BUSINESS_PHONE_TYPES[slot], value);
  }

  public static void setNameInContact(Contact contact, Object firstName, Object middleName,
                                      Object lastName) {
    // All three are set even when null, unlike the add helpers, which skip null values.
    contact.getName().getFirstName().setPropertyValue(firstName);
    contact.getName().getMiddleName().setPropertyValue(middleName);
    contact.getName().getLastName().setPropertyValue(lastName);
  }

  public static void setBusinessTitleInFoundation(Contact contact, Object title) {
    if (title != null) {
      contact.getBusinessDetail().getTitles().add(new Property(title.toString()));
    }
  }

  /**
   * The index-th (from 1) job title, or null when there is none.
   */
  public static String getBusinessTitleFromFoundation(Contact contact, int index) {
    List titles = contact.getBusinessDetail().getTitles();
    // index counts from 1 and must be at least 1; index 2 with a single title gives null.
    return index <= titles.size() ? ((Property) titles.get(index - 1)).getPropertyValueAsString() : null;
  }

  public static void setNote1InFoundation(Contact contact, Object note) {
    if (note != null) {
      contact.getNotes().add(new Property(note.toString()));
    }
  }

  /**
   * The first note, or null when there is none.
   */
  public static String getNote1FromFoundation(Contact contact) {
    List notes = contact.getNotes();
    return notes.isEmpty() ? null : ((Property) notes.get(0)).getPropertyValueAsString();
  }

  private static ContactDetail detail(Contact contact, String type) {
    // Only the "Business" prefix decides; a null type throws here.
    if (type.startsWith("Business")) {
      return contact.getBusinessDetail();
    }
    return contact.getPersonalDetail();
  }

  /**
   * The values of the phones, e-mails or web pages of that type (null: all), in order.
   */
  private static String[] values(List entries, String type) {
    ArrayList found = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      Property entry = (Property) it.next();
      // Any entry that is neither a Phone nor an Email is taken as a WebPage, so a list may hold
      // only these three kinds.
      String entryType = entry instanceof Phone ? ((Phone) entry).getPhoneType()
          : entry instanceof Email ? ((Email) entry).getEmailType() : ((WebPage) entry).getWebPageType();
      // A null type matches every entry; an entry with a null type matches only a null type.
      if (type == null || type.equals(entryType)) {
        found.add(entry.getPropertyValueAsString());
      }
    }
    return (String[]) found.toArray(new String[0]);
  }
}
