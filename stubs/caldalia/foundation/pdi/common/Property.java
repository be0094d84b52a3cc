/*
 * Stand-in for the PIM library's property (one value of a contact or event field); not part of
 * this connector.
 */
package caldalia.foundation.pdi.common;

public class Property {

    private Object propertyValue;

    public Property() {
    }

    public Property(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public Object getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(Object propertyValue) {
        this.propertyValue = propertyValue;
    }

    /** The value as text, or null when there is none. */
    public String getPropertyValueAsString() {
        return propertyValue == null ? null : propertyValue.toString();
    }
}
