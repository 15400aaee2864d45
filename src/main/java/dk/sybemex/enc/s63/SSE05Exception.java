package dk.sybemex.enc.s63;

/** Exception raised to indicate that SA Digital Certificate file is not available.
 * */
public class SSE05Exception extends SSEException {
    private static final String message = "[SSE05] SA Digital Certificate file is not available";

    public SSE05Exception() {
        super(message);
    }

    public SSE05Exception(String aString) {
        // The detail, such as a file path or "null", follows after a colon.
        super(message + ": " + aString);
    }
}
