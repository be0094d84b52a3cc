/*
 * Part of the stand-in Lorlanix server (see LorlanixServer): the appointment requests. Not part of the
 * connector.
 */
package lorlanix.standin;

import org.w3c.dom.Element;

class AppointmentRequests {

    /** The response to a appointment request, or null when the request is not one (issue 4). */
    static String answer(LorlanixServer server, LorlanixServer.Account account, String name, Element request)
    throws LorlanixServer.Fault {
        return null;
    }
}
