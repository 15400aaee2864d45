package dk.sybemex.enc.s63;

/** Exception raised to indicate that a signature is invalid.
 * */
public class SSE09Exception extends SSEException {
    private static final String message = "[SSE09] Signature is invalid";

    public SSE09Exception() {
        super(message);
    }

    public SSE09Exception(String aString) {
        // The detail is appended after a colon to the "[SSE09]" message.
        super(message + ": " + aString);
    }
}
