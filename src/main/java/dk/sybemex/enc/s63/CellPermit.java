package dk.sybemex.enc.s63;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * CellPermit <p>
 * 
<pre>
File structure - Table 8.2 Summary of the Layout of a Cell Permit
CELL_NAME			8 chars	1-8
PERMITS				8 chars	9-16
CURRENT_CELL_KEY	16 chars	17-32
NEXT_CELL_KEY		16 chars	33-48
CHECKSUM			16 chars	49-64
Total:				64 chars
All keys and checksums are enciphered using ciphering keys appropriate to the level of ENC.
</pre>
 */
public class CellPermit {

	// Constants
	public static int STRING_LENGTH = 8 + CellPermitDate.STRING_LENGTH + 32 + 16;

	// Properties
	private CellName fieldCellName;
	private CellPermitDate fieldCellPermitDate;
	private CellKey fieldCurrentCellKey;
	private CellKey fieldNextCellKey;
	private CellPermitChecksum fieldCellPermitChecksum;
	  
	/**
	 * A new permit starts invalid with no reason. Only markValid and markInvalid change this
	 * state.
	 */
	private boolean valid = false;

	private String reasonNotValid = null;
	  
	public void markValid() {
		valid = true;
		// Clears the reason from any earlier markInvalid call.
		reasonNotValid=null;
	}
	
	public void markInvalid(String reason) {
		valid = false;
		reasonNotValid=reason;
	}
	
	public boolean isValid() {
		return valid;
	}

	
	public String getReasonNotValid() {
		return reasonNotValid;
	}
	
	public boolean isExpired() {
		java.util.Date now  = new java.util.Date();
		// Expired once the stored date is before the current instant. Throws NullPointerException
		// if no date was set.
		return fieldCellPermitDate.getDate().before(now);
	}
	  
	// Constructors
	/**
	 * CellPermit <p>
	 *
	 */
	public CellPermit() {
		super();
	}

	/**
	 * CellPermit <p>
	 * 
	 * @param aCellName
	 * @param aCellPermitDate
	 * @param currentCellKey
	 * @param nextCellKey
	 */
	public CellPermit(CellName aCellName, CellPermitDate aCellPermitDate, CellKey currentCellKey, CellKey nextCellKey) {
		this();
		initialize(aCellName, aCellPermitDate, currentCellKey, nextCellKey);
	}

	/**
	 * CellPermit <p>
	 * 
	 * @param aString
	 * @throws ParseException 
	 */
	public CellPermit(String aString) throws ParseException {
		this();
		initialize(aString);
	}

	// Methods

	/**
	 * calculateCellPermitChecksum <p>
	 * 
	 */
	public void calculateCellPermitChecksum() {
		// Setters do not update the checksum. Call this after changing the name, the date or
		// either key.
		fieldCellPermitChecksum.calculate(fieldCellName, fieldCellPermitDate, fieldCurrentCellKey, fieldNextCellKey);
	}

	/**
	 * decryptCurrentCellKey <p>
	 * 
	 * @param anHardwareId
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void decryptCurrentCellKey(HardwareId anHardwareId)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldCurrentCellKey.decrypt(anHardwareId);
	}

	/**
	 * decryptCellPermitChecksum <p>
	 * 
	 * @param anHardwareId
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void decryptCellPermitChecksum(HardwareId anHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldCellPermitChecksum.decrypt(anHardwareId);
	}

	/**
	 * decryptNextCellKey <p>
	 * 
	 * @param anHardwareId
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void decryptNextCellKey(HardwareId anHardwareId)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldNextCellKey.decrypt(anHardwareId);
	}

	/**
	 * encryptCurrentCellKey <p>
	 * 
	 * @param anHardwareId
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void encryptCurrentCellKey(HardwareId anHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldCurrentCellKey.encrypt(anHardwareId);
	}

	/**
	 * encryptCellPermitChecksum <p>
	 * 
	 * @param anHardwareId
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void encryptCellPermitChecksum(HardwareId anHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldCellPermitChecksum.encrypt(anHardwareId);
	}

	/**
	 * encryptNextCellKey <p>
	 * 
	 * @param anHardwareId
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public void encryptNextCellKey(HardwareId anHardwareId)
		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		fieldNextCellKey.encrypt(anHardwareId);
	}

	/**
	 * getCurrentCellKey
	 * @return Returns the currentCellKey.
	 */
	public CellKey getCurrentCellKey() {
		return fieldCurrentCellKey;
	}

	/**
	 * getCellName
	 * @return Returns the cellName.
	 */
	public CellName getCellName() {
		return fieldCellName;
	}

	/**
	 * getCellPermitChecksum
	 * @return Returns the cellPermitChecksum.
	 */
	public CellPermitChecksum getCellPermitChecksum() {
		return fieldCellPermitChecksum;
	}

