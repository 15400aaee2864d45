/*
 * Prints the cell permits returned by the repository singleton, and prints the stack trace of any
 * exception instead.
 */
package dk.sybemex.enc.s63;

import dk.sybemex.enc.repository.Repository;

import java.util.List;

public class BBBTest {

	public static void main(String[] args) {

		try {
			List<MetaPermitFileEntry> cellPermits = Repository.getInstance().getCellPermits();
			System.out.println(cellPermits);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
