package dk.sybemex.enc.s63;

import java.text.ParseException;

/**
 * MetaPermitFileEntry <p>
 * 
<pre>
One line of a permit file: the 64-char cell permit, then four comma-separated
numeric fields, which may be empty.
</pre>
 */
public class MetaPermitFileEntry extends BasicPermitFileEntry {

	// Constructors
	/**
	 * MetaPermitFileEntry <p>
	 * 
	 * @param aString
	 * @throws ParseException if the line is of another form
	 */
	public MetaPermitFileEntry(String aString) throws ParseException {
		super();
		initialize(aString);
	}

	// Methods

	/**
	 * initialize <p>
	 * 
	 * @param aString
	 * @throws ParseException
	 */
	public void initialize(String aString) throws ParseException {
		if (!aString.matches("[A-Z0-9]{" + CellPermit.STRING_LENGTH + "}(,[0-9]*){4}")) {
			throw new ParseException("Not a permit file line: " + aString, 0);
		}
		super.initialize(aString.substring(0, CellPermit.STRING_LENGTH));
	}
}
