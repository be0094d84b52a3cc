/*
 * Stand-in for the sync server's (the host's) Base64 tool; hands the work to java.util.Base64.
 * Not part of this connector.
 */
package caldalia.framework.tools;

public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
