/*
 * Checks S-63 signing with three DSA keys: the SA key read as PKCS#8 from IHO.key, and two
 * 1024-bit pairs generated for each test, A with both halves and B with only its private half. It
 * covers reading the SA public key from a certificate, authenticating a data server certificate
 * from a cell signature file, and signing cell data and self-signed certificates; the repository
 * root is the same resources folder.
 */
package dk.sybemex.enc.s63;

import static org.junit.Assert.*;

import dk.sybemex.enc.repository.Repository;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignatureTest {
	static final File RES = new File("src/test/resources");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	S63 s63;
	PrivateKey sa, privA, privB;
	PublicKey pubA;

	@Before
	public void setUp() throws Exception {
		s63 = new S63();
		Repository.setRootdir(RES.getPath());
		Repository.getInstance().sanityCheck();
		sa = new PrivateKey((DSAPrivateKey) KeyFactory.getInstance("DSA").generatePrivate(
			new PKCS8EncodedKeySpec(Files.readAllBytes(new File(RES, "IHO.key").toPath()))));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		generator.initialize(1024);
		KeyPair a = generator.generateKeyPair();
		privA = new PrivateKey((DSAPrivateKey) a.getPrivate());
		pubA = new PublicKey((DSAPublicKey) a.getPublic());
		privB = new PrivateKey((DSAPrivateKey) generator.generateKeyPair().getPrivate());
	}

	@Test
	public void saPublicKeyIsReadFromX509Certificate() throws Exception {
		// One value in text form: groups of four upper-case hex digits joined by single spaces,
		// then a full stop and CR LF; each value follows its own comment line.
		String value = "([0-9A-F]{4} )*[0-9A-F]{4}\\.\r\n";
		assertTrue(s63.getSAPublicKey(new File(RES, "IHO.crt")).getString().matches(
			"// BIG p\r\n" + value + "// BIG q\r\n" + value + "// BIG g\r\n" + value + "// BIG y\r\n" + value));
		assertThrows(SSE05Exception.class, () -> s63.getSAPublicKey(new File(RES, "missing.crt")));
		// A missing file gives SSE05, while a key file given in place of a certificate gives
		// SSE06.
		assertThrows(SSE06Exception.class, () -> s63.getSAPublicKey(new File(RES, "IHO.key")));
		// Neither the certificate read nor the file that fails to parse is left open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// Each descriptor listed in the Linux /proc/self/fd folder must resolve to a file
			// outside RES.
			assertNotEquals(RES.getCanonicalFile(), fd.getCanonicalFile().getParentFile());
		}
	}

	@Test
	public void saPublicKeyComparesWithRepositoryCertificate() throws Exception {
		// With the repository root at RES, IHO.crt matches and other.crt does not.
		assertTrue(s63.compareSAPublicKey(new File(RES, "IHO.crt")));
		assertFalse(s63.compareSAPublicKey(new File(RES, "other.crt")));
	}

	/** A cell signature file whose data server certificate (key A) the signer signed. */
	private File signatureFile(PrivateKey signer, int entries) throws Exception {
		// Drops the comment lines of the certificate text and keeps its values in order.
		String v[] = SignatureSupport.blockedHexStringArray(new Certificate(signer, pubA).getString());
		CellSignatureFile file = new CellSignatureFile(folder.newFile());
		file.createFile();
		for (int i = 0; i < entries; i++) {
			// The first two values fill argument positions one and two and again three and four,
			// so every entry is an identical copy.
			file.addCellSignatureFileEntry(new CellSignatureFileEntry(v[0], v[1], v[0], v[1], v[2], v[3], v[4], v[5]));
		}
		return file.getFile();
	}

	@Test
	public void dataServerCertificateIsAuthenticatedWithSAKey() throws Exception {
		s63.authenticateDataServerCertificate(signatureFile(sa, 1));
		assertThrows(SSE03Exception.class, () -> s63.authenticateDataServerCertificate(signatureFile(privA, 1)));
		// A file with two entries is refused with SSE04, the same as a file holding a non-hex
		// value.
		assertThrows(SSE04Exception.class, () -> s63.authenticateDataServerCertificate(signatureFile(sa, 2)));
		File malformed = signatureFile(sa, 1);
		// Replaces the first four word characters that follow a newline with GGGG, which is not
		// hex.
		MiscellaneousSupport.overwrite(MiscellaneousSupport.read(malformed).replaceFirst("\n\\w{4}", "\nGGGG"), malformed);
		assertThrows(SSE04Exception.class, () -> s63.authenticateDataServerCertificate(malformed));
		assertThrows(SSE07Exception.class, () -> s63.authenticateDataServerCertificate(new File(folder.getRoot(), "none")));
	}

	@Test
	public void cellDataFileSignatureVerifiesUntilFileChanges() throws Exception {
		CellDataFile file = new CellDataFile(folder.newFile());
		MiscellaneousSupport.overwrite("cell", file.getFile());
		Signature signature = file.sign(privA);
		assertTrue(file.verify(signature, pubA));
		// Appending one byte changes the data the signature covers, so the same signature no
		// longer verifies.
		MiscellaneousSupport.append("!", file.getFile());
		assertFalse(file.verify(signature, pubA));
	}

	@Test
	public void selfSignedCertificateVerifiesWithItsOwnKeyAndReadsBack() throws Exception {
		SelfSignedCertificate certificate = new SelfSignedCertificate(privA, pubA);
		assertTrue(certificate.verify());
		// This certificate is signed with B's private key but carries A's public key, so verifying
		// against the carried key fails.
		assertFalse(new SelfSignedCertificate(privB, pubA).verify());
		// A certificate built from the public key alone does not verify.
		assertFalse(new SelfSignedCertificate(pubA).verify());
		String v[] = SignatureSupport.blockedHexStringArray(certificate.getString());
		// The six text values rebuild a certificate that verifies, and so does one read back from
		// a file holding the same text.
		assertTrue(new SelfSignedCertificate(v[0], v[1], v[2], v[3], v[4], v[5]).verify());
		File file = folder.newFile();
		MiscellaneousSupport.overwrite(certificate.getString(), file);
		assertTrue(new SelfSignedCertificate(file).verify());
	}
}
