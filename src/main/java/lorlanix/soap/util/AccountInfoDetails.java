package lorlanix.soap.util;

import java.util.HashMap;

/**
 * A map of available account information details.
 */
public class AccountInfoDetails extends HashMap
{
  public static final String K_NAME = "name";
  public static final String K_LORLANIX_ID = "lorlanixId";
  public static final String K_LORLANIX_MAIL_HOST = "lorlanixMailHost";

  /**
   * The three account keys, in the order name, lorlanixId, lorlanixMailHost.
   */
  public static final Object keysArray = new Object[] { K_NAME, K_LORLANIX_ID, K_LORLANIX_MAIL_HOST };
}
