/*
 * Checks what the chart GUI builds with no further setup: the item counts and labels of the Charts
 * and S-63 menus, four cell manager texts from the message bundle, and which files the certificate
 * chooser filter accepts.
 */
package dk.sybemex.enc.omgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class MenusTest {

	@Test
	public void chartsMenuStaysEmptyWithoutDongle() {
		ChartsMenu menu = new ChartsMenu();
		assertEquals("Charts", menu.getText());
		assertEquals(0, menu.getItemCount());
	}

	@Test
	public void s63MenuFallsBackToDefaultLabels() {
		S63Menu menu = new S63Menu();
		assertEquals("S-63", menu.getText());
		// getMnemonic returns an int key code, so the char '6' widens to its code for the
		// comparison.
		assertEquals('6', menu.getMnemonic());
		assertEquals(3, menu.getItemCount());
		assertEquals("Show user permit", menu.getItem(0).getText());
		assertEquals("View SA Digital Certificate...", menu.getItem(1).getText());
		assertEquals("Import SA Digital Certificate...", menu.getItem(2).getText());
	}

	@Test
	public void cellManagerTextsComeFromTheBundle() {
		assertEquals("Name", Messages.getString("S57CellManager.name"));
		assertEquals("Valid", Messages.getString("S57CellManager.valid"));
		assertEquals("Expires", Messages.getString("S57CellManager.expires"));
		assertEquals("Repository", Messages.getString("S57CellManager.repository"));
	}

	@Test
	public void crtFilterTakesFoldersAndCertificatesOnly() {
		CrtFileFilter filter = new CrtFileFilter();
		// A directory passes whatever its name, and a plain file passes only when its last
		// extension is crt in any case: sa.crt.txt fails, and sacrt has no extension at all.
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filter.accept(new File("sa.crt")));
		assertTrue(filter.accept(new File("SA.CRT")));
		assertFalse(filter.accept(new File("sa.crt.txt")));
		assertFalse(filter.accept(new File("sacrt")));
	}

}
