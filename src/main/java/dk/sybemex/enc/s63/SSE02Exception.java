package dk.sybemex.enc.s63;

/** Exception raised to indicate that format of Self Signed Key file is not as expected
 * */
public class SSE02Exception extends SSEException {
    private static final String message = "[SSE02] Format of Self Signed Key file is incorrect";

    public SSE02Exception() {
        super(message);
    }

    public SSE02Exception(String aString) {
        // The detail is appended after a colon to the fixed "[SSE02]" message text.
        super(message + ": " + aString);
    }
}
