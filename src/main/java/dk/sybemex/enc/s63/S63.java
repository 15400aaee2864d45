package dk.sybemex.enc.s63;

import dk.sybemex.enc.repository.Repository;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kl.InvalidDongleException;
import kl.JMain;

/** Facade/singleton to access the functionality in the s63 classes. */
public class S63 {
    /**
     * Static, so all S63 instances share one ID and key. Each constructor call overwrites both.
     */
    private static ManufacturerId manufacturerId = null;
    private static ManufacturerKey manufacturerKey = null;

    /**
     * The constructor sets this. getSAPublicKey parses with it, so an S63 must have been
     * constructed before any certificate is read.
     */
    protected static CertificateFactory certFactory = null;

    protected static S63 instance = null;

    /** Used to obtain the singleton instance of the s63 facade
     * @throws SSEException
     * @throws InvalidDongleException
     * */
    public static synchronized S63 getInstance() throws SSEException, InvalidDongleException {
        // The dongle check and the read authorization run on every call, even after the instance
        // is cached. A missing dongle therefore fails later calls too. The method is synchronized
        // so the lazy creation yields a single instance.
        JMain.getInstance().checkDongle();
        JMain.getInstance().acquireReadAuthorization();
        if (instance == null) {
            instance = new S63();
        }
        return instance;
    }

    /** Used to initialize s63 - should not be used by application
     * @throws SSEException 
     * 
     */
    public S63() throws SSEException {
        try {
            // A failure here becomes an SSEException that carries only the exception class name.
            certFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException ex) {
            ex.printStackTrace();
            throw new SSEException("Init error: " + ex.getClass().getName());
        }

        // The fixed ID and key set here feed getUserPermit and the hardware ID encryption.
        String M_ID_HEX = "3143";
        manufacturerId = new ManufacturerId(M_ID_HEX);
        String M_KEY_HEX = "<MANUFACTURER_KEY_HEX>";
        manufacturerKey = new ManufacturerKey(M_KEY_HEX);
    }

    // ===========================================================================
    /** Get the manufacturer ID for this S63 installation */
    protected ManufacturerId getManufacturerId() {
        return manufacturerId;
    }

    // ===========================================================================
    /** Get the manufacturer Key for this S63 installation */
    protected ManufacturerKey getManufacturerKey() {
        return manufacturerKey;
    }

    // ===========================================================================
    /** Get the HW ID, encrypted with the manufacturers key */
    protected HardwareId getEncryptedHardwareId() throws SSEException {
        try {
            // A fresh plaintext ID is built on every call and then encrypted in place, so the
            // returned object holds the encrypted form. Every crypto failure is reported as
            // SSEException with the exception class name.
            HardwareId encryptedHardwareId = getDecryptedHardwareId();
            encryptedHardwareId.encrypt(getManufacturerKey());
            return encryptedHardwareId;
        } catch (NoSuchAlgorithmException ex) {
            throw new SSEException("Failed to encrypt hardware ID: " + ex.getClass().getName());
        } catch (InvalidKeyException ex) {
            throw new SSEException("Failed to encrypt hardware ID: " + ex.getClass().getName());
        } catch (NoSuchPaddingException ex) {
            throw new SSEException("Failed to encrypt hardware ID: " + ex.getClass().getName());
        } catch (BadPaddingException ex) {
            throw new SSEException("Failed to encrypt hardware ID: " + ex.getClass().getName());
        } catch (IllegalBlockSizeException ex) {
            throw new SSEException("Failed to encrypt hardware ID: " + ex.getClass().getName());
        }
    }

