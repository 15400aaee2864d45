/*
 * Builds a repository root in a temporary folder and checks how cells are enciphered and
 * deciphered with a cell permit, how the permit file is read, and how cell files are counted by
 * folder and extension. Repository is reached through getInstance after setRootdir, and layOutRoot
 * sets the root again before each test. The cells are enciphered here with Blowfish, using keys
 * that match the test permit.
 */
package dk.sybemex.enc.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dk.sybemex.enc.s63.BBBTest;
import dk.sybemex.enc.s63.Cell;
import dk.sybemex.enc.s63.CellKey;
import dk.sybemex.enc.s63.CellPermit;
import dk.sybemex.enc.s63.HardwareId;
import dk.sybemex.enc.s63.MetaPermitFileEntry;
import dk.sybemex.enc.s63.S63;
import dk.sybemex.enc.s63.SSE11Exception;
import dk.sybemex.enc.s63.SSE12Exception;
import dk.sybemex.enc.s63.SSE15Exception;
import dk.sybemex.enc.s63.SSEException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Cells, permit files and the repository, laid out in a temporary root. */
public class RepositoryTest {

	/**
	 * Deciphered with hardware id 3132333438, as PermitTest shows, this permit gives current cell
	 * key C1CB518E9C and next cell key 421571CC66.
	 */
	static final String CELL_PERMIT = "NO4D061320000830BEB9BFE3C7C6CE68B16411FD09F96982795C77B204F54D48";
	static final byte[] DATA = "cell data".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File root;

	@Before
	public void layOutRoot() throws Exception {
		root = folder.newFolder("repository");
		new File(root, "IHO.crt").createNewFile();
		for (String dir : new String[] { "S57", "S63", "SENC" }) {
			new File(root, dir).mkdir();
		}
		// PERMIT.TXT holds a header line, two permits with their trailing comma fields, and a line
		// that is not a permit; listsCellPermits gets back only the two permits, in file order.
		write(new File(root, "PERMIT.TXT"), (":ENC\r\n" + CELL_PERMIT + ",0,,1,\r\n"
			+ CELL_PERMIT.replace("NO4D0613", "NO4D0614") + ",0,0,1,2\r\nnot a permit\r\n").getBytes());
		Repository.setRootdir(root.getPath());
		Repository.getInstance().sanityCheck();
	}

	private static void write(File file, byte[] data) throws Exception {
		Files.write(file.toPath(), data);
	}

