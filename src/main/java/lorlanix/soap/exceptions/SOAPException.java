package lorlanix.soap.exceptions;

/**
 * Class exception used for SOAP protocol errors
 */
public class SOAPException extends Exception {
	
	public SOAPException() {
		super();
	}
	
	public SOAPException(String str) {
		super(str);
	}

	public SOAPException(String str, Throwable t) {
		super(str, t);
	}
	
	public SOAPException(Throwable t) {
		// Reuses the cause's message as this exception's own; t must not be null.
		this(t.getMessage(), t);
	}
}