    // ===========================================================================
    /** Get the plaintext HW ID */
    private HardwareId getDecryptedHardwareId() throws SSEException {
        String hardwareId;
        try {
            // The serial number comes from the dongle. A dongle failure is rethrown as
            // SSEException with the same message.
            hardwareId = new Integer(JMain.getInstance().getSerialNo()).toString();
        } catch (InvalidDongleException e) {
            throw new SSEException(e.getMessage());
        }

        // Pads to at least five digits, for example 123 becomes "00123". Longer serials are kept
        // whole.
        while (hardwareId.length() < 5) {
            hardwareId = "0" + hardwareId; // pad with leading zeroes
        }
        String HW_ID_HEX = "";
        char[] hardwareIdChar = hardwareId.toCharArray();
        // Each character turns into two hex digits, so "00123" becomes "3030313233" ('1' is 0x31,
        // plus 0x100 gives "131", then substring gives "31").
        for (int i = 0; i < hardwareIdChar.length; i++) {
            char c = hardwareId.charAt(i);
            // Each character must give two hex digits, so we add 256 and
            // drop the first digit of the hex result
            // (otherwise leading zeroes will be discarded)
            HW_ID_HEX += Integer.toString((c & 0xff) + 0x100, 16).substring(1);
        }
        try {
            return new HardwareId(HW_ID_HEX, null);
        } catch (HardwareIdException e) {
            e.printStackTrace();
            throw new SSEException(e.getMessage());
        }
    }

    // ===========================================================================
    /** Copy the SA root certificate to the repository. */
    public void importSARootCertificate(java.io.File certificateFile) throws SSEException {
        Repository.getInstance().importSACertificate(certificateFile);
    }

    // ===========================================================================
    /** Get the SA Digital Certificate Public Key - this is retrieved by
     * extracting it from the SA root certificate located in the repository. 
     * @return Public Key (not encrypted)
     * @throws SSE05Exception If the SA root certificate is not found, is null or could not be read
     * @throws SSE06Exception If the SA root certificate could bot be decoded
     */
    public PublicKey getSAPublicKey() throws SSE05Exception, SSE06Exception {
        return getSAPublicKey(Repository.getInstance().getSaCertificateFile());
    }

    // ===========================================================================
    /** Get the SA Digital Certificate Public Key - this is retrieved by
     * extracting it from an SA root certificate supplied as a parameter. 
     * @param a File containing the SA root certificate 
     * @return Public Key (not encrypted)
     * @throws SSE05Exception If the SA root certificate is not found, is null or could not be read
     * @throws SSE06Exception If the SA root certificate could bot be decoded
     */
    public PublicKey getSAPublicKey(java.io.File saDigitalCertificateFile) throws SSE05Exception, SSE06Exception {
        try {

            // A null file raises SSE05 with "null". An unreadable file raises SSE05 with its path.
            // A certificate parse failure raises SSE06.
            if (saDigitalCertificateFile == null) {
                throw new SSE05Exception("null");
            }

            if (!saDigitalCertificateFile.canRead()) {
                throw new SSE05Exception(saDigitalCertificateFile.getAbsolutePath());
            }

            X509Certificate saCert;
            try (InputStream is = new FileInputStream(saDigitalCertificateFile)) {
                saCert = (X509Certificate) certFactory.generateCertificate(is);
            }
            java.security.PublicKey saPublicKey = saCert.getPublicKey();

            // The key is cast to DSA. A certificate with any other key type raises
            // ClassCastException, which is not mapped to an SSE exception.
            return new PublicKey((DSAPublicKey) saPublicKey);

        } catch (IOException ex) {
            throw new SSE05Exception(saDigitalCertificateFile.getAbsolutePath());
        } catch (CertificateException ex) {
            throw new SSE06Exception(saDigitalCertificateFile.getAbsolutePath());
        }
    }

    // ===========================================================================
    /** Compare two SA Digital Certificate Public Key - this is done by
     * extracting two public keys, one from the SA root certificate located in 
     * the repository and the other from an SA root certificate supplied as a parameter. 
     * @param a File containing the SA root certificate 
     * @return true if keys are equal, else false
     * @throws SSE05Exception If the SA root certificate is not found, is null or could not be read
     * @throws SSE06Exception If the SA root certificate could bot be decoded
     */
    public boolean compareSAPublicKey(java.io.File externalSACertificateFile) throws SSE05Exception, SSE06Exception {
        // The keys are compared by their string forms. The external file is read first, so its
        // errors are reported before any repository error.
        PublicKey externalSAPublicKey = getSAPublicKey(externalSACertificateFile);
        return (externalSAPublicKey.getString().compareTo(getSAPublicKey().getString()) == 0);
    }

