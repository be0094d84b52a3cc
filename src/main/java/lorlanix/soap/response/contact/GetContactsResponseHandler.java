package lorlanix.soap.response.contact;

import java.util.Iterator;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import lorlanix.soap.util.ContactDetails;

/**
 * Sax event handler for the GetContactsResponse document.
 */
public class GetContactsResponseHandler extends DefaultHandler
{
  /**
   * Attribute names whose <a> values are recorded; an <a> with any other n is skipped.
   */
  private Object[] usedDetails;
  private LinkedList contacts = new LinkedList();
  private ContactDetails crtContactDetails = new ContactDetails();
  private String crtElement;
  private String crtValue;
  private boolean foundGetContactsResponseStart;
  private boolean foundGetContactsResponseEnd;

  //--------------------------
    // Constructors
  //--------------------------
    /**
     * Instantiates a new get contacts response handler.
     */
  public GetContactsResponseHandler()
  { usedDetails = ContactDetails.keysArray; }

  /**
   * usedDetails must not be null, since isUsedDetail walks it for every <a> element.
   */
  public GetContactsResponseHandler(Object[] usedDetails)
  { this.usedDetails = usedDetails; }

  //--------------------------
    // SAX stuff
  //--------------------------
  /**
   * inherited receive notification of the beginning of a document.
   */
  public void startDocument() throws SAXException
  {
    // Reset on each document so one handler can parse several responses without mixing their
    // contacts.
    foundGetContactsResponseStart = false;
    foundGetContactsResponseEnd = false;
    contacts.clear();
  }

  /**
   * inherited. receive notification of the end of a document.
   */
  public void endDocument() throws SAXException
  {
    // A document that never closes GetContactsResponse fails the parse, even if contacts were
    // read.
    if (!foundGetContactsResponseEnd)
        throw new SAXException("Broken GetContactsResponse!");
  }

  /**
   * inherited receive notification of the beginning of an element.
   */
  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
  {
    // Once the response element has closed, anything after it is ignored.
    if (foundGetContactsResponseEnd) return;

    // localName is empty when the parser is not namespace-aware, so fall back to the qualified
    // name.
    String eName = localName;
    if("".equals(eName)) eName = qName;
    if("GetContactsResponse".equals(eName))
    {
      foundGetContactsResponseStart = true;
      return;
    }

    // Elements before the response start, such as the SOAP envelope, are skipped.
    if(!foundGetContactsResponseStart) return;
    if("cn".equals(eName))
    {
      crtElement=null;
      // A fresh map per contact, so contacts already added to the list are never changed.
      crtContactDetails = new ContactDetails();
      crtContactDetails.put(ContactDetails.K_ID, attrs.getValue("id"));
      return;
    }

    // Every <a> must carry an n attribute, because isUsedDetail calls equals on it.
    if("a".equals(eName) && isUsedDetail(attrs.getValue("n")))
    {
      crtElement = attrs.getValue("n");
      crtValue = "";
      return;
    }

    // Any other element clears crtElement so its text is not stored under the previous name.
    crtElement = null;
  }

  /**
   * inherited receive notification of the end of an element.
   */
  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    if (!foundGetContactsResponseStart) return;

    String eName = localName;
    if("".equals(eName)) eName = qName;
    if("GetContactsResponse".equals(eName))
    {
      foundGetContactsResponseEnd = true;
      return;
    }

    if("cn".equals(eName))
    {
      contacts.add( crtContactDetails);
      return;
    }

    if ("a".equals(eName) && crtElement != null)
    {
      // Stores the text captured while crtElement was set; the parser may hand it over in
      // several chunks (for example around "&amp;"), which characters joins.
      crtContactDetails.put(crtElement,crtValue);
    }
  }

  /**
   * inherited receive notification of character data.
   */
  public void characters(char[] charBuff, int start, int length) throws SAXException
  {
    if(foundGetContactsResponseEnd) return;
    if(crtElement!=null)
        crtValue += new String(charBuff, start, length);
  }

  /**
   * Gives a GetContactsResponse instance as a result of the SAX parsing
   */
  public GetContactsResponse getGetContactResponse()
  {
    // Contacts come out in the order their cn elements closed; an empty response gives an empty
    // array.
    ContactDetails[] cds = new ContactDetails[contacts.size()];
    Iterator it = contacts.iterator();
    for (int i = 0; i < cds.length; i++)
    {
      cds[i] = (ContactDetails) it.next();
    }
    return new GetContactsResponse( cds );
  }

  private boolean isUsedDetail(String det)
  {
    for(int i=0; i<usedDetails.length; i++)
      if( det.equals(usedDetails[i])) return true;
    return false;
  }

}