	/**
	 * getCellPermitDate
	 * @return Returns the cellPermitDate.
	 */
	public CellPermitDate getCellPermitDate() {
		return fieldCellPermitDate;
	}

	/**
	 * getNextCellKey
	 * @return Returns the nextCellKey.
	 */
	public CellKey getNextCellKey() {
		return fieldNextCellKey;
	}

	/**
	 * getString
	 * @return Returns the string.
	 */
	public String getString() {
		// Builds the 64-character layout: 8 name + 8 date + 16 current key + 16 next key + 16
		// checksum. Keys and checksum are taken in encrypted form, the same form setString reads
		// back.
		return fieldCellName.getString()
			+ fieldCellPermitDate.getString()
			+ fieldCurrentCellKey.getEncryptedString()
			+ fieldNextCellKey.getEncryptedString()
			+ fieldCellPermitChecksum.getEncryptedString();
	}

	/**
	 * initialize <p>
	 * 
	 * @param aCellName
	 * @param aCellPermitDate
	 * @param currentCellKey
	 * @param nextCellKey
	 */
	public void initialize(CellName aCellName, CellPermitDate aCellPermitDate, CellKey currentCellKey, CellKey nextCellKey) {
		fieldCellName = aCellName;
		fieldCellPermitDate = aCellPermitDate;
		fieldCurrentCellKey = currentCellKey;
		fieldNextCellKey = nextCellKey;
		// The checksum is created empty here and is not computed from the given fields.
		fieldCellPermitChecksum = new CellPermitChecksum();
	}

	/**
	 * initialize <p>
	 * 
	 * @param aString
	 * @throws ParseException 
	 */
	public void initialize(String aString) throws ParseException {
		// The first four objects are replaced by setString. The checksum object must exist
		// beforehand, because setString only fills it.
		fieldCellName = new CellName();
		fieldCellPermitDate = new CellPermitDate();
		fieldCurrentCellKey = new CellKey();
		fieldNextCellKey = new CellKey();
		fieldCellPermitChecksum = new CellPermitChecksum();
		setString(aString);
	}

	/**
	 * setCurrentCellKey
	 * @param currentCellKey The currentCellKey to set.
	 */
	public void setCurrentCellKey(CellKey currentCellKey) {
		fieldCurrentCellKey = currentCellKey;
	}

	/**
	 * setCellName
	 * @param cellName The cellName to set.
	 */
	public void setCellName(CellName cellName) {
		fieldCellName = cellName;
	}

	/**
	 * setCellPermitDate
	 * @param cellPermitDate The cellPermitDate to set.
	 */
	public void setCellPermitDate(CellPermitDate cellPermitDate) {
		fieldCellPermitDate = cellPermitDate;
	}

	/**
	 * setNextCellKey
	 * @param nextCellKey The nextCellKey to set.
	 */
	public void setNextCellKey(CellKey nextCellKey) {
		fieldNextCellKey = nextCellKey;
	}

	/**
	 * setString
	 * @param aString The string to set.
	 * @throws ParseException 
	 */
	public void setString(String aString) throws ParseException {
		// Slices at fixed offsets: 0-8, 8-16, 16-32, 32-48 and 48-64. Input shorter than 64
		// characters throws StringIndexOutOfBoundsException, and characters past 64 are ignored.
		int startIndex = 0;
		int endIndex = startIndex + 8;
		fieldCellName = new CellName(aString.substring(startIndex, endIndex));
		startIndex = endIndex;
		endIndex = startIndex + CellPermitDate.STRING_LENGTH;
		fieldCellPermitDate = new CellPermitDate(aString.substring(startIndex, endIndex));
		startIndex = endIndex;
		endIndex = startIndex + 16;
		// Each key is built from its 16-character encrypted text as read, with null as the first
		// argument.
		fieldCurrentCellKey = new CellKey(null,aString.substring(startIndex, endIndex));
		startIndex = endIndex;
		endIndex = startIndex + 16;
		fieldNextCellKey = new CellKey(null,aString.substring(startIndex, endIndex));
		startIndex = endIndex;
		endIndex = startIndex + 16;
		// The checksum is updated in place, unlike the other fields. Calling setString on a permit
		// from the no-argument constructor therefore throws NullPointerException here.
		fieldCellPermitChecksum.setEncryptedString(aString.substring(startIndex, endIndex));
	}

	public String toString() {
		String toString = getClass().getName() + "(";
		toString = toString + getString();
		toString = toString + ")\n";
		return toString;
	}

	/**
	 * verifyCellPermitChecksum <p>
	 * 
	 * @throws CellPermitChecksumException
	 */
	public void verifyCellPermitChecksum() throws CellPermitChecksumException {
		// Throws CellPermitChecksumException when the stored checksum does not agree with the
		// name, date and keys.
		fieldCellPermitChecksum.verify(fieldCellName, fieldCellPermitDate, fieldCurrentCellKey, fieldNextCellKey);
	}
}
