package caldalia.lorlanix.util;

/**
 * Clean-up of the vCard and vCalendar text a device sends, before it is parsed.
 */
public class ICalParser {

    /**
     * Removes every carriage return (character 13), so lines end with '\n' alone.
     */
    public static String remove13(String s) {
        return s.replace("\r", "");
    }
}
