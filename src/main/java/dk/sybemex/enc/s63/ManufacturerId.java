package dk.sybemex.enc.s63;

/**
 * ManufacturerId <p>
 * 
<pre>
M_ID				4 chars, as given
</pre>
 */
public class ManufacturerId {

	// Properties
	private String fieldString;

	// Constructors
	/**
	 * ManufacturerId <p>
	 *
	 */
	public ManufacturerId() {
		super();
	}

	/**
	 * ManufacturerId <p>
	 * 
	 * @param aString
	 */
	public ManufacturerId(String aString) {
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