	/** An S-63 cell file: a ZIP of DATA, padded to 8 bytes and enciphered with the key. */
	private static Cell encryptedCell(File dir, String fileName, String keyHex) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(zip);
		zipOut.putNextEntry(new ZipEntry(fileName));
		zipOut.write(DATA);
		zipOut.close();
		// Blowfish without padding needs whole 8-byte blocks, so the ZIP is copied into a
		// zero-filled array rounded up to a multiple of 8: a 130-byte ZIP becomes (130 + 7) / 8 *
		// 8 = 136 bytes.
		byte[] padded = Arrays.copyOf(zip.toByteArray(), (zip.size() + 7) / 8 * 8);
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
		// The leading 1 stops BigInteger from dropping leading zero bytes of the key:
		// "1C1CB518E9C" gives the bytes 01 C1 CB 51 8E 9C, and bytes 1 to 5 form the 5-byte key.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(new BigInteger("1" + keyHex, 16).toByteArray(), 1, 6), "Blowfish"));
		File file = new File(dir, fileName);
		write(file, cipher.doFinal(padded));
		return new Cell(file);
	}

	/**
	 * Deciphers the checksum and both keys, verifies the checksum, then marks the permit valid;
	 * decryptCell refuses a permit that has only been parsed.
	 */
	private static CellPermit validPermit() throws Exception {
		CellPermit permit = new CellPermit(CELL_PERMIT);
		HardwareId hardwareId = new HardwareId("3132333438", null);
		permit.decryptCellPermitChecksum(hardwareId);
		permit.decryptCurrentCellKey(hardwareId);
		permit.decryptNextCellKey(hardwareId);
		permit.verifyCellPermitChecksum();
		permit.markValid();
		return permit;
	}

	@Test
	public void decryptsCell() throws Exception {
		File out = folder.newFolder("out");
		new S63().decryptCell(validPermit(), encryptedCell(folder.getRoot(), "NO4D0613.000", "C1CB518E9C"), out, false);
		assertArrayEquals(DATA, Files.readAllBytes(new File(out, "NO4D0613.000").toPath()));
	}

	@Test
	public void refusesToDecryptCell() throws Exception {
		Cell cell = encryptedCell(folder.getRoot(), "NO4D0613.000", "C1CB518E9C");
		File out = folder.newFolder("out");
		try {
			// This permit has only been parsed: it was never deciphered or marked valid, so
			// decryptCell refuses it with SSE12.
			new S63().decryptCell(new CellPermit(CELL_PERMIT), cell, out, false);
			fail();
		} catch (SSE12Exception expected) {
		}
		try {
			// With the trailing boolean left out, the same valid permit and cell give SSE15.
			new S63().decryptCell(validPermit(), cell, out);
			fail();
		} catch (SSE15Exception expected) {
		}
		try {
			// Giving the cell's own data file as the output target is refused with SSE11.
			new S63().decryptCell(validPermit(), cell, cell.getCellDataFile().getFile(), false);
			fail();
		} catch (SSE11Exception expected) {
		}
		// This cell is enciphered with the permit's next key, so deciphering it with the current
		// key fails.
		Cell wrongKey = encryptedCell(folder.getRoot(), "NO4D0613.001", "421571CC66");
		try {
			new S63().decryptCell(validPermit(), wrongKey, out, false);
			fail();
		} catch (SSE12Exception expected) {
			assertEquals("[SSE12] Cell Permit format is incorrect: Invalid key", expected.getMessage());
		}
	}

	@Test
	public void listsCellPermits() throws Exception {
		List<MetaPermitFileEntry> permits = Repository.getInstance().getCellPermits();
		assertEquals(2, permits.size());
		assertEquals(CELL_PERMIT, permits.get(0).getCellPermit().getString());
		assertEquals("NO4D0614", permits.get(1).getCellPermit().getCellName().getString());

		// System.out is redirected to capture what BBBTest.main prints, and it is restored in
		// finally even if main throws.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try {
			BBBTest.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// Each entry prints as its class name and permit string followed by a newline, and the
		// list joins the entries with ", ".
		assertEquals("[" + MetaPermitFileEntry.class.getName() + "(" + CELL_PERMIT + ")\n, "
			+ MetaPermitFileEntry.class.getName() + "(" + CELL_PERMIT.replace("NO4D0613", "NO4D0614") + ")\n]",
			out.toString().trim());
	}

	@Test
	public void listsCells() throws Exception {
		for (String name : new String[] { "S57/GB100001.000", "S57/GB100001.001", "S57/GB100001.002",
				"S57/GB200002.000", "S57/README.TXT", "S63/NO4D0613.000", "S63/NO4D0613.001", "SENC/GB300003.nenc" }) {
			new File(root, name).createNewFile();
		}
		Repository repository = Repository.getInstance();
		// S57 holds four cells, the three GB100001 files and GB200002.000, with README.TXT not
		// counted; two of them end in .000.
		assertEquals(4, repository.getAllS57Cells().length);
		assertEquals(2, repository.getAllS57BaseCells().length);
		assertEquals(2, repository.getAllS63Cells().length);
		assertEquals(1, repository.getAllS63BaseCells().length);
		assertEquals(1, repository.getAllSencCells().length);
		// There are three base cells in all, even though the S57, S63 and SENC base counts above
		// add up to four.
		assertEquals(3, repository.getAllBaseCells().length);
		List<String> paths = Arrays.asList(repository.getAllBaseCellsAbsolutePath());
		assertTrue(paths.contains(new File(root, "SENC/GB300003.nenc").getAbsolutePath()));
		assertTrue(paths.contains(new File(root, "S57/GB200002.000").getAbsolutePath()));

		Cell base = new Cell(new File(root, "S57/GB100001.000"));
		// GB100001 has its base cell and two updates, and its update level, 2, matches the .002
		// file.
		assertEquals(3, repository.getBaseAndUpdateCells(base).length);
		assertEquals(2, repository.getCellUpdateLevel(base));
		// The SENC path is built from the cell name, in the SENC folder with extension nenc, even
		// though no such file was created.
		assertEquals(new File(root, "SENC/GB100001.nenc"), repository.getSencFile(base));
	}

	@Test
	public void licenceCheckedPathsRefuseWithoutDongle() throws Exception {
		Cell cell = encryptedCell(new File(root, "S63"), "NO4D0613.000", "C1CB518E9C");
		// For an S-63 cell with no dongle, getDecryptedFile returns an empty string instead of
		// throwing, while synchronize throws with the cell name and the reason.
		assertEquals("", Repository.getInstance().getDecryptedFile(cell.getCellDataFile().getFile()));
		try {
			Repository.getInstance().synchronize();
			fail();
		} catch (SSEException expected) {
			assertEquals("Problem with cell or permit for NO4D0613: No dongle or dongle invalid", expected.getMessage());
		}
	}
}
