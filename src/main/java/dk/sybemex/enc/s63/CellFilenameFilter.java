/*
 * Accepts directory entries whose names have the 12-character cell file form, and optionally keeps
 * only those whose first 8 characters match, ignoring case, the cell name given at construction.
 */
package dk.sybemex.enc.s63;

import java.io.FilenameFilter;

public class CellFilenameFilter implements FilenameFilter {

	// Properties
	private String cellName = null;

	// Constructors
	/**
	 * CellFilenameFilter <p>
	 *
	 */
	public CellFilenameFilter() {
	}

	/**
	 * CellFilenameFilter <p>
	 * 
	 * @param cellName
	 * @throws SSEException
	 */
	public CellFilenameFilter(String cellName) throws SSEException {
		if (cellName.length() == 8) {
			this.cellName = cellName;
		} else {
			throw new SSEException("Cell name must have length 8: " + cellName);
		}
	}

	// Methods

	/**
	 * @param dir
	 * @param name
	 * @return
	 */
	public boolean accept(java.io.File dir, String name) {
		boolean accepted = false;
		// The name must be 12 characters long, with a third character of 1-6 or I-N, a dot at
		// index 8 and three digits after it; for example, "GB4X0000.000" passes.
		boolean isCellFilename = (name.length() == 12
				&& ((name.charAt(2) >= '1' && name.charAt(2) <= '6')
						|| (name.charAt(2) >= 'I' && name.charAt(2) <= 'N'))
				&& name.charAt(8) == '.' && (name.charAt(9) >= '0' && name.charAt(9) <= '9')
				&& (name.charAt(10) >= '0' && name.charAt(10) <= '9') && (name.charAt(11) >= '0' && name.charAt(11) <= '9'));
		if (isCellFilename) {
			boolean matchAnyCellname = (cellName == null);
			// With no cell name set, equalsIgnoreCase(null) returns false, so matchAnyCellname
			// alone decides acceptance.
			boolean cellNameMatch = name.substring(0, 8).equalsIgnoreCase(cellName);
			accepted = (isCellFilename && (matchAnyCellname || cellNameMatch));
		}
		return accepted;
	}
}
