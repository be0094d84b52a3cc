/*
 * Collects the ids reported by a ContactActionResponse together with the change token, and returns
 * one map per id. startElement splits the id attribute of each action element inside the response
 * on commas and keeps the change element's token, endElement marks the response's close, and
 * getOutcome pairs every collected id with that token under the key rev. endDocument fails the
 * parse unless both the response's start and end tags were seen.
 */
package lorlanix.soap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContactActionResponseHandler extends ResponseHandler {

    private LinkedList actionedIds = new LinkedList();
    /**
     * Taken from the token attribute of the last change element read before the response closes;
     * null if none.
     */
    private String changeToken = null;

    /* states.*/
    private boolean foundContactActionResponseStart;
    private boolean foundContactActionResponseEnd;

    public ContactActionResponseHandler() {
    }

    public void startDocument() throws SAXException {
        foundContactActionResponseStart = false;
        foundContactActionResponseEnd = false;
    actionedIds.clear();
    changeToken = null;
    }

    public void endDocument() throws SAXException {
        if(!foundContactActionResponseStart ||
            !foundContactActionResponseEnd) {
            throw new SAXException("Broken ContactActionResponse!");
    }
    }

    public void startElement(String uri,String localName,
            String qName,Attributes attrs) throws SAXException {

    if(foundContactActionResponseEnd) {
            return;
    }
    String eName = localName;
    if ("".equals(eName)) {
            eName = qName;
    }
    if("change".equals(eName)) {
            // Checked before the response start test, so a change element preceding
            // ContactActionResponse is still read.
            changeToken = attrs.getValue("token");
    }

    if ("ContactActionResponse".equals(eName)) {
            foundContactActionResponseStart = true;
            return;
    }

    if(foundContactActionResponseStart == false) {
            return;
    }

    // collect the comma separated ids of an action element
    if("action".equals(eName)) {

            // For id="12,34" this adds "12" and "34"; empty pieces between commas are skipped by
            // StringTokenizer.
            StringTokenizer st = new StringTokenizer(attrs.getValue("id"), ",");
            while (st.hasMoreElements()) {
                    actionedIds.add(st.nextElement());
            }
    }
    }
    public void endElement(String uri, String localName, String qName)
    throws SAXException {

    if(foundContactActionResponseStart == false) {
            return;
    }
    String eName = localName;
    if("".equals(eName)) {
            eName = qName;
    }

    if("ContactActionResponse".equals(eName)) {
            foundContactActionResponseEnd = true;
    }
    }

    public Object[] getOutcome() {
    // Example: ids 12 and 34 with token 7 give two maps, {id=12, rev=7} and {id=34, rev=7}; with
    // no ids the array is empty.
    HashMap[] cds = new HashMap[actionedIds.size()];
    Iterator it = actionedIds.iterator();
    int i = 0;

    while(it.hasNext()) {
            cds[i] = new HashMap();
            cds[i].put("id", it.next());
            cds[i].put("rev", changeToken);
            i++;
    }

    return cds;
    }
}