    // ===========================================================================
    /** Authenticate the Certificate read from the signature file of the supplied cell by
     * means of the SA Digital Certificate Public Key that is retrieved from the
     * SA root certificate that is located in the repository
     * @param cell The cell whose signature file is used
     * @throws SSE03Exception If the validation is not correct
     * @throws SSE04Exception If the data server signature has incorrect format (or signature length ... or from reading the data server certificate)
     * @throws SSE05Exception If the SA root certificate is not found or could not be read
     * @throws SSE06Exception If the SA root certificate could bot be decoded
     * @throws SSE07Exception If the data server signature file could not be found
     */
    public void authenticateDataServerCertificate(Cell cell) throws SSE03Exception, SSE04Exception, SSE05Exception, SSE06Exception, SSE07Exception {
        CellSignatureFile cellSignatureFile = cell.getCellSignatureFile();
        authenticateDataServerCertificate(cellSignatureFile);
    }

    // ===========================================================================
    /** Authenticate the Certificate read from the supplied signature file by
     * means of the SA Digital Certificate Public Key that is retrieved from the
     * SA root certificate that is located in the repository
     * @param a File containing the signature for the data server
     * @throws SSE03Exception If the validation is not correct
     * @throws SSE04Exception If the data server signature has incorrect format (or signature length ... or from reading the data server certificate)
     * @throws SSE05Exception If the SA root certificate is not found or could not be read
     * @throws SSE06Exception If the SA root certificate could bot be decoded
     * @throws SSE07Exception If the data server signature file could not be found
     */
    public void authenticateDataServerCertificate(java.io.File encSignatureFile) throws SSE03Exception, SSE04Exception,
            SSE05Exception, SSE06Exception, SSE07Exception {
        CellSignatureFile cellSignatureFile = new CellSignatureFile(encSignatureFile);
        authenticateDataServerCertificate(cellSignatureFile);
    }

    // ===========================================================================
    /** Authenticate the Certificate read from the supplied cell signature file
     * by means of the SA Digital Certificate Public Key that is retrieved from
     * the SA root certificate that is located in the repository
     * @param cellSignatureFile
     * @throws SSE03Exception If the validation is not correct
     * @throws SSE04Exception If the data server signature has incorrect format (or signature length ... or from reading the data server certificate)
     * @throws SSE05Exception If the SA root certificate is not found or could not be read
     * @throws SSE06Exception If the SA root certificate could bot be decoded
     * @throws SSE07Exception If the data server signature file could not be found
     */
    protected void authenticateDataServerCertificate(CellSignatureFile cellSignatureFile) throws SSE03Exception,
            SSE04Exception, SSE05Exception, SSE06Exception, SSE07Exception {
        // The SA key is read first, so a missing or invalid root certificate (SSE05/SSE06) is
        // reported before the signature file is opened.
        PublicKey saPublicKey = getSAPublicKey();
        CellSignatureFileEntry[] cellSignatureFileEntries;
        try {
            cellSignatureFileEntries = cellSignatureFile.getSignatureFileEntries();
        } catch (IOException ex) {
            throw new SSE07Exception(cellSignatureFile.getFile().getAbsolutePath());
        } catch (InvalidKeySpecException ex) {
            throw new SSE04Exception(cellSignatureFile.getFile().getAbsolutePath());
        }

        // There must be exactly one entry. Zero or several entries raise SSE04, with the count in
        // the message.
        if (cellSignatureFileEntries.length != 1) {
            throw new SSE04Exception(cellSignatureFile.getFile().getAbsolutePath() + ": Only 1 entry supported, not "
                    + cellSignatureFileEntries.length);
        }

        CellSignatureFileEntry cellSignature = cellSignatureFileEntries[0];
        cellSignature.getSignature();
        Certificate dataServerCertificate = cellSignature.getCertificate();

        try {
            // A signature that fails to verify raises SSE03. Key or signature processing errors
            // raise SSE04 instead.
            if (dataServerCertificate.verify(saPublicKey) != true) {
                throw new SSE03Exception(cellSignatureFile.getFile().getAbsolutePath());
            }
        } catch (InvalidKeyException ex) {
            throw new SSE04Exception(cellSignatureFile.getFile().getAbsolutePath());
        } catch (SignatureException ex) {
            throw new SSE04Exception(cellSignatureFile.getFile().getAbsolutePath());
        }
    }

