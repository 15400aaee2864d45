package dk.sybemex.enc.s63;

/** Exception raised to indicate that ENC CRC value is incorrect
 * */
public class SSE16Exception extends SSEException {
    private static final String message = "[SSE16] ENC CRC value is incorrect";

    public SSE16Exception() {
        super(message);
    }

    public SSE16Exception(String aString) {
        // The detail is appended after a colon to the "[SSE16]" message.
        super(message + ": " + aString);
    }
}
