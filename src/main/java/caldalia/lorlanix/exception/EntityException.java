package caldalia.lorlanix.exception;

  /** Exception thrown when reading or writing a Lorlanix entity (contact, meeting) fails.
  *
  */
public class EntityException extends java.lang.Exception {

    /**
     * Instantiate a new message exception.
     *
     * @param msg message for the exception
     */
    public EntityException(String msg) {

        // Carries no cause; the catch blocks in the DAOs use the Throwable forms so the original
        // stack trace stays attached.
        super(msg);
    }

   /**
    * Instantiate a new exception with <code>root</code>.
    *
    * @param root Root exception that wraps with this exception
    */
    public EntityException(Throwable root) {

        // The message becomes the cause's toString(), as Exception(Throwable) sets it.
        super(root);
    }

   /**
    * Instantiate a new exception with <code>msg</code> and
    * <code>root</code>.
    *
    * @param msg The message for exception
    * @param root Root exception that wraps with this exception
    */
    public EntityException(String msg, Throwable root) {

        super(msg, root);
    }
}
