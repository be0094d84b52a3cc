package lorlanix.soap.request.contact;

import java.util.Iterator;
import java.util.LinkedList;

import lorlanix.soap.request.SOAPRequest;
import lorlanix.soap.util.ContactDetails;

/** 
 * Class implementing a GetContactsRequest required 
 * to load the Address Book.
 */

public class GetContactsRequest implements SOAPRequest {

  /* flag to signal if we apply the filter or not */
  private boolean useFilter;

  /* list with the attributes we want to recieve
   * in the GetContactsResponse
   */
  private LinkedList attrs;

  /* list with the ids of the contacts that 
   * we want information about in GetContactsResponse
   */
  private LinkedList ids;

  /**
   * Constructor for the GetContactsRequest which does not
   * require the use of any filters. 
   */
  public GetContactsRequest() {
    attrs = new LinkedList();
    ids = new LinkedList();
    useFilter = false;
  }
  
  public GetContactsRequest(boolean f) {
    attrs = new LinkedList();
    ids = new LinkedList();
    useFilter = f;
  }
  /**
   * Constructor for the GetContactsRequest which
   * requires the use of a filter; it fills in the
   * attrs and ids lists with given ones
   * @param attributes attributes we want to get value
   *        for in GetContactsResponse
   * @param ids ids of contacts we want to get info about
   */
  public GetContactsRequest(Object attributes[], Object ids[]){
    // Array entries are copied as given, skipping the keysArray check that addAttribute applies.
    attrs = new LinkedList();
    this.ids = new LinkedList();
    for (int i = 0; i < attributes.length; i++)
        attrs.add(attributes[i]);
    for (int i = 0; i < ids.length; i++)
      this.ids.add(ids[i]);
    useFilter = true;
  }
    
  /**
   * Attributes not found in ContactDetails.keysArray are silently dropped; ids are added without
   * any check.
   */
  public void addAttribute(Object attr) {
    for (int i = 0; i < ContactDetails.keysArray.length; i++) {      
      if (attr.equals(ContactDetails.keysArray[i])){
        /* add only valid ContactDetails attributes */
        attrs.add(attr);
        break;
      }
    }
  }
  
  public void addId(Object id) {
    ids.add(id);
  }
    
  public Object[] getAtrributes() {
    return attrs.toArray();
  }

  public Object[] getIds() {
    return ids.toArray();
  }
  
  /* true means we apply filtering */
  public void setUseFilter(boolean b) {
    useFilter = b;
  }

  public boolean getUseFilter() { return useFilter;}

  public String toXML() {

    // Without the filter the attrs and ids lists are ignored and every contact is requested.
    if (useFilter == false)
            return "<GetContactsRequest xmlns=\"urn:lorlanixMail\"/>";


    StringBuffer toReturn = new StringBuffer();
    toReturn.append("<GetContactsRequest xmlns=\"urn:lorlanixMail\">");

    Iterator attrsIter = attrs.iterator();

    while (attrsIter.hasNext()) {
      toReturn.append("<a n=\"");
      // Values go out without XML escaping; a null element throws NullPointerException here.
      toReturn.append(attrsIter.next().toString());
      toReturn.append("\"/>");
    }

    Iterator idsIter = ids.iterator();

    // Attribute elements are always written before contact id elements.
    while (idsIter.hasNext()) {
      toReturn.append("<cn id=\"");
      toReturn.append(idsIter.next().toString());
      toReturn.append("\"/>");
    }

    toReturn.append("</GetContactsRequest>");

    return toReturn.toString();

  }
}
