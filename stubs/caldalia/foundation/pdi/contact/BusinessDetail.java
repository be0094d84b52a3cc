/*
 * Stand-in for the PIM library's business detail of a contact (company, titles, assistant, work
 * address, business phones and web pages); not part of this connector.
 */
package caldalia.foundation.pdi.contact;

import java.util.ArrayList;
import java.util.List;

import caldalia.foundation.pdi.common.Property;

public class BusinessDetail extends ContactDetail {

    private final Property company = new Property();
    private final List titles = new ArrayList();
    private String assistant;

    public Property getCompany() {
        return company;
    }

    /** The job titles, each a Property. */
    public List getTitles() {
        return titles;
    }

    public String getAssistant() {
        return assistant;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }
}