    // ===========================================================================
    /** Read the User Permit, which contains the hardware ID encrypted with the
     * manufacturers key, together with the manufacturer ID. */
    public UserPermit getUserPermit() throws SSEException {
        // Pairs the encrypted hardware ID with the manufacturer ID. The checksum is computed after
        // construction, once both values are set.
        UserPermit userPermit = new UserPermit(getEncryptedHardwareId(), getManufacturerId());
        userPermit.calculateUserPermitChecksum();
        return userPermit;
    }

    // ===========================================================================
    /** Read cell permits from a basic permit file. */
    public BasicPermitFileEntry[] readCellPermitFileEntries(java.io.File cellPermitFile) throws Exception, IOException,
            ParseException {
        BasicPermitFile basicPermitFile = new BasicPermitFile(cellPermitFile);
        BasicPermitFileEntry[] basicPermitFileEntry = basicPermitFile.getBasicPermitFileEntries();
        // Each permit is decrypted and checked in place. Invalid permits are still returned,
        // marked with their reason.
        for (int i = 0; i < basicPermitFileEntry.length; i++) {
            decryptAndCheckCellPermit(basicPermitFileEntry[i].getCellPermit());
        }
        return basicPermitFileEntry;
    }

    // ===========================================================================
    /** Read cell permits from a Meta Permit File. */
    public MetaPermitFileEntry[] readMetaPermitFileEntries(java.io.File metaPermitFile) throws IOException, SSEException {
        try {
            MetaPermitFile permitFile = new MetaPermitFile(metaPermitFile);
            MetaPermitFileEntry[] metaPermitFileEntry = permitFile.getEcsMetaPermitFileEntries();
            for (int i = 0; i < metaPermitFileEntry.length; i++) {
                decryptAndCheckCellPermit(metaPermitFileEntry[i].getCellPermit());
            }
            return metaPermitFileEntry;
        } catch (ParseException ex) {
            throw new SSE12Exception(metaPermitFile.getAbsolutePath());
        }
    }

    // ===========================================================================
    /** Decrypt the cell permit checksum and cell keys with the plaintext hardware ID,
     * verify the checksum and mark the permit valid or invalid accordingly */
    protected void decryptAndCheckCellPermit(CellPermit cellPermit) {
        // Records which step is running so the invalid reason can name it. It is reset to "-"
        // before the checksum is verified.
        String currentDecryptItem = "-";
        try {
            currentDecryptItem = "checksum";
            // Each decryption step fetches the plaintext hardware ID again from the dongle.
            cellPermit.decryptCellPermitChecksum(getDecryptedHardwareId());
            currentDecryptItem = "cell key (current)";
            cellPermit.decryptCurrentCellKey(getDecryptedHardwareId());
            currentDecryptItem = "cell key (next)";
            cellPermit.decryptNextCellKey(getDecryptedHardwareId());
            currentDecryptItem = "-";
            // The checksum is verified only after all three decryptions succeed. markValid is
            // reached only when every step passes. No failure propagates; each one marks the
            // permit invalid instead.
            cellPermit.verifyCellPermitChecksum();
            cellPermit.markValid();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            cellPermit.markInvalid("decrypt of " + currentDecryptItem + " failed");
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            cellPermit.markInvalid("decrypt of " + currentDecryptItem + " failed");
        } catch (BadPaddingException e) {
            e.printStackTrace();
            cellPermit.markInvalid("decrypt of " + currentDecryptItem + " failed");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            cellPermit.markInvalid("decrypt of " + currentDecryptItem + " failed");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            cellPermit.markInvalid("decrypt of " + currentDecryptItem + " failed");
        } catch (CellPermitChecksumException e) {
            e.printStackTrace();
            cellPermit.markInvalid("checksum is incorrect");
        } catch (SSEException e) {
            e.printStackTrace();
            cellPermit.markInvalid(e.getMessage());
        }
    }

    // ===========================================================================
    /** Get all cell permits from the repository, each one decrypted and marked
     * as valid or invalid. */
    public List<MetaPermitFileEntry> getAllCellPermits() throws SSEException {
        try {
            List<MetaPermitFileEntry> permits = Repository.getInstance().getCellPermits();
            for (MetaPermitFileEntry permit : permits) {
                decryptAndCheckCellPermit(permit.getCellPermit());
            }
            return permits;
        } catch (Exception e) {
            throw new SSEException(e.getMessage());
        }
    }

