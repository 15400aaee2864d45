package dk.sybemex.enc.s63;

/** Exception raised to indicate that Cell Permit format not understood.
 * */
public class SSE12Exception extends SSEException {
    private static final String message = "[SSE12] Cell Permit format is incorrect";

    public SSE12Exception() {
        super(message);
    }

    public SSE12Exception(String aString) {
        // The detail, such as a path or invalid reason, follows after a colon.
        super(message + ": " + aString);
    }
}
