package lorlanix.soap.util;

import java.util.HashMap;

/**
 * A map of available folder details.
 */
public class FolderDetails extends HashMap
{
 public static final String K_ID = "id";
 public static final String K_NAME = "name";
 // keys array
 protected static final String [] keysArray =
 {
 K_ID, K_NAME
 };
}
