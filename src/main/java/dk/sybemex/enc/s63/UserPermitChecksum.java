package dk.sybemex.enc.s63;

public class UserPermitChecksum extends Crc32Checksum {
  public UserPermitChecksum() {
  }

  public UserPermitChecksum(byte[] aByteArray) {
    this();
    initialize(aByteArray);
  }

  public UserPermitChecksum(HardwareId aHardwareId) {
    this();
    initialize(aHardwareId);
  }

  public UserPermitChecksum(String aString) {
    this();
    initialize(aString);
  }

  /**
   * Calculates this user permit checksum. The calculated checksum refers to
   * the given data.
   */
  public void calculate(HardwareId aHardwareId) {
    // The CRC32 covers the encrypted hardware ID string and is stored as hex text.
    setString(MiscellaneousSupport.hexString(ChecksumSupport
        .computeCrc32Checksum(aHardwareId.getEncryptedString())));
  }

  public void initialize(HardwareId aHardwareId) {
    calculate(aHardwareId);
  }

  /**
   * Verifies this user permit checksum. The computed checksum refers to
   * the given data.
   */
  public void verify(HardwareId aHardwareId) throws UserPermitChecksumException {
    // The check is exact string equality, so a stored hex value that differs only in letter case
    // still fails.
    if (!getString().equals(
        MiscellaneousSupport.hexString(ChecksumSupport
            .computeCrc32Checksum(aHardwareId.getEncryptedString())))) {
      throw new UserPermitChecksumException();
    }
  }
}
