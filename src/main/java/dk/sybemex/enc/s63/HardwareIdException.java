package dk.sybemex.enc.s63;

/**
 * HardwareIdException <p>
 * 
 * Thrown when a hardware ID is not given as hex of its length.
 */
public class HardwareIdException extends Exception {

	// Constructors
	/**
	 * HardwareIdException <p>
	 * 
	 * @param aString
	 */
	public HardwareIdException(String aString) {
		super(aString);
	}
}
