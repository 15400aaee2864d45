/*
 * Unchecked error for a missing or invalid dongle; any detail text follows the fixed message.
 */
package kl;

public class InvalidDongleException extends RuntimeException {
    private static final String message = "No dongle or dongle invalid";
    public InvalidDongleException() {
        super(message);
    }
    
    public InvalidDongleException(String aString) {
        super(message + ": " + aString);
    }
}
