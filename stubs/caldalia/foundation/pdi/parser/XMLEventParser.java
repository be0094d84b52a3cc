/*
 * Stand-in for the PIM library's SIF-E parser; not part of this connector. It reads the
 * appointment's Subject, Location, Start, End and AllDayEvent with the JDK's XML parser. Dates
 * are kept in the basic form, "2024-06-12" as "20240612" and "2024-06-10T09:00:00" as
 * "20240610T090000".
 */
package caldalia.foundation.pdi.parser;

import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import caldalia.foundation.pdi.event.Calendar;
import caldalia.foundation.pdi.event.Event;

public class XMLEventParser {

    private final InputStream in;

    public XMLEventParser(InputStream in) {
        this.in = in;
    }

    public Calendar parse() throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        if (!"appointment".equals(root.getTagName())) {
            throw new ParseException("not a SIF-E appointment: " + root.getTagName(), 0);
        }
        Calendar calendar = new Calendar();
        Event event = calendar.getEvent();
        event.getSummary().setPropertyValue(text(root, "Subject"));
        event.getLocation().setPropertyValue(text(root, "Location"));
        event.getDtStart().setPropertyValue(date(text(root, "Start")));
        event.getDtEnd().setPropertyValue(date(text(root, "End")));
        String allDay = text(root, "AllDayEvent");
        event.setAllDay("1".equals(allDay) || "true".equalsIgnoreCase(allDay));
        return calendar;
    }

    private static String text(Element root, String name) {
        NodeList list = root.getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private static String date(String date) {
        return date == null ? null : date.replace("-", "").replace(":", "");
    }
}
