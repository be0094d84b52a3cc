/*
 * SAX handler that gathers the account name, id and mail host from a GetAccountInfoResponse into a
 * map, which getAccountInfoResponse then wraps. Elements before the GetAccountInfoResponse start
 * tag are ignored, and once its end tag is seen, startElement and characters stop collecting. The
 * name is the text of a name element, while the id and mail host are the text of attr elements
 * whose name attribute selects the key. endDocument fails the parse unless all three keys were
 * stored.
 */
package lorlanix.soap.response;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AccountInfoResponseHandler extends DefaultHandler  {
	
	private String crtElement;
	private String crtValue;
	private HashMap accountInfoMembers;

	/**
	 * Start turns collection on, and end turns it off for the rest of the document; startDocument
	 * resets both for each parse.
	 */
	private boolean foundGetAccountInfoResponseStart;
	private boolean foundGetAccountInfoResponseEnd;
	
	public AccountInfoResponseHandler() {
		crtElement = null;
		crtValue = null;
		accountInfoMembers = new HashMap();
	}

	public void startDocument() throws SAXException {
		foundGetAccountInfoResponseStart = false;
		foundGetAccountInfoResponseEnd = false;
		accountInfoMembers = new HashMap();
	}
	
	public void endDocument() throws SAXException {
		// Only the presence of the keys is checked, so an empty value still passes.
		if (accountInfoMembers.containsKey(AccountInfoResponse.K_NAME) && 
		    accountInfoMembers.containsKey(AccountInfoResponse.K_LORLANIX_ID) &&
		    accountInfoMembers.containsKey(AccountInfoResponse.K_LORLANIX_MAIL_HOST))
			return;
		else
			throw new SAXException("Error in GetAccountInfoResponse!");
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		if (foundGetAccountInfoResponseEnd)
			return;

		String eName = localName;		
		// Without namespace processing the parser may pass an empty localName, so the qualified
		// name is used instead.
		if ("".equals(eName))
			eName = qName;
		
		if ("GetAccountInfoResponse".equals(eName)) {
			foundGetAccountInfoResponseStart = true;
			return;
		}
		
		if (!foundGetAccountInfoResponseStart)
			return;
			
		if (AccountInfoResponse.K_NAME.equals(eName)) {
			crtElement = eName;
			crtValue = "";
		}

		if ("attr".equals(eName)) {
			// crtElement takes the attr's name attribute, for example lorlanixId, so characters
			// buffers text only for the two known keys.
			crtElement = attrs.getValue("name");
			crtValue = "";
		}
			
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String eName = localName;
		if ("".equals(eName))
			eName = qName;
		
		if ("GetAccountInfoResponse".equals(eName)) {
			foundGetAccountInfoResponseEnd = true;
			return;
		}
		
		if (AccountInfoResponse.K_NAME.equals(eName)) {
			accountInfoMembers.put(AccountInfoResponse.K_NAME, crtValue);
			return;
		}
		
		// An attr whose name is neither key is read but not stored.
		if ("attr".equals(eName))  {
			if (crtElement.equals(AccountInfoResponse.K_LORLANIX_ID))
				accountInfoMembers.put(AccountInfoResponse.K_LORLANIX_ID, crtValue);
			else if (crtElement.equals(AccountInfoResponse.K_LORLANIX_MAIL_HOST))
				accountInfoMembers.put(AccountInfoResponse.K_LORLANIX_MAIL_HOST, crtValue);
		}
		
	}

	public void characters(char[] charBuff, int start, int length) throws SAXException {
		if (foundGetAccountInfoResponseEnd)
			return;

		if (AccountInfoResponse.K_NAME.equals(crtElement) ||
		    AccountInfoResponse.K_LORLANIX_ID.equals(crtElement) ||
		    AccountInfoResponse.K_LORLANIX_MAIL_HOST.equals(crtElement)) {
    		// A parser may split the text into several calls, which are joined.
    		crtValue += new String(charBuff, start, length);
    	}
	
	}
	
	public AccountInfoResponse getAccountInfoResponse() {
		// Hands over the map of the last parse; the next parse fills a new one in startDocument.
		return new AccountInfoResponse(accountInfoMembers);
	}

}
