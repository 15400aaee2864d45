package dk.sybemex.enc.s63;

/** Exception raised to indicate that format of Certificate is incorrect.
 * */
public class SSE04Exception extends SSEException {
    private static final String message = "[SSE04] Format of Certificate is incorrect";

    public SSE04Exception() {
        super(message);
    }

    public SSE04Exception(String aString) {
        // The detail is appended after a colon to the fixed "[SSE04]" message.
        super(message + ": " + aString);
    }
}
