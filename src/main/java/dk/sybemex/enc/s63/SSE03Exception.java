package dk.sybemex.enc.s63;

/** Exception raised to indicate that certificate is invalid.
 * */
public class SSE03Exception extends SSEException {
    private static final String message = "[SSE03] Certificate is invalid";

    public SSE03Exception() {
        super(message);
    }

    public SSE03Exception(String aString) {
        // The detail is appended after a colon to the "[SSE03]" message.
        super(message + ": " + aString);
    }
}
