/*
 * Checks user permits and cell permits in both directions, the basic and meta permit files, and
 * the rejection of malformed ids and keys. The helpers chain the steps each direction needs.
 * userPermit enciphers the hardware id before it computes the checksum. decrypt deciphers the
 * checksum, the current key and the next key, and leaves the checksum check to the caller.
 */
package dk.sybemex.enc.s63;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.InvalidKeyException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The S-63 permits and keys, with the test vectors of the S-63 standard. */
public class PermitTest {

	static final String HW_ID = "3132333438"; // "12348"
	static final String CELL_PERMIT = "NO4D061320000830BEB9BFE3C7C6CE68B16411FD09F96982795C77B204F54D48";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Turns a hardware id, a manufacturer key and a manufacturer id into the 28-character user
	 * permit text; its last four characters are the manufacturer id, as both vectors in
	 * makesUserPermits show.
	 */
	private static String userPermit(String hwId, String mKey, String mId) throws Exception {
		UserPermit permit = new UserPermit(new HardwareId(hwId, null), new ManufacturerId(mId));
		permit.encryptHardwareId(new ManufacturerKey(mKey));
		permit.calculateUserPermitChecksum();
		return permit.getString();
	}

	private static CellPermit decrypt(String cellPermit, String hwId) throws Exception {
		CellPermit permit = new CellPermit(cellPermit);
		HardwareId hardwareId = new HardwareId(hwId, null);
		permit.decryptCellPermitChecksum(hardwareId);
		permit.decryptCurrentCellKey(hardwareId);
		permit.decryptNextCellKey(hardwareId);
		return permit;
	}

	@Test
	public void makesUserPermits() throws Exception {
		assertEquals("73871727080876A07E450C043031", userPermit(HW_ID, "3938373635", "3031"));
		assertEquals("66B5CBFDF7E4139D5B6086C23130", userPermit("3132333435", "3130313231", "3130"));
	}

	@Test
	public void readsUserPermit() throws Exception {
		UserPermit permit = new UserPermit("73871727080876A07E450C043031");
		permit.verifyUserPermitChecksum();
		permit.decryptHardwareId(new ManufacturerKey("3938373635"));
		assertEquals(HW_ID, permit.getHardwareId().getDecryptedString());
		try {
			// This permit differs from the valid one in a single hex digit, so its checksum no
			// longer matches.
			new UserPermit("73871727080876A17E450C043031").verifyUserPermitChecksum();
			fail();
		} catch (UserPermitChecksumException expected) {
		}
	}

	@Test
	public void readsCellPermit() throws Exception {
		CellPermit permit = decrypt(CELL_PERMIT, HW_ID);
		assertEquals("C1CB518E9C", permit.getCurrentCellKey().getDecryptedString());
		assertEquals("421571CC66", permit.getNextCellKey().getDecryptedString());
		permit.verifyCellPermitChecksum();
		assertTrue(permit.isExpired());
		try {
			// With a different hardware id, the checksum check fails.
			decrypt(CELL_PERMIT, "3132333435").verifyCellPermitChecksum();
			fail();
		} catch (CellPermitChecksumException expected) {
		}
	}

	@Test
	public void makesCellPermitThatReadsBack() throws Exception {
		HardwareId hardwareId = new HardwareId(HW_ID, null);
		// Builds the permit from plain values: both keys are enciphered first, then the checksum
		// is calculated, and only then is it enciphered, each step with the same hardware id.
		CellPermit permit = new CellPermit(new CellName("GB100001"), new CellPermitDate(new java.util.Date()),
			new CellKey("0102030405", null), new CellKey("A1A2A3A4A5", null));
		permit.encryptCurrentCellKey(hardwareId);
		permit.encryptNextCellKey(hardwareId);
		permit.calculateCellPermitChecksum();
		permit.encryptCellPermitChecksum(hardwareId);
		// A permit written this way has the same 64-character length as CELL_PERMIT.
		assertEquals(64, permit.getString().length());

		// Reading the new string back through decrypt, the inverse chain, returns the plain keys.
		CellPermit read = decrypt(permit.getString(), HW_ID);
		read.verifyCellPermitChecksum();
		assertEquals("0102030405", read.getCurrentCellKey().getDecryptedString());
		assertEquals("A1A2A3A4A5", read.getNextCellKey().getDecryptedString());
	}

	@Test
	public void writesAndReadsBasicPermitFile() throws Exception {
		BasicPermitFile file = new BasicPermitFile(folder.newFile("PERMIT.TXT"));
		file.createFile();
		String other = CELL_PERMIT.replace("NO4D0613", "NO4D0614");
		// Entries are appended in call order and read back in that order, with their permit
		// strings unchanged.
		file.addBasicPermitFileEntry(new BasicPermitFileEntry(new CellPermit(CELL_PERMIT)));
		file.addBasicPermitFileEntry(new BasicPermitFileEntry(new CellPermit(other)));
		BasicPermitFileEntry[] entries = file.getBasicPermitFileEntries();
		assertEquals(2, entries.length);
		assertEquals(CELL_PERMIT, entries[0].getString());
		assertEquals(other, entries[1].getString());
	}

	@Test
	public void s63MarksPermitsInvalidWithoutDongle() throws Exception {
		java.io.File file = folder.newFile("PERMIT.TXT");
		// Bare permit lines, with no header and no trailing fields, read as two basic entries, and
		// each is marked invalid with the dongle reason.
		MiscellaneousSupport.overwrite(CELL_PERMIT + "\r\n" + CELL_PERMIT + "\r\n", file);
		BasicPermitFileEntry[] entries = new S63().readCellPermitFileEntries(file);
		assertEquals(2, entries.length);
		for (BasicPermitFileEntry entry : entries) {
			assertEquals(false, entry.getCellPermit().isValid());
			assertEquals("No dongle or dongle invalid", entry.getCellPermit().getReasonNotValid());
		}

		// The meta form takes a :DATE header and four comma fields after each permit;
		// printCellPermits writes the name, expiry state, validity and reason on one line.
		MiscellaneousSupport.overwrite(":DATE 20000830\r\n" + CELL_PERMIT + ",0,,1,\r\n", file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try {
			new S63().printCellPermits(new S63().readMetaPermitFileEntries(file));
		} finally {
			System.setOut(stdout);
		}
		assertEquals("NO4D0613 EXPIRED     INVALID    -(No dongle or dongle invalid)", out.toString().trim());

		// A line with only one field after the permit is rejected with SSE12.
		MiscellaneousSupport.overwrite(CELL_PERMIT + ",0\r\n", file);
		try {
			new S63().readMetaPermitFileEntries(file);
			fail();
		} catch (SSE12Exception expected) {
		}
	}

	@Test
	public void rejectsMalformedIdsAndKeys() throws Exception {
		try {
			// Eight hex digits, one byte fewer than the ten in HW_ID, are rejected.
			new HardwareId("31323334", null);
			fail();
		} catch (HardwareIdException expected) {
		}
		try {
			// An enciphered hardware id containing the non-hex character Z is rejected.
			new HardwareId(null, "73871727080876AZ");
			fail();
		} catch (HardwareIdException expected) {
		}
		try {
			// A manufacturer key that is not hex makes userPermit throw InvalidKeyException.
			userPermit(HW_ID, "<MANUFACTURER_KEY_HEX>", "3143");
			fail();
		} catch (InvalidKeyException expected) {
		}
	}
}
