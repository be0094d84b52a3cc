/*
 * Stand-in for the PIM library's typed e-mail address of a contact; not part of this connector. The type
 * is one of the names the connector uses, which are also the SIF-C element names (for example
 * Email1Address).
 */
package caldalia.foundation.pdi.contact;

import caldalia.foundation.pdi.common.Property;

public class Email extends Property {

    private final String emailType;

    public Email(String emailType, String value) {
        super(value);
        this.emailType = emailType;
    }

    public String getEmailType() {
        return emailType;
    }
}
