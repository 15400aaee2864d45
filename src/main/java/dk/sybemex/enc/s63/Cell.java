package dk.sybemex.enc.s63;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * Cell <p>
 * 
<pre>
An ENC cell: the data file NAME.EXT in a directory, its signature file SNAME.EXT
beside it. EXT is the update number: 000 for the base cell, 001... for updates.
An S-63 data file is a ZIP of the cell, padded to a multiple of 8 bytes and
enciphered with the 5-byte cell key (Blowfish, ECB).
</pre>
 */
public class Cell {

	// Properties
	private java.io.File fieldDirectory;
	private CellName fieldCellName;
	private String fieldExtension;

	// Constructors
	/**
	 * Cell <p>
	 * 
	 * @param aDirectory
	 * @param aName
	 * @param anExtension
	 */
	public Cell(java.io.File aDirectory, String aName, String anExtension) {
		super();
		initialize(aDirectory, aName, anExtension);
	}

	/**
	 * Cell <p>
	 * 
	 * @param aFile the cell data file
	 * @throws SSEException if the file name is not an 8-char cell name, a dot and an extension
	 */
	public Cell(java.io.File aFile) throws SSEException {
		super();
		String aName = aFile.getName();
		if (aName.indexOf('.') != 8) {
			throw new SSEException("Not a cell file name: " + aName);
		}
		initialize(aFile.getParentFile(), aName.substring(0, 8), aName.substring(9));
	}

	// Methods

	/**
	 * decrypt <p>
	 * 
	 * @param aDestinationDirectory
	 * @param aCellKey the decrypted cell key
	 * @return the deciphered cell in the destination directory
	 * @throws InvalidKeyException if the data does not decipher to a ZIP
	 * @throws IOException
	 */
	public Cell decrypt(java.io.File aDestinationDirectory, CellKey aCellKey) throws InvalidKeyException, IOException {
		byte[] aByteArray;
		try {
			aByteArray = MiscellaneousSupport.blowfish(Cipher.DECRYPT_MODE,
				MiscellaneousSupport.byteArray(aCellKey.getDecryptedString()),
				Files.readAllBytes(getCellDataFile().getFile().toPath()));
		} catch (IllegalBlockSizeException e) {
			throw new IOException(e);
		} catch (BadPaddingException e) {
			throw new IOException(e);
		}
		Cell aCell = new Cell(aDestinationDirectory, fieldCellName.getString(), fieldExtension);
		ZipInputStream aZipInputStream = new ZipInputStream(new ByteArrayInputStream(aByteArray));
		try {
			if (aZipInputStream.getNextEntry() == null) {
				throw new InvalidKeyException("Cell does not decrypt with this key: " + fieldCellName.getString());
			}
			OutputStream anOutputStream = new FileOutputStream(aCell.getCellDataFile().getFile());
			try {
				byte[] aBuffer = new byte[8192];
				int count;
				while ((count = aZipInputStream.read(aBuffer)) > 0) {
					anOutputStream.write(aBuffer, 0, count);
				}
			} finally {
				anOutputStream.close();
			}
		} catch (ZipException e) {
			throw new InvalidKeyException("Cell does not decrypt with this key: " + fieldCellName.getString());
		} finally {
			aZipInputStream.close();
		}
		return aCell;
	}

	/**
	 * getCellDataFile
	 * @return Returns the cell data file, NAME.EXT in the directory.
	 */
	public CellDataFile getCellDataFile() {
		return new CellDataFile(new java.io.File(fieldDirectory, fieldCellName.getString() + "." + fieldExtension));
	}

	/**
	 * getCellName
	 * @return Returns the cellName.
	 */
	public CellName getCellName() {
		return fieldCellName;
	}

	/**
	 * getCellSignatureFile
	 * @return Returns the cell signature file, SNAME.EXT beside the data file.
	 */
	public CellSignatureFile getCellSignatureFile() {
		return new CellSignatureFile(new java.io.File(fieldDirectory, "S" + getCellDataFile().getFile().getName()));
	}

	/**
	 * getDirectory
	 * @return Returns the directory.
	 */
	public java.io.File getDirectory() {
		return fieldDirectory;
	}

	/**
	 * getUpdateNumber
	 * @return Returns the extension as a number: 0 for the base cell.
	 */
	public int getUpdateNumber() {
		return Integer.parseInt(fieldExtension);
	}

	/**
	 * initialize <p>
	 * 
	 * @param aDirectory
	 * @param aName
	 * @param anExtension
	 */
	public void initialize(java.io.File aDirectory, String aName, String anExtension) {
		fieldDirectory = aDirectory;
		fieldCellName = new CellName(aName);
		fieldExtension = anExtension;
	}
}
