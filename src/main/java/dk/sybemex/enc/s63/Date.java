package dk.sybemex.enc.s63;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date <p>
 * 
<pre>
Base class of the dates that are held in a fixed text form.
Subclasses set the form and its length in a static block.
</pre>
 */
public class Date {

	// Constants
	protected static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	public static int STRING_LENGTH = 8;

	// Properties
	private java.util.Date fieldDate;

	// Constructors
	/**
	 * Date <p>
	 *
	 */
	public Date() {
		super();
	}

	// Methods

	/**
	 * getDate
	 * @return Returns the date.
	 */
	public java.util.Date getDate() {
		return fieldDate;
	}

	/**
	 * getString
	 * @return Returns the date in its text form.
	 */
	public String getString() {
		return SIMPLE_DATE_FORMAT.format(fieldDate);
	}

	/**
	 * initialize <p>
	 * 
	 * @param aString
	 * @throws ParseException
	 */
	public void initialize(String aString) throws ParseException {
		fieldDate = SIMPLE_DATE_FORMAT.parse(aString);
	}

	/**
	 * initialize <p>
	 * 
	 * @param aDate
	 */
	public void initialize(java.util.Date aDate) {
		fieldDate = aDate;
	}
}
