package lorlanix.soap.exceptions;

/**
 * Class exception thrown when the RRule of a recurring
 * appointment is malformed
 */
public class MalformedRRuleException extends Exception {
	public MalformedRRuleException() {
		// Default message used when no detail about the malformed rule is available.
		super("Malformed Recurrece Rule!");
	}
	public MalformedRRuleException(String msg) {
		super(msg);
	}
	public MalformedRRuleException(Throwable t) {
		super(t);
	}
	public MalformedRRuleException(String msg, Throwable t) {
		super(msg, t);
	}
}
