package dk.sybemex.enc.s63;

/**
 * Crc32Checksum <p>
 * 
<pre>
CHECKSUM			4 bytes, 8 upper-case hex chars
</pre>
 */
public class Crc32Checksum {

	// Properties
	private String fieldString;

	// Constructors
	/**
	 * Crc32Checksum <p>
	 *
	 */
	public Crc32Checksum() {
		super();
	}

	// Methods

	/**
	 * getString
	 * @return Returns the string.
	 */
	public String getString() {
		return fieldString;
	}

	/**
	 * initialize <p>
	 * 
	 * @param aByteArray the 4 checksum bytes
	 */
	public void initialize(byte[] aByteArray) {
		setString(MiscellaneousSupport.hexString(aByteArray));
	}

	/**
	 * initialize <p>
	 * 
	 * @param aString
	 */
	public void initialize(String aString) {
		setString(aString);
	}

	/**
	 * setString
	 * @param aString The string to set.
	 */
	public void setString(String aString) {
		fieldString = aString;
	}
}
