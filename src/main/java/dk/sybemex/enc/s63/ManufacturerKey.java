package dk.sybemex.enc.s63;

import java.security.InvalidKeyException;

/**
 * ManufacturerKey <p>
 * 
<pre>
M_KEY, given as the hex of its bytes. The text is kept as given and is turned
into key bytes only when the key is used.
</pre>
 */
public class ManufacturerKey {

	// Properties
	private String fieldHexString;

	// Constructors
	/**
	 * ManufacturerKey <p>
	 * 
	 * @param aHexString
	 */
	public ManufacturerKey(String aHexString) {
		super();
		initialize(aHexString);
	}

	// Methods

	/**
	 * getByteArray <p>
	 * 
	 * @return the key bytes
	 * @throws InvalidKeyException if the text is not hex
	 */
	public byte[] getByteArray() throws InvalidKeyException {
		try {
			return MiscellaneousSupport.byteArray(fieldHexString);
		} catch (NumberFormatException e) {
			throw new InvalidKeyException("Manufacturer key is not hex");
		}
	}

	/**
	 * initialize <p>
	 * 
	 * @param aHexString
	 */
	public void initialize(String aHexString) {
		fieldHexString = aHexString;
	}
}
