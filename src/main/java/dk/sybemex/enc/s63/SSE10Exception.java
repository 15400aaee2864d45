package dk.sybemex.enc.s63;

/** Exception raised to indicate that files are different (check after decyption)
 * */
public class SSE10Exception extends SSEException {
    private static final String message = "[SSE10] Files are different (check after decryption)";

    public SSE10Exception() {
        super(message);
    }

    public SSE10Exception(String aString) {
        // The detail is appended after a colon to the fixed "[SSE10]" message.
        super(message + ": " + aString);
    }
}
