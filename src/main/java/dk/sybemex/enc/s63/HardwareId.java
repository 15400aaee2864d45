package dk.sybemex.enc.s63;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * HardwareId <p>
 * 
<pre>
HW_ID				5 bytes, 10 hex chars
Encrypted HW_ID		16 hex chars: HW_ID plus three bytes 0x03, enciphered with M_KEY
HW_ID6				HW_ID followed by its first byte again: the key of the cell permits
</pre>
 */
public class HardwareId {

	// Properties
	private String fieldDecryptedString;
	private String fieldEncryptedString;

	// Constructors
	/**
	 * HardwareId <p>
	 *
	 */
	public HardwareId() {
		super();
	}

	/**
	 * HardwareId <p>
	 * 
	 * @param aDecryptedString 10 hex chars, or null
	 * @param anEncryptedString 16 hex chars, or null
	 * @throws HardwareIdException
	 */
	public HardwareId(String aDecryptedString, String anEncryptedString) throws HardwareIdException {
		super();
		initialize(aDecryptedString, anEncryptedString);
	}

	// Methods

	/**
	 * decrypt <p>
	 * 
	 * @param aManufacturerKey
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void decrypt(ManufacturerKey aManufacturerKey)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldDecryptedString = MiscellaneousSupport.decrypt(aManufacturerKey.getByteArray(), fieldEncryptedString, 5);
	}

	/**
	 * encrypt <p>
	 * 
	 * @param aManufacturerKey
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void encrypt(ManufacturerKey aManufacturerKey)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldEncryptedString = MiscellaneousSupport.encrypt(aManufacturerKey.getByteArray(), fieldDecryptedString, 0x03);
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
	 * getHardwareId6 <p>
	 * 
	 * @return HW_ID6, the key of the cell permits
	 */
	byte[] getHardwareId6() {
		byte[] aByteArray = Arrays.copyOf(MiscellaneousSupport.byteArray(fieldDecryptedString), 6);
		aByteArray[5] = aByteArray[0];
		return aByteArray;
	}

	/**
	 * initialize <p>
	 * 
	 * @param aDecryptedString
	 * @param anEncryptedString
	 * @throws HardwareIdException
	 */
	public void initialize(String aDecryptedString, String anEncryptedString) throws HardwareIdException {
		if (aDecryptedString != null && !aDecryptedString.matches("[0-9A-Fa-f]{10}")) {
			throw new HardwareIdException("Hardware ID must be 10 hex chars: " + aDecryptedString);
		}
		if (anEncryptedString != null && !anEncryptedString.matches("[0-9A-Fa-f]{16}")) {
			throw new HardwareIdException("Encrypted hardware ID must be 16 hex chars: " + anEncryptedString);
		}
		fieldDecryptedString = aDecryptedString;
		fieldEncryptedString = anEncryptedString;
	}
}
