package dk.sybemex.enc.s63;

/** Exception raised to indicate that Cell Permit file not found.
 * */
public class SSE11Exception extends SSEException {
    private static final String message = "[SSE11] Cell Permit file not found";

    public SSE11Exception() {
        super(message);
    }

    public SSE11Exception(String aString) {
        // The detail follows after a colon; the no-argument form has none.
        super(message + ": " + aString);
    }
}
