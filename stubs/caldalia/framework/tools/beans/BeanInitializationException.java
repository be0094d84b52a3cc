/*
 * Stand-in for the sync server's (the host's) bean exception. Not part of this connector.
 */
package caldalia.framework.tools.beans;

public class BeanInitializationException extends Exception {

    public BeanInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
