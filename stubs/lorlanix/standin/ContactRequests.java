/*
 * Part of the stand-in Lorlanix server (see LorlanixServer): the contact requests. Not part of the
 * connector.
 */
package lorlanix.standin;

import org.w3c.dom.Element;

class ContactRequests {

    /** The response to a contact request, or null when the request is not one (issue 3). */
    static String answer(LorlanixServer server, LorlanixServer.Account account, String name, Element request)
    throws LorlanixServer.Fault {
        return null;
    }
}
