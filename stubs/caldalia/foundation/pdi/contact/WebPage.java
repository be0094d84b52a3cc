/*
 * Stand-in for the PIM library's typed web page of a contact; not part of this connector. The type
 * is one of the names the connector uses, which are also the SIF-C element names (for example
 * HomeWebPage).
 */
package caldalia.foundation.pdi.contact;

import caldalia.foundation.pdi.common.Property;

public class WebPage extends Property {

    private final String webPageType;

    public WebPage(String webPageType, String value) {
        super(value);
        this.webPageType = webPageType;
    }

    public String getWebPageType() {
        return webPageType;
    }
}
