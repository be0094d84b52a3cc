/*
 * Wraps a map of account fields, keyed by the K_ constants, that AccountInfoResponseHandler fills
 * during a parse; each getter casts the value under its key to String.
 */
package lorlanix.soap.response;

import java.util.HashMap;

public class AccountInfoResponse {

	public static final String K_NAME = "name";
	public static final String K_LORLANIX_ID = "lorlanixId";
	public static final String K_LORLANIX_MAIL_HOST = "lorlanixMailHost";

	private HashMap members = null;
	
	protected AccountInfoResponse() {

	}
	
	/**
	 * Keeps the given map itself, so later changes to it show through the getters.
	 */
	public AccountInfoResponse(HashMap hm) {
		members = hm;
	}

	public String getName() {
		return (String)members.get(K_NAME);
	}
	
	public String getLorlanixId() {
		return (String)members.get(K_LORLANIX_ID);
	}
	
	public String getLorlanixMailHost() {
		return (String)members.get(K_LORLANIX_MAIL_HOST);
	}
	
	/**
	 * Joins the three fields with single spaces; a missing key prints as null.
	 */
	public String toString() {
		return new StringBuffer().append(getName()).append(" ")
			.append(getLorlanixId()).append(" ")
			.append(getLorlanixMailHost()).toString();
	}
}
