package dk.sybemex.enc.s63;

/**
 * Base class for all S63 exception classes. 
 */

public class SSEException extends Exception {
    // ===========================================================================
    /** Default constructor. */
    public SSEException() {
        super();
    }

    /** Constructor where an error message is passed on. */
    public SSEException(String aString) {
        // Subclasses pass their "[SSEnn]" prefixed text here, which becomes the exception message.
        super(aString);
    }
}
