package dk.sybemex.enc.s63;

/** Exception raised to indicate that the systems date is incorrect.
 * */
public class SSE14Exception extends SSEException {
    private static final String message = "[SSE14] Incorrect system date";

    public SSE14Exception() {
        super(message);
    }

    public SSE14Exception(String aString) {
        // The detail is appended after a colon to the "[SSE14]" message.
        super(message + ": " + aString);
    }
}
