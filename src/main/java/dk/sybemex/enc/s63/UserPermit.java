/*
 * Holds a user permit as three parts: a hardware ID, a checksum and a manufacturer ID. It converts
 * the permit to and from a string of 16, 8 and 4 characters. setString cuts the string into those
 * parts, and getString joins them back in the same order, using the hardware ID's encrypted form.
 * calculateUserPermitChecksum computes the checksum from that encrypted string, and
 * verifyUserPermitChecksum checks it. Both initialize overloads create the checksum object that
 * setString writes into, so one of them must run before setString.
 */
package dk.sybemex.enc.s63;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UserPermit {
  /**
   * Size of a user permit string.
   */
  public static int STRING_LENGTH = 28;

  /**
   * getString uses the encrypted form of this ID, and the checksum is computed from that same
   * form.
   */
  private HardwareId fieldHardwareId;

  private UserPermitChecksum fieldUserPermitChecksum;

  private ManufacturerId fieldManufacturerId;

  /**
   * Leaves all three parts null; call an initialize overload before any other method.
   */
  public UserPermit() {
  }

  public UserPermit(HardwareId aHardwareId, ManufacturerId aManufacturerId) {
    this();
    initialize(aHardwareId, aManufacturerId);
  }

  /**
   * The parsed checksum is stored as read and is not verified here.
   */
  public UserPermit(String aString) throws UserPermitChecksumException {
    this();
    initialize(aString);
  }

  /**
   * Overwrites the stored checksum with one computed from the hardware ID's current encrypted
   * string.
   */
  public void calculateUserPermitChecksum() {
    fieldUserPermitChecksum.calculate(fieldHardwareId);
  }

  public void decryptHardwareId(ManufacturerKey anManufacturerKey)
      throws InvalidKeyException, IllegalBlockSizeException,
      BadPaddingException {
    fieldHardwareId.decrypt(anManufacturerKey);
  }

  public void encryptHardwareId(ManufacturerKey anManufacturerKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException,
      InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    fieldHardwareId.encrypt(anManufacturerKey);
  }

  public HardwareId getHardwareId() {
    return fieldHardwareId;
  }

  public ManufacturerId getManufacturerId() {
    return fieldManufacturerId;
  }

  public UserPermitChecksum getUserPermitChecksum() {
    return fieldUserPermitChecksum;
  }

  public String getString() {
    return fieldHardwareId.getEncryptedString()
        + fieldUserPermitChecksum.getString() + fieldManufacturerId.getString();
  }

  public void initialize(HardwareId aHardwareId,
      ManufacturerId aManufacturerId) {
    fieldHardwareId = aHardwareId;
    // Holds no value until calculateUserPermitChecksum runs.
    fieldUserPermitChecksum = new UserPermitChecksum();
    fieldManufacturerId = aManufacturerId;
  }

  public void initialize(String aString) throws UserPermitChecksumException {
    fieldHardwareId = new HardwareId();
    fieldUserPermitChecksum = new UserPermitChecksum();
    fieldManufacturerId = new ManufacturerId();
    setString(aString);
  }

  public void setHardwareId(HardwareId aHardwareId) {
    fieldHardwareId = aHardwareId;
  }

  public void setManufacturerId(ManufacturerId aManufacturerId) {
    fieldManufacturerId = aManufacturerId;
  }

  public void setString(String aString) {
    int startIndex;
    int endIndex;

    // compute boundary
    startIndex = 0;
    // The first 16 characters are passed as the second HardwareId constructor argument, with null
    // as the first.
    endIndex = startIndex + 16;

    // get string
    try {
      // A string shorter than an end index makes substring throw. For example, a 20-character
      // string fails at the checksum step after the hardware ID has already been replaced.
      fieldHardwareId = new HardwareId(null, aString.substring(startIndex,
          endIndex));
    } catch (HardwareIdException e) {
      // A malformed hardware ID is printed and stops the parsing, as a short string does.
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage(), e);
    }

    // compute next boundary
    startIndex = endIndex;
    endIndex = startIndex + 8;

    // get string
    fieldUserPermitChecksum.setString(aString.substring(startIndex, endIndex));

    // compute next boundary
    startIndex = endIndex;
    // Characters 24 to 27 are the manufacturer ID, and any characters after them are ignored.
    endIndex = startIndex + 4;

    // get string
    fieldManufacturerId = new ManufacturerId(aString
        .substring(startIndex, endIndex));
  }

  @Override
  public String toString() {
    String toString;

    toString = getClass().getName() + "(";
    toString = toString + getString();
    toString = toString + ")\n";

    return toString;
  }

  public void verifyUserPermitChecksum() throws UserPermitChecksumException {
    // Throws UserPermitChecksumException when the stored checksum differs from one recomputed from
    // the encrypted hardware ID string.
    fieldUserPermitChecksum.verify(fieldHardwareId);
  }

}
