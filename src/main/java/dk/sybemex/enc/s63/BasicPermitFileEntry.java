package dk.sybemex.enc.s63;

import java.text.ParseException;

/**
 * BasicPermitFileEntry <p>
 * 
 * One entry of a Basic Permit File, holding a single CellPermit.
 */
public class BasicPermitFileEntry {

	// Properties
	CellPermit fieldCellPermit;

	// Constructors
	/**
	 * BasicPermitFileEntry <p>
	 *
	 */
	public BasicPermitFileEntry() {
		super();
	}

	/**
	 * BasicPermitFileEntry <p>
	 * 
	 * @param anCellPermit
	 */
	public BasicPermitFileEntry(CellPermit anCellPermit) {
		super();
		initialize(anCellPermit);
	}

	/**
	 * BasicPermitFileEntry <p>
	 * 
	 * @param aString
	 * @throws ParseException 
	 */
	public BasicPermitFileEntry(String aString) throws ParseException {
		super();
		initialize(aString);
	}


	// Methods

	/**
	 * getCellPermit
	 * @return Returns the cellPermit.
	 */
	public CellPermit getCellPermit() {
		return fieldCellPermit;
	}

	/**
	 * getString
	 * @return Returns the string.
	 */
	public String getString() {
		// Throws NullPointerException when no permit was set, as after the no-argument
		// constructor.
		return fieldCellPermit.getString();
	}

	/**
	 * initialize <p>
	 * 
	 * @param anCellPermit
	 */
	public void initialize(CellPermit anCellPermit) {
		setCellPermit(anCellPermit);
	}

	/**
	 * initialize <p>
	 * 
	 * @param aString
	 * @throws ParseException 
	 */
	public void initialize(String aString) throws ParseException {
		setString(aString);
	}

	/**
	 * setCellPermit
	 * @param cellPermit The cellPermit to set.
	 */
	public void setCellPermit(CellPermit cellPermit) {
		this.fieldCellPermit = cellPermit;
	}

	/**
	 * setString
	 * @param string The string to set.
	 * @throws ParseException 
	 */
	public void setString(String string) throws ParseException {
		// Replaces the held permit with a newly parsed one and leaves the previous object
		// unchanged.
		this.fieldCellPermit = new CellPermit(string);
	}

	public String toString() {
		String toString = getClass().getName() + "(";
		toString = toString + getString();
		// The trailing newline makes a printed list show one entry per line.
		toString = toString + ")\n";
		return toString;
	}
}
