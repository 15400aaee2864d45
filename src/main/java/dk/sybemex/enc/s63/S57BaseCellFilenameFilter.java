package dk.sybemex.enc.s63;

/**
 * Accepts the cell files that CellFilenameFilter accepts whose extension is "000": base cells, not
 * updates.
 */
public class S57BaseCellFilenameFilter extends CellFilenameFilter {

	// Methods

	/**
	 * @param dir
	 * @param name
	 * @return
	 */
	public boolean accept(java.io.File dir, String name) {
		return super.accept(dir, name) && name.endsWith(".000");
	}
}
