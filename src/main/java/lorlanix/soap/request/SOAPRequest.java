/*
 * Requests implement this to render themselves as an XML string.
 */
package lorlanix.soap.request;

public interface SOAPRequest {
	public String toXML();
}
