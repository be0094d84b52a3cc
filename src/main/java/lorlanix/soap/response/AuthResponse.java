package lorlanix.soap.response;

import java.util.HashMap;

/**
 * This is the result of a SOAP authentication
 */
public class AuthResponse {
	public static final String K_AUTH_TOKEN = "authToken";
	public static final String K_LIFETIME = "lifetime";
	public static final String K_SESSION_ID = "sessionID";
	/**
	 * Filled by AuthResponseHandler but not read by any getter here.
	 */
	public static final String K_TIME_ZONE = "timeZone";
	// hash table for holding the fields in an authentication response
	private HashMap members = null;
	
	protected AuthResponse() {

	}
	
	public AuthResponse(HashMap hs) {
		members = hs;
	}

	public String getAuthToken() {
		return (String)members.get(K_AUTH_TOKEN);
	}
	
	public String getLifetime() {
		return (String)members.get(K_LIFETIME);
	}
	
	public String getSessionId() {
		return (String)members.get(K_SESSION_ID);
	}
	
	/**
	 * Missing fields print as "null"; the time zone is left out.
	 */
	public String toString() {
		return new StringBuffer().append(getAuthToken()).append(" ")
			.append(getLifetime()).append(" ")
			.append(getSessionId()).toString();
	}
}
