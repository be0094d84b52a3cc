/*
 * Stand-in for the sync server's (the host's) sync source exception; not part of this connector.
 */
package caldalia.framework.engine.source;

public class SyncSourceException extends Exception {

    public SyncSourceException(String message) {
        super(message);
    }

    public SyncSourceException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyncSourceException(Throwable cause) {
        super(cause);
    }
}
