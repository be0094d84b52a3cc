/*
 * Stand-in for the PIM library's conversion error; not part of this connector.
 */
package caldalia.foundation.pdi.converter;

public class ConverterException extends Exception {

    public ConverterException(String message) {
        super(message);
    }

    public ConverterException(String message, Throwable cause) {
        super(message, cause);
    }
}
