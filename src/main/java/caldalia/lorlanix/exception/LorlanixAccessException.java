package caldalia.lorlanix.exception;

  /** Exception thrown when accessing the Lorlanix server fails.
  *
  */
public class LorlanixAccessException extends java.lang.Exception {
      /**
       * Instantiate an exception without message.
       */
      public LorlanixAccessException() {

        // Both the message and the cause stay null.
        super();
    }

    /**
     * Instantiate a new message exception.
     *
     * @param msg message for the exception
     */
    public LorlanixAccessException(String msg) {

        super(msg);
    }

   /**
    * Instantiate a new exception with <code>root</code>.
    *
    * @param root Root exception that wraps with this exception
    */
    public LorlanixAccessException(Throwable root) {

        // Throwable sets the message to root.toString(), or to null when root is null.
        super(root);
    }

   /**
    * Instantiate a new exception with <code>msg</code> and
    * <code>root</code>.
    *
    * @param msg The message for exception
    * @param root Root exception that wraps with this exception
    */
    public LorlanixAccessException(String msg, Throwable root) {

        super(msg, root);
    }
}
