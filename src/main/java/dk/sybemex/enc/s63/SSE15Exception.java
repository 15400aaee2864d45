package dk.sybemex.enc.s63;

/** Exception raised to indicate that subscription license has expired.
 * */
public class SSE15Exception extends SSEException {
    private static final String message = "[SSE15] Subscription license has expired";

    public SSE15Exception() {
        super(message);
    }

    public SSE15Exception(String aString) {
        // The detail, such as the permit date string, follows after a colon.
        super(message + ": " + aString);
    }
}
