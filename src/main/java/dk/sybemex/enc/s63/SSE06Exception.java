package dk.sybemex.enc.s63;

/** Exception raised to indicate that SA Digital Certificate is invalid
 * */
public class SSE06Exception extends SSEException {
    private static final String message = "[SSE06] SA Digital Certificate is invalid";

    public SSE06Exception() {
        super(message);
    }

    public SSE06Exception(String aString) {
        // The detail, usually the certificate file path, follows after a colon.
        super(message + ": " + aString);
    }
}
