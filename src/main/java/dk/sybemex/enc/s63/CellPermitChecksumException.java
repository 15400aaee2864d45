package dk.sybemex.enc.s63;

/**
 * CellPermitChecksumException <p>
 */
public class CellPermitChecksumException extends Exception {

	// Constructors
	/**
	 * CellPermitChecksumException <p>
	 *
	 */
	public CellPermitChecksumException() {
		// Signals a failed permit checksum check, as declared by
		// CellPermit.verifyCellPermitChecksum.
		super();
	}

	/**
	 * CellPermitChecksumException <p>
	 * 
	 * @param aString
	 */
	public CellPermitChecksumException(String aString) {
		super(aString);
	}

}
