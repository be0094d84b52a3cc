package caldalia.lorlanix.util;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.tools.Base64;

/**
 * Helpers shared by the sync sources and the managers.
 */
public class Utility {

    /**
     * The host encodes the credentials as the Base64 of "username:password"; the password is what
     * follows the username and its colon, so it may itself hold colons.
     */
    public static String getPassword(String username, String encodedCredentials) {
        String credentials = new String(Base64.decode(encodedCredentials.getBytes()));
        // Only the username's length is used, to skip it and its colon: "ann" with "ann:pa:ss"
        // gives "pa:ss".
        return credentials.substring(username.length() + 1);
    }

    /**
     * Returns the item's BINARY_CONTENT as text, Base64-decoded first when encode is on. An item
     * without content gives "".
     */
    public static String getContentFromSyncItem(SyncItem item, boolean encode) {
        byte[] content = (byte[]) item.getPropertyValue("BINARY_CONTENT");
        if (content == null) {
            return "";
        }
        if (encode) {
            content = Base64.decode(content);
        }
        // new String decodes with the platform default charset.
        return new String(content);
    }

    /**
     * Returns "" for null, else the value's text.
     */
    public static String nullToVoid(Object o) {
        return o == null ? "" : o.toString();
    }
}
