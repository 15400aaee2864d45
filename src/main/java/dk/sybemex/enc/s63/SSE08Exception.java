package dk.sybemex.enc.s63;

/** Exception raised to indicate that format of Private Key is incorrect.
 * */
public class SSE08Exception extends SSEException {
    private static final String message = "[SSE08] Format of Private Key is incorrect";

    public SSE08Exception() {
        super(message);
    }

    public SSE08Exception(String aString) {
        // The detail is appended after a colon to the fixed "[SSE08]" message.
        super(message + ": " + aString);
    }
}
