package dk.sybemex.enc.s63;

/** Exception raised to indicate that Certificate file is not available.
 * */
public class SSE07Exception extends SSEException {
    private static final String message = "[SSE07] Certificate file is not available";

    public SSE07Exception() {
        super(message);
    }

    public SSE07Exception(String aString) {
        // The detail, usually the signature file path, follows after a colon.
        super(message + ": " + aString);
    }
}
