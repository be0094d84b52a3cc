/*
 * SAX handler that checks whether a document has both a soap:Body start tag and a soap:Body end
 * tag, and throws SAXException from endDocument if either is missing. It compares against the
 * literal prefixed name, which is what it sees when the parser leaves localName empty and the
 * qualified name is used.
 */
package lorlanix.soap.response;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class for parsing the SOAP body
 */
public class SOAPBodyHandler extends DefaultHandler {

	/* flag to signal the beginning of SOAP body */
	private boolean foundBodyStart;	
	/* flag to signal the end of SOAP body */
	private boolean foundBodyEnd;
	
	public SOAPBodyHandler() {
	}
	
	/**
	 * Resets both flags so that one handler can parse several documents in turn.
	 */
	public void startDocument() throws SAXException {
		foundBodyStart = false;
		foundBodyEnd = false;
	}
	
	public void endDocument() throws SAXException {
		if (foundBodyStart && foundBodyEnd) 
			return;
		else
			throw new SAXException("SOAP body doesn't exist or is Broken!");
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		String eName = localName;
		
		if ("".equals(eName))
			eName = qName;
		
		if ("soap:Body".equals(eName))
			foundBodyStart = true;
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String eName = localName;
		
		if ("".equals(eName))
			eName = qName;
		
		if ("soap:Body".equals(eName))
			foundBodyEnd = true;
	}

	/**
	 * Lets callers read the flags after parsing, for example to tell a missing start tag from a
	 * missing end tag.
	 */
	public boolean getFoundBodyStart() {
		return foundBodyStart;
	}
	
	public boolean getFoundBodyEnd() {
		return foundBodyEnd;
	}
	
	public void characters() throws SAXException {
	}
}
