package dk.sybemex.enc.s63;

/**
 * Exception raised to indicate that S63 has not been initialized.
 */

public class SingletonNotPreparedException extends Exception {
    private static final String message = "";

    public SingletonNotPreparedException() {
        // The message is always the fixed text; no detail can be supplied.
        super("S63 not initialized");
    }
}
