/*
 * Opens a Lorlanix session from a property map when constructed and closes it in releaseSession,
 * wrapping each LorlanixAccessException in an EntityException that carries the cause message in
 * brackets. Subclasses work through the shared public lorlanixWrapper, which also carries the
 * device phone name.
 */
package caldalia.lorlanix.items.manager;

import java.util.HashMap;
import java.util.logging.Logger;

import caldalia.lorlanix.exception.EntityException;
import caldalia.lorlanix.exception.LorlanixAccessException;
import caldalia.lorlanix.util.LorlanixWrapper;

/**
 * EntityManager is a representation of a generic Lorlanix entity, like Contact,
 * Event, etc. It opens and releases the Lorlanix session.
 * 
 */
public class EntityManager {

	public static final String PROPERTY_NAME_SERVER_URL = "lorlanixUrl";
	public static final String PROPERTY_NAME_USER_NAME = "username";
	public static final String PROPERTY_NAME_PASSWORD = "password";
	/**
	 * ContactManager reads this same key again into its own phone field.
	 */
	public static final String PHONE = "phone";

	protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");

	public LorlanixWrapper lorlanixWrapper = null;

	public EntityManager(HashMap properties) throws EntityException {

		String serverUrl = (String) properties.get(PROPERTY_NAME_SERVER_URL);
		String username = (String) properties.get(PROPERTY_NAME_USER_NAME);
		String password = (String) properties.get(PROPERTY_NAME_PASSWORD);

		String phone = (String) properties.get(PHONE);

		lorlanixWrapper = new LorlanixWrapper();
		// Subclasses read this back with getPhone() to decide which phone fields to map.
		lorlanixWrapper.setPhone(phone);

		try {
			// If login fails the constructor throws, so no instance exists whose session would
			// need releasing.
			lorlanixWrapper.createSession(serverUrl, username, password);
		} catch (LorlanixAccessException e) {
			throw new EntityException("Error connecting to Lorlanix ["
					+ e.getMessage() + "]", e);
		}
	}

	/**
	 * Log out from Lorlanix
	 */
	public void releaseSession() throws EntityException {
		try {
			lorlanixWrapper.releaseSession();
		} catch (LorlanixAccessException e) {
			throw new EntityException("Error closing Lorlanix connection ["
					+ e.getMessage() + "]", e);
		}
	}
}
