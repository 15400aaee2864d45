/*
 * Signals a user permit checksum that differs from the recomputed one.
 */
package dk.sybemex.enc.s63;

public class UserPermitChecksumException extends Exception {


  public UserPermitChecksumException() {
  }

  public UserPermitChecksumException(String aString) {
    super(aString);
  }

}
