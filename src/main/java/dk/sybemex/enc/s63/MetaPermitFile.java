package dk.sybemex.enc.s63;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * MetaPermitFile <p>
 * 
<pre>
File structure
Header lines, which start with ":"
List of MetaPermitFileEntry, one a line
</pre>
 */
public class MetaPermitFile extends File {

	// Constructors
	/**
	 * MetaPermitFile <p>
	 * 
	 * @param aFile
	 */
	public MetaPermitFile(java.io.File aFile) {
		super();
		initialize(aFile);
	}

	// Methods

	/**
	 * getEcsMetaPermitFileEntries <p>
	 * 
	 * @return an entry for each permit line
	 * @throws IOException
	 * @throws ParseException if a permit line is malformed
	 */
	public MetaPermitFileEntry[] getEcsMetaPermitFileEntries() throws IOException, ParseException {
		String aStringArray[] = MiscellaneousSupport.stringArray(MiscellaneousSupport.read(getFile()));
		List<MetaPermitFileEntry> aList = new ArrayList<MetaPermitFileEntry>();
		for (int i = 0; i < aStringArray.length; i++) {
			if (!aStringArray[i].startsWith(":")) {
				aList.add(new MetaPermitFileEntry(aStringArray[i]));
			}
		}
		return aList.toArray(new MetaPermitFileEntry[aList.size()]);
	}
}
