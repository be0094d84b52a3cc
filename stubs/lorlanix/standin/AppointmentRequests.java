/*
 * Part of the stand-in Lorlanix server (see LorlanixServer): the appointment requests. Not part of the
 * connector.
 *
 * An appointment is held as the XML of the comp element its create or modify request sent (name,
 * loc, allDay, ... with <s d tz/>, <e d/>, <or/> and <recur/>, s tz a Java zone id). Its invite id
 * is its md, so a message id "ID-INV" names one version of the appointment. A create or modify
 * request whose s or e is missing, or whose d is not yyyyMMdd or yyyyMMdd'T'HHmmss (either with a
 * Z or without), is refused with a fault and changes nothing.
 */
package lorlanix.standin;

import java.io.StringWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

class AppointmentRequests {

    /** The response to an appointment request, or null when the request is not one. */
    static String answer(LorlanixServer server, LorlanixServer.Account account, String name, Element request)
    throws LorlanixServer.Fault {
        LorlanixServer.Item item;
        if ("CreateAppointmentRequest".equals(name)) {
            item = server.create(account, "appt", comp(request));
            return "<CreateAppointmentResponse xmlns=\"urn:lorlanixMail\" apptId=\"" + item.id
                + "\" invId=\"" + item.md + "\"/>";
        }
        if ("ModifyAppointmentRequest".equals(name)) {
            item = server.get(account, "appt", request.getAttribute("id"));
            item.data = comp(request);
            server.touch(item);
            return "<ModifyAppointmentResponse xmlns=\"urn:lorlanixMail\" apptId=\"" + item.id
                + "\" invId=\"" + item.md + "\"/>";
        }
        if ("GetAppointmentRequest".equals(name)) {
            item = server.get(account, "appt", request.getAttribute("id"));
            return "<GetAppointmentResponse xmlns=\"urn:lorlanixMail\"><appt id=\"" + item.id + "\"><inv id=\""
                + item.md + "\" compNum=\"0\">" + item.data + "</inv></appt></GetAppointmentResponse>";
        }
        if ("GetMsgRequest".equals(name)) {
            String id = ((Element) request.getElementsByTagName("m").item(0)).getAttribute("id");
            int dash = id.lastIndexOf('-');
            item = server.get(account, "appt", id.substring(0, Math.max(dash, 0)));
            if (!id.substring(dash + 1).equals(String.valueOf(item.md))) {
                throw new LorlanixServer.Fault("no such message: " + id);
            }
            return "<GetMsgResponse xmlns=\"urn:lorlanixMail\"><m id=\"" + LorlanixServer.esc(id)
                + "\"><inv type=\"appt\">" + item.data + "</inv></m></GetMsgResponse>";
        }
        if ("ItemActionRequest".equals(name)) {
            Element action = LorlanixServer.firstChild(request);
            String id = action == null ? null : action.getAttribute("id");
            if (action == null || !"delete".equals(action.getAttribute("op"))) {
                throw new LorlanixServer.Fault("unknown item action");
            }
            if (account.items.remove(id) == null) {
                throw new LorlanixServer.Fault("no such item: " + id);
            }
            return "<ItemActionResponse xmlns=\"urn:lorlanixMail\"><action op=\"delete\" id=\""
                + LorlanixServer.esc(id) + "\"/></ItemActionResponse>";
        }
        return null;
    }

    /** The request's comp element as XML text. */
    private static String comp(Element request) throws LorlanixServer.Fault {
        Element comp = (Element) request.getElementsByTagName("comp").item(0);
        if (comp == null) {
            throw new LorlanixServer.Fault("no comp element in the request");
        }
        checkDate(comp, "s", "start");
        checkDate(comp, "e", "end");
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(comp), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new LorlanixServer.Fault("cannot read the comp element: " + e);
        }
    }

    /** Refuses the comp unless its element of that name has a d in one of the connector's forms. */
    private static void checkDate(Element comp, String name, String what) throws LorlanixServer.Fault {
        Element date = (Element) comp.getElementsByTagName(name).item(0);
        if (date == null) {
            throw new LorlanixServer.Fault("no " + what + " date in the appointment");
        }
        String d = date.getAttribute("d");
        String[] patterns = { "yyyyMMdd", "yyyyMMdd'T'HHmmss", "yyyyMMdd'Z'", "yyyyMMdd'T'HHmmss'Z'" };
        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            if (format.parse(d, position) != null && position.getIndex() == d.length()) {
                return;
            }
        }
        throw new LorlanixServer.Fault("bad " + what + " date in the appointment: \"" + d + "\"");
    }
}
