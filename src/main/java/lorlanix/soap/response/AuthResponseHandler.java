package lorlanix.soap.response;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AuthResponseHandler extends DefaultHandler {
	

	private String crtElement;
	private String crtValue;
	// the hash table for holding the fields of an authentication response
	private HashMap authResponseFields;
	// flag for signaling the beginning of an authentication response
	private boolean foundAuthResponseStart;
	// flag for signaling the end of an authentication response
	private boolean foundAuthResponseEnd;
	/**
	 * Reset on every start tag, so it describes only the element most recently opened.
	 */
	private boolean isTimeZone;
	
	public AuthResponseHandler() {
		crtElement = null;
		crtValue = null;
		authResponseFields = new HashMap();
	}

	/**
	 * This method sets the two flags (FoundaAuthResponseStart and 
	 * FoundaAuthResponseEnd) to false as we begin to parse an 
	 * authentication response
	 * @throws SAXException
	 */	
	public void startDocument() throws SAXException {
		foundAuthResponseStart = false;
		foundAuthResponseEnd = false;
		authResponseFields = new HashMap();
	}

	/**
	 * This method verifies if all the fields of an authentication reponse
	 * are in the HashMap
	 */	
	public void endDocument() throws SAXException {
		if (authResponseFields.containsKey(AuthResponse.K_AUTH_TOKEN) && 
		    authResponseFields.containsKey(AuthResponse.K_LIFETIME) &&
		    authResponseFields.containsKey(AuthResponse.K_SESSION_ID))
			return;
		else
			throw new SAXException("Authentication Response broken!");
	}

	/* This is checked because the timezone info is found in an element like:
	   <pref name="lorlanixPrefTimeZoneId">Europe/Berlin</pref> 
	   and everything I care about is Europe/Berlin
	*/
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {

		isTimeZone = false;
		if (attrs != null)
		{
			/* first attribute of tag should be lorlanixPrefTimeZoneId */
			String firstAttributeValue = attrs.getValue(0);
			// Only the first attribute is checked, so the pref name must come first.
			if ("lorlanixPrefTimeZoneId".equalsIgnoreCase(firstAttributeValue)) {
				isTimeZone = true;
				crtValue = "";
			}
		}

		String eName = localName;		
		if ("".equals(eName))
			eName = qName;
		

		// has the beginning of an authentication response been detected ?
		if ("AuthResponse".equals(eName)) {
			foundAuthResponseStart = true;
			return;
		}
		
		// if we didn't find the begin of an authResponse just return
		if (!foundAuthResponseStart)
			return;

		// as we have found an authResponse let's check its fields
		if (AuthResponse.K_AUTH_TOKEN.equals(eName) ||
		    AuthResponse.K_LIFETIME.equals(eName) ||
		    "sessionId".equals(eName)) {
			crtElement = eName;
			crtValue = "";
		}
		
		// The session id comes from the id attribute; crtElement "sessionId" never matches
		// K_SESSION_ID "sessionID" in characters, so body text cannot replace it.
		if ("sessionId".equals(eName)){
			crtValue = attrs.getValue("id");
		}

	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// if we already found the end of an authentication response ignore everything else
		if (foundAuthResponseEnd)
			return;
			
		String eName = localName;
		if ("".equals(eName))
			eName = qName;
		
		// has the end of an authentication reponse been found ?
		if ("AuthResponse".equals(eName)) {
			foundAuthResponseEnd = true;
			return;
		}
				
		// let's get the fields of an authentication response
		if (AuthResponse.K_AUTH_TOKEN.equals(eName)) {
			authResponseFields.put(AuthResponse.K_AUTH_TOKEN, crtValue);
			return;
		}

		if (AuthResponse.K_LIFETIME.equals(eName)) {
			authResponseFields.put(AuthResponse.K_LIFETIME, crtValue);
			return;
		}
	
		if ("sessionId".equals(eName)) {
			authResponseFields.put(AuthResponse.K_SESSION_ID, crtValue);
			return;
		}

		// The time zone pref's own text, gathered in characters.
		if ("pref".equals(eName) && isTimeZone) {
			authResponseFields.put(AuthResponse.K_TIME_ZONE, crtValue);
			return;
		}

	}
	
	public void characters(char[] charBuff, int start, int length) throws SAXException {
		if (AuthResponse.K_AUTH_TOKEN.equals(crtElement) ||
		    AuthResponse.K_LIFETIME.equals(crtElement) ||
		    AuthResponse.K_SESSION_ID.equals(crtElement) || isTimeZone) {
    		// The text may come in several calls, which are joined.
    		crtValue += new String(charBuff, start, length);
    	}
	
	}
	/**
	 * It creates an AuthResponse with the contents
	 * of the hash table
	 */	
	public AuthResponse getAuthResponse() {
		// Returns the map of the last parse; the next parse fills a new one.
		return new AuthResponse(authResponseFields);
	}

}