    /**
     * Returns null when the repository holds no permit for the cell. Otherwise the permit is
     * decrypted and marked before it is returned.
     */
    public MetaPermitFileEntry getCellPermit(Cell cell) throws SSEException {
        MetaPermitFileEntry permit = Repository.getInstance().getCellPermit(cell);
        if (permit != null) {
            decryptAndCheckCellPermit(permit.getCellPermit());
        }
        return permit;
    }

    // ===========================================================================
    /** Get the cell permits from the repository that are valid after being
     * decrypted and checked. */
    public List<MetaPermitFileEntry> getAllValidCellPermits() throws SSEException {
        try {
            List<MetaPermitFileEntry> permits = Repository.getInstance().getCellPermits();
            // The first pass decrypts and marks every permit. The second pass keeps only the valid
            // ones, in repository order.
            for (MetaPermitFileEntry permit : permits) {
                decryptAndCheckCellPermit(permit.getCellPermit());
            }
            List<MetaPermitFileEntry> validPermits = new ArrayList<MetaPermitFileEntry>();
            for (MetaPermitFileEntry permit : permits) {
                if (permit.getCellPermit().isValid()) {
                    validPermits.add(permit);
                }
            }
            return validPermits;
        } catch (Exception e) {
            throw new SSEException(e.getMessage());
        }
    }

    // ===========================================================================
    public void printCellPermits(MetaPermitFileEntry[] permits) throws SSEException {
        // Prints one line per permit: name, expiry state and validity, with the reason in
        // parentheses when the permit is invalid.
        for (int i = 0; i < permits.length; i++) {
            boolean valid = permits[i].getCellPermit().isValid();
            boolean expired = permits[i].getCellPermit().isExpired();
            String name = permits[i].getCellPermit().getCellName().getString();
            String reason = permits[i].getCellPermit().getReasonNotValid();
            System.out.print(name + " ");
            System.out.print(expired ? "EXPIRED     " : "NOT_EXPIRED ");
            System.out.print(valid ? "VALID       " : "INVALID    -");
            if (valid == false) {
                System.out.print("(" + reason + ")");
            }
            System.out.println();
        }
    }

    // ===========================================================================
    /** Decrypt a single cell, rejecting invalid or expired permits */
    public void decryptCell(CellPermit cellPermit, Cell encryptedCell, java.io.File destinationDirectory)
            throws SSE12Exception, SSE15Exception, SSE11Exception {
        // The expiry check is always enabled here.
        decryptCell(cellPermit, encryptedCell, destinationDirectory, true);
    }

    // ===========================================================================
    /** Decrypt a single cell, rejecting invalid permits and, if requested, expired ones */
    public void decryptCell(CellPermit cellPermit, Cell encryptedCell, java.io.File destinationDirectory, boolean checkExpired)
            throws SSE12Exception, SSE15Exception, SSE11Exception {

        // Checks run in this order: destination directory (SSE11), permit validity (SSE12), then
        // expiry (SSE15) when requested.
        if (!destinationDirectory.isDirectory()) {
            throw new SSE11Exception(destinationDirectory.toString() + " is not a directory");
        }
        if (!cellPermit.isValid()) {
            throw new SSE12Exception(cellPermit.getReasonNotValid());
        }
        if (checkExpired == true) {
            if (cellPermit.isExpired()) {
                throw new SSE15Exception(cellPermit.getCellPermitDate().getString());
            }
        }

        try {
            // Only the current cell key is used for decryption. A key error maps to SSE12, and an
            // I/O error maps to SSE11 without detail.
            encryptedCell.decrypt(destinationDirectory, cellPermit.getCurrentCellKey());
        } catch (InvalidKeyException ex) {
            throw new SSE12Exception("Invalid key");
        } catch (IOException ex) {
            throw new SSE11Exception();
        }
    }

    // ===========================================================================
    /** Intended to decrypt all cells in the repository; currently it only checks
     * that the SA public key can be read */
    public void decryptCells(java.io.File mediaDir, java.io.File repositorySubDir) throws SSE05Exception, SSE06Exception {
        // Fails with SSE05 or SSE06 when the repository root certificate is missing or
        // undecodable.
        getSAPublicKey();
    }

}
