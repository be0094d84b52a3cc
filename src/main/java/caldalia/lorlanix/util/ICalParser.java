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

    /**
     * Writes the start and end dates of a vCalendar in the basic form the parser reads: a device
     * may send "2024-06-10T09:00:00" or "2024-06-12", which become "20240610T090000" and
     * "20240612". Other lines are left as they are.
     */
    public static String adjustDates(String s) {
        // Limit -1 keeps trailing empty strings, so a final newline survives the rejoin below.
        String[] lines = s.split("\n", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String name = line.toUpperCase();
            int colon = line.indexOf(':');
            if (colon > 0 && (name.startsWith("DTSTART") || name.startsWith("DTEND"))) {
                // Only the value after the first colon changes, so parameters keep their dashes; a
                // trailing "Z" is kept.
                line = line.substring(0, colon + 1) + line.substring(colon + 1).replace("-", "").replace(":", "");
            }
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
