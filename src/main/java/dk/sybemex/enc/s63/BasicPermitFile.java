package dk.sybemex.enc.s63;

import java.io.IOException;
import java.text.ParseException;

/**
 * BasicPermitFile <p>
 * 
<pre>
File structure

File Content - Read from file - Write to file (closing tag separator)
List of BasicPermitFileEntry
</pre>
 */
public class BasicPermitFile extends File {

	// Constructors
	/**
	 * BasicPermitFile <p>
	 *
	 */
	public BasicPermitFile() {
		super();
	}

	/**
	 * BasicPermitFile <p>
	 * 
	 * @param aFile
	 */
	public BasicPermitFile(java.io.File aFile) {
		super();
		initialize(aFile);
	}

	// Methods

	/**
	 * addBasicPermitFileEntry <p>
	 * 
	 * @param anBasicPermitFileEntry
	 * @throws IOException
	 */
	public void addBasicPermitFileEntry(BasicPermitFileEntry anBasicPermitFileEntry) throws IOException {
		// Each entry is written as one line ending in CR LF. Entries in CellSignatureFile get no
		// separator at all.
		MiscellaneousSupport.append(anBasicPermitFileEntry.getString() + "\r\n", getFile());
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
	 * getBasicPermitFileEntries <p>
	 * 
	 * @return
	 * @throws IOException
	 * @throws ParseException 
	 */
	public BasicPermitFileEntry[] getBasicPermitFileEntries() throws IOException, ParseException {
		String aString = MiscellaneousSupport.read(getFile());
		if (aString != null) {
			String aStringArray[] = MiscellaneousSupport.stringArray(aString);
			BasicPermitFileEntry BasicPermitFileEntryArray[] = new BasicPermitFileEntry[aStringArray.length];
			for (int i = 0; i < aStringArray.length; i++) {
				// A line that fails to parse aborts the whole read, and no partial array is
				// returned.
				BasicPermitFileEntryArray[i] = new BasicPermitFileEntry(aStringArray[i]);
			}
			return BasicPermitFileEntryArray;
		} else {
			// Returns null rather than an empty array when the read gives null, so callers must
			// check.
			return null;
		}
	}
}
