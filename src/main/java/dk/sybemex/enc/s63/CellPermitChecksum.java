package dk.sybemex.enc.s63;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * CellPermitChecksum <p>
 * 
<pre>
CHECKSUM			16 chars	49-64
The CRC-32 of the first 48 chars of the permit plus four bytes 0x04, enciphered with HW_ID6.
</pre>
 */
public class CellPermitChecksum extends Crc32Checksum {

	// Properties
	private String fieldEncryptedString;

	// Constructors
	/**
	 * CellPermitChecksum <p>
	 *
	 */
	public CellPermitChecksum() {
		super();
	}

	// Methods

	/**
	 * calculate <p>
	 * 
	 * @param aCellName
	 * @param aCellPermitDate
	 * @param currentCellKey
	 * @param nextCellKey
	 */
	public void calculate(CellName aCellName, CellPermitDate aCellPermitDate, CellKey currentCellKey, CellKey nextCellKey) {
		initialize(ChecksumSupport.computeCrc32Checksum(aCellName.getString()
			+ aCellPermitDate.getString()
			+ currentCellKey.getEncryptedString()
			+ nextCellKey.getEncryptedString()));
	}

	/**
	 * decrypt <p>
	 * 
	 * @param aHardwareId
	 */
	public void decrypt(HardwareId aHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		setString(MiscellaneousSupport.decrypt(aHardwareId.getHardwareId6(), fieldEncryptedString, 4));
	}

	/**
	 * encrypt <p>
	 * 
	 * @param aHardwareId
	 */
	public void encrypt(HardwareId aHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldEncryptedString = MiscellaneousSupport.encrypt(aHardwareId.getHardwareId6(), getString(), 0x04);
	}

	/**
	 * getEncryptedString
	 * @return Returns the encrypted string.
	 */
	public String getEncryptedString() {
		return fieldEncryptedString;
	}

	/**
	 * setEncryptedString
	 * @param anEncryptedString The encrypted string to set.
	 */
	public void setEncryptedString(String anEncryptedString) {
		fieldEncryptedString = anEncryptedString;
	}

	/**
	 * verify <p>
	 * 
	 * @param aCellName
	 * @param aCellPermitDate
	 * @param currentCellKey
	 * @param nextCellKey
	 * @throws CellPermitChecksumException if the decrypted checksum does not agree with the data
	 */
	public void verify(CellName aCellName, CellPermitDate aCellPermitDate, CellKey currentCellKey, CellKey nextCellKey)
		throws CellPermitChecksumException {
		CellPermitChecksum aCellPermitChecksum = new CellPermitChecksum();
		aCellPermitChecksum.calculate(aCellName, aCellPermitDate, currentCellKey, nextCellKey);
		if (!aCellPermitChecksum.getString().equals(getString())) {
			throw new CellPermitChecksumException();
		}
	}
}
