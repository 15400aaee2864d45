package dk.sybemex.enc.s63;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * CellKey <p>
 * 
<pre>
CELL_KEY			5 bytes, 10 hex chars
Encrypted CELL_KEY	16 hex chars: CELL_KEY plus three bytes 0x03, enciphered with HW_ID6
</pre>
 */
public class CellKey {

	// Properties
	private String fieldDecryptedString;
	private String fieldEncryptedString;

	// Constructors
	/**
	 * CellKey <p>
	 *
	 */
	public CellKey() {
		super();
	}

	/**
	 * CellKey <p>
	 * 
	 * @param aDecryptedString 10 hex chars, or null
	 * @param anEncryptedString 16 hex chars, or null
	 */
	public CellKey(String aDecryptedString, String anEncryptedString) {
		super();
		initialize(aDecryptedString, anEncryptedString);
	}

	// Methods

	/**
	 * decrypt <p>
	 * 
	 * @param aHardwareId
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void decrypt(HardwareId aHardwareId)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldDecryptedString = MiscellaneousSupport.decrypt(aHardwareId.getHardwareId6(), fieldEncryptedString, 5);
	}

	/**
	 * encrypt <p>
	 * 
	 * @param aHardwareId
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void encrypt(HardwareId aHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldEncryptedString = MiscellaneousSupport.encrypt(aHardwareId.getHardwareId6(), fieldDecryptedString, 0x03);
	}

	/**
	 * getDecryptedString
	 * @return Returns the decrypted string.
	 */
	public String getDecryptedString() {
		return fieldDecryptedString;
	}

	/**
	 * getEncryptedString
	 * @return Returns the encrypted string.
	 */
	public String getEncryptedString() {
		return fieldEncryptedString;
	}

	/**
	 * initialize <p>
	 * 
	 * @param aDecryptedString
	 * @param anEncryptedString
	 */
	public void initialize(String aDecryptedString, String anEncryptedString) {
		fieldDecryptedString = aDecryptedString;
		fieldEncryptedString = anEncryptedString;
	}
}
