/*
 * Stand-in for the PIM library's source helpers; not part of this connector.
 */
package caldalia.foundation.pdi.utils;

public class SourceUtils {

    /** Ends every line with CRLF, whatever mix of CR, LF and CRLF the text had. */
    public static String handleLineDelimiting(String s) {
        return s.replaceAll("\r\n|\r|\n", "\r\n");
    }
}
