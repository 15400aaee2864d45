package dk.sybemex.enc.s63;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;

/**
 * CellSignatureFile <p>
 * 
<pre>
File Content - List of CellSignatureFileEntry
File structure - Table 2
Multiple entries of:
R			20 hex char	+
S			20 hex char	+
CELL NAME	8 char	+
USAGE FIELD	8 char	+
USAGE FIELD	8 char	+
DATE		8 char	+
DATE		8 char	+
INTEGRITY	8 char	+
Total:		88 hex char
</pre>
 */
public class CellSignatureFile extends File {

	// Constructors
	/**
	 * CellSignatureFile <p>
	 *
	 */
	public CellSignatureFile() {
		super();
	}

	/**
	 * CellSignatureFile <p>
	 * 
	 * @param aFile
	 */
	public CellSignatureFile(java.io.File aFile) {
		super();
		initialize(aFile);
	}

	// Methods
	/**
	 * addCellSignatureFileEntry <p>
	 * 
	 * @param anCellSignatureFileEntry
	 * @throws IOException
	 */
	public void addCellSignatureFileEntry(CellSignatureFileEntry anCellSignatureFileEntry) throws IOException {
		// No separator is added between entries, so the file is one continuous run of blocks.
		MiscellaneousSupport.append(anCellSignatureFileEntry.getString(), getFile());
	}

	/**
	 * createFile <p>
	 * 
	 * @throws IOException
	 */
	public void createFile() throws IOException {
		// Overwrites with an empty string, so any earlier entries are discarded.
		MiscellaneousSupport.overwrite("", getFile());
	}

	/**
	 * getSignatureFileEntries <p>
	 * 
	 * @return
	 * @throws IOException
	 * @throws InvalidKeySpecException 
	 */
	public CellSignatureFileEntry[] getSignatureFileEntries() throws IOException, InvalidKeySpecException {
		String hexStringArray[] = SignatureSupport.blockedHexStringArray(MiscellaneousSupport.read(getFile()));
		// Eight blocks make one entry: R, S, name, two usage fields, two dates and integrity. The
		// block count is expected to be a multiple of 8; for example, 16 blocks give 2 entries.
		CellSignatureFileEntry CellSignatureFileEntryArray[] = new CellSignatureFileEntry[hexStringArray.length / 8];
		for (int i = 0; i < hexStringArray.length; i += 8) {
			// Builds the signature from R and S, which fails on invalid values
			new Signature(hexStringArray[i], hexStringArray[i + 1]);
			// Index i / 8 maps blocks 8 to 15 to entry 1.
			CellSignatureFileEntryArray[i / 8] = new CellSignatureFileEntry(
				hexStringArray[i],
				hexStringArray[i + 1],
				hexStringArray[i + 2],
				hexStringArray[i + 3],
				hexStringArray[i + 4],
				hexStringArray[i + 5],
				hexStringArray[i + 6],
				hexStringArray[i + 7]);
		}
		return CellSignatureFileEntryArray;
	}
}
