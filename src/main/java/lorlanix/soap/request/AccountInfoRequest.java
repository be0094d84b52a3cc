/*
 * Builds the XML body of a GetAccountInfoRequest that looks up one account by its name.
 */
package lorlanix.soap.request;

public class AccountInfoRequest {

	private String userName;
	
	protected AccountInfoRequest() {

	}
	
	public AccountInfoRequest(String user) {
		userName = user;
	}
	
	public String toXML() {
		// The user name is placed as the text of the account element.
		return new StringBuffer().append("<GetAccountInfoRequest xmlns=\"urn:lorlanixAccount\">").append("<account by=\"name\">").append(userName).append("</account>").append("</GetAccountInfoRequest>").toString();
	}

}
