package dk.sybemex.enc.s63;

/** Exception raised to indicate that Cell Permit is invalid, checksum incorrect.
 * */
public class SSE13Exception extends SSEException {
    private static final String message = "[SSE13] Cell Permit is invalid (checksum is incorrect)";

    public SSE13Exception() {
        super(message);
    }

    public SSE13Exception(String aString) {
        // The detail is appended after a colon to the fixed "[SSE13]" message.
        super(message + ": " + aString);
    }
}
