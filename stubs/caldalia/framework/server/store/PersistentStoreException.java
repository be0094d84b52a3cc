/*
 * Stand-in for the sync server's (the host's) store exception. Not part of this connector.
 */
package caldalia.framework.server.store;

public class PersistentStoreException extends Exception {

    public PersistentStoreException(String message) {
        super(message);
    }
}
