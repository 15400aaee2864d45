package dk.sybemex.enc.s63;

/** Exception raised to indicate that the Self Signed Key is invalid.
 * */
public class SSE01Exception extends SSEException {
    private static final String message = "[SSE01] Self Signed Key is invalid";

    public SSE01Exception() {
        super(message);
    }

    public SSE01Exception(String aString) {
        // The detail follows the fixed text after a colon, for example "[SSE01] ...: detail".
        super(message + ": " + aString);
    }
}
