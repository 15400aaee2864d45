package dk.sybemex.enc.s63;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * CellPermitDate <p>
 * 
<pre>
File structure - Table 8.2 Summary of the Layout of a Cell Permit
PERMIT		8 chars	9-16
Expiration date is encoded as an 8-byte ASCII character string in the form YYYYMMDD where
YYYY represents the year (4 bytes)
MM is the month (2 byte) and DD is the day (2 bytes).
</pre>
 */
public class CellPermitDate extends Date {

	// Constants (inherited from Date, set for this format)
	static {
		// Sets the format to year, month and day as digits, 8 characters long. This matches the
		// date slice that CellPermit.setString cuts at offsets 8-16.
		SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
		STRING_LENGTH = 8;
	}

	// Constructors
	/**
	 * CellPermitDate <p>
	 *
	 */
	public CellPermitDate() {
		super();
	}

	
	/**
	 * CellPermitDate <p>
	 *
	 */
	public CellPermitDate(String aString) throws ParseException {
		super();
		initialize(aString);
	}

	
	/**
	 * CellPermitDate <p>
	 *
	 */
	public CellPermitDate(java.util.Date aDate) {
		super();
		initialize(aDate);
	}

}
