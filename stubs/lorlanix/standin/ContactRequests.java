/*
 * Part of the stand-in Lorlanix server (see LorlanixServer): the contact requests. Not part of the
 * connector. A contact is a map of attribute name to value; a value that is empty or only blanks
 * (the connector writes "   " for a field it clears) removes the attribute. Every change gives the
 * contact a new md.
 *
 *   GetContactsRequest [<a n=".."/>...] [<cn id=".."/>...] -> GetContactsResponse with
 *       <cn id l rev><a n="..">value</a>...</cn>: all contacts or the ids listed (an unknown id is a
 *       fault), with only the attributes listed, if any
 *   CreateContactRequest <cn><a n="..">value</a>...</cn> -> CreateContactResponse <cn id l rev/>
 *   ContactActionRequest <action op="update" id="..">a...</action> (the attributes given replace
 *       theirs, others stay) or <action op="delete" id=".."/> -> ContactActionResponse <action op id/>
 */
package lorlanix.standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ContactRequests {

    /** The contacts' folder, as the server numbers it. */
    private static final String FOLDER = "7";

    /** The response to a contact request, or null when the request is not one. */
    static String answer(LorlanixServer server, LorlanixServer.Account account, String name, Element request)
    throws LorlanixServer.Fault {
        if ("GetContactsRequest".equals(name)) {
            return getContacts(server, account, request);
        }
        if ("CreateContactRequest".equals(name)) {
            LorlanixServer.Item item = server.create(account, "cn", new LinkedHashMap());
            setAttributes(item, request);
            return "<CreateContactResponse xmlns=\"urn:lorlanixMail\">" + cn(item, null, false) + "</CreateContactResponse>";
        }
        if ("ContactActionRequest".equals(name)) {
            Element action = (Element) request.getElementsByTagName("action").item(0);
            String op = action == null ? null : action.getAttribute("op");
            String id = action == null ? null : action.getAttribute("id");
            if ("update".equals(op)) {
                LorlanixServer.Item item = server.get(account, "cn", id);
                setAttributes(item, action);
                server.touch(item);
            } else if ("delete".equals(op)) {
                account.items.remove(server.get(account, "cn", id).id);
            } else {
                throw new LorlanixServer.Fault("unknown contact action: " + op);
            }
            return "<ContactActionResponse xmlns=\"urn:lorlanixMail\"><action op=\"" + op + "\" id=\""
                + LorlanixServer.esc(id) + "\"/></ContactActionResponse>";
        }
        return null;
    }

    private static String getContacts(LorlanixServer server, LorlanixServer.Account account, Element request)
    throws LorlanixServer.Fault {
        List wanted = new ArrayList();
        NodeList attrs = request.getElementsByTagName("a");
        for (int i = 0; i < attrs.getLength(); i++) {
            wanted.add(((Element) attrs.item(i)).getAttribute("n"));
        }
        List items = new ArrayList();
        NodeList ids = request.getElementsByTagName("cn");
        for (int i = 0; i < ids.getLength(); i++) {
            items.add(server.get(account, "cn", ((Element) ids.item(i)).getAttribute("id")));
        }
        if (ids.getLength() == 0) {
            for (Iterator it = account.items.values().iterator(); it.hasNext();) {
                LorlanixServer.Item item = (LorlanixServer.Item) it.next();
                if ("cn".equals(item.kind)) {
                    items.add(item);
                }
            }
        }
        StringBuffer sb = new StringBuffer("<GetContactsResponse xmlns=\"urn:lorlanixMail\">");
        for (Iterator it = items.iterator(); it.hasNext();) {
            sb.append(cn((LorlanixServer.Item) it.next(), wanted, true));
        }
        return sb.append("</GetContactsResponse>").toString();
    }

    /** The contact's cn element, with its attributes (only the wanted ones, if any) or empty. */
    private static String cn(LorlanixServer.Item item, List wanted, boolean withAttributes) {
        StringBuffer sb = new StringBuffer("<cn id=\"").append(item.id).append("\" l=\"").append(FOLDER)
            .append("\" rev=\"").append(item.md).append("\"");
        if (!withAttributes) {
            return sb.append("/>").toString();
        }
        sb.append(">");
        for (Iterator it = ((Map) item.data).entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (wanted.isEmpty() || wanted.contains(e.getKey())) {
                sb.append("<a n=\"").append(LorlanixServer.esc((String) e.getKey())).append("\">")
                  .append(LorlanixServer.esc((String) e.getValue())).append("</a>");
            }
        }
        return sb.append("</cn>").toString();
    }

    /** Sets the contact's attributes from the a elements under the element. */
    private static void setAttributes(LorlanixServer.Item item, Element parent) {
        NodeList attrs = parent.getElementsByTagName("a");
        for (int i = 0; i < attrs.getLength(); i++) {
            Element a = (Element) attrs.item(i);
            String value = a.getTextContent();
            if (value.trim().length() == 0) {
                ((Map) item.data).remove(a.getAttribute("n"));
            } else {
                ((Map) item.data).put(a.getAttribute("n"), value);
            }
        }
    }
}
