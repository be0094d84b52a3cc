/*
 * Turns a GetAccountInfoResponse SAX event stream into one AccountInfoDetails map holding the
 * account name and the lorlanixId and lorlanixMailHost values. startElement marks which field's
 * text is being read, characters appends that text to crtValue, and endElement stores crtValue
 * under its key. Start tags before the GetAccountInfoResponse start tag are ignored, as are start
 * tags and text after its end tag. endDocument fails the parse unless all three keys were stored.
 */
package lorlanix.soap;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lorlanix.soap.util.AccountInfoDetails;

/**
 * Collects the account name, lorlanixId and lorlanixMailHost from a GetAccountInfoResponse into one
 * map.
 */
public class AccountInfoResponseHandler extends ResponseHandler {

    /**
     * Key of the field whose text is being collected: name for a name element, otherwise the name
     * attribute of the last attr element.
     */
    private       String crtElement               ;
    /**
     * Text gathered for crtElement; reset to empty at each name or attr start tag.
     */
    private       String crtValue                 ;
    private       AccountInfoDetails accountInfoMembers = new AccountInfoDetails();

    // FLAGS
    private       boolean   foundGetAccountInfoResponseStart;
    private       boolean   foundGetAccountInfoResponseEnd  ;

    public AccountInfoResponseHandler() {
        super();
    }

    public void startDocument()
    throws SAXException {
        foundGetAccountInfoResponseStart  = false;
        foundGetAccountInfoResponseEnd    = false;
    // A fresh map per document, so a handler reused for a second parse does not return values from
    // the first.
    accountInfoMembers = new AccountInfoDetails();
    }

    public void endDocument()
    throws SAXException {
    // The empty statement after the condition makes the passing case do nothing; only a missing
    // key reaches the throw, so a response with name and lorlanixId but no lorlanixMailHost fails
    // the parse.
    if(accountInfoMembers.containsKey("name")       &&
        accountInfoMembers.containsKey("lorlanixId")  &&
        accountInfoMembers.containsKey("lorlanixMailHost"));
    else {
            throw new SAXException("Error in GetAccountInfoResponse!");
    }
    }

    public void startElement(String  uri,
    String  localName,
    String  qName,
    Attributes attrs)

    throws SAXException {

    if(foundGetAccountInfoResponseEnd) {
            return;
    }

    String eName = localName;
    if ("".equals(eName)) {
            eName = qName;
    }
 
    
    if    ("GetAccountInfoResponse".equals(eName)) {
            foundGetAccountInfoResponseStart = true;
            return;
    }

    if(foundGetAccountInfoResponseStart == false) {
            return;
    }
    if   ("name".equals(eName)){
            crtElement = eName;
            crtValue = "";
    }

    if   ("attr".equals(eName)){
            // For an attr element, the key is its name attribute, so lorlanixId and lorlanixMailHost
            // are told apart by that attribute and not by the tag.
            crtElement = attrs.getValue("name");
            crtValue = "";
    }

    }
    /****************************************************************************************************/
    public void endElement(String uri, String localName, String qName)
    throws SAXException {

    String eName = localName;
    if("".equals(eName)) {
            eName = qName;
    }                                   

    if    ("GetAccountInfoResponse".equals(eName)) {
            foundGetAccountInfoResponseEnd = true;
            return;
    }
    if    ("name".equals(eName)){
            accountInfoMembers.put("name", crtValue);
            return;
    }

    if    ("attr".equals(eName)){
            // Attr elements with any other name attribute are dropped here; their text is not
            // collected either, since characters only appends for the three wanted keys.
            if (crtElement.equals("lorlanixId"))
                    accountInfoMembers.put("lorlanixId", crtValue);
            else if(crtElement.equals("lorlanixMailHost"))
                    accountInfoMembers.put("lorlanixMailHost", crtValue);
            return;
    }

    }

    /*****************************************************************************************************/
    public void characters(char[] charBuff, int start, int length)
    throws SAXException {

    if(foundGetAccountInfoResponseEnd == true) {
            return;
    }
    // Only text belonging to one of the three wanted fields is kept; the parser may deliver it
    // in several calls, which are joined.
    if(("name". equals(crtElement)) || ("lorlanixId".equals(crtElement)) || ("lorlanixMailHost".equals(crtElement))) {
    crtValue += new String(charBuff, start, length);
    }

    }

    /**
     * Returns a one-element array whose only entry is the map itself.
     */
    public Object[] getOutcome() {
    return new HashMap[] { accountInfoMembers };
    }
    }
