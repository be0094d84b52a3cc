/*
 * Names the keys of an authentication-detail HashMap; keysArray lists three of the four, leaving
 * timeZone out.
 */
package lorlanix.soap.util;

import java.util.HashMap;

/**
 * A map of available auth details.
 */
public class AuthDetails extends HashMap
{
  public static final String K_AUTH_TOKEN = "authToken";
  public static final String K_LIFETIME = "lifetime";
  public static final String K_SESSION_ID = "sessionId";
  public static final String K_TIME_ZONE = "timeZone";

  public static final Object[] keysArray = { K_AUTH_TOKEN, K_LIFETIME, K_SESSION_ID };
}
