/*
 * Stand-in for the PIM library's contact; not part of this connector. Notes are kept in order.
 */
package caldalia.foundation.pdi.contact;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    private String uid;
    private final Name name = new Name();
    private final PersonalDetail personalDetail = new PersonalDetail();
    private final BusinessDetail businessDetail = new BusinessDetail();
    private final List notes = new ArrayList();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Name getName() {
        return name;
    }

    public PersonalDetail getPersonalDetail() {
        return personalDetail;
    }

    public BusinessDetail getBusinessDetail() {
        return businessDetail;
    }

    /** The notes, each a Property. */
    public List getNotes() {
        return notes;
    }
}
