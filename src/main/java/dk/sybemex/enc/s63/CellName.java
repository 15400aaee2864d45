package dk.sybemex.enc.s63;

/**
 * CellName <p>
 * 
<pre>
CELL_NAME			8 chars	1-8
</pre>
 */
public class CellName {

	// Properties
	private String fieldString;

	// Constructors
	/**
	 * CellName <p>
	 *
	 */
	public CellName() {
		super();
	}

	/**
	 * CellName <p>
	 * 
	 * @param aString
	 */
	public CellName(String aString) {
		super();
		initialize(aString);
	}

	// Methods

	/**
	 * getString
	 * @return Returns the string.
	 */
	public String getString() {
		return fieldString;
	}

	/**
	 * initialize <p>
	 * 
	 * @param aString
	 */
	public void initialize(String aString) {
		fieldString = aString;
	}
}
