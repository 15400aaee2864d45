/*
 * Wraps a native library that talks to a hardware dongle, through one lazily created instance.
 * KTASK moves negative arguments into the unsigned 16-bit range and calls the native KFUNC, whose
 * int result packs two 16-bit halves. checkDongle sends the validate codes, derives a second
 * command from the reply using RotateLeft and XOR, and throws InvalidDongleException when the
 * second reply differs from the client ID codes. getSerialNo runs checkDongle, then
 * acquireReadAuthorization, then the serial number command, in that order.
 */
package kl;

import java.util.GregorianCalendar;

public class JMain {


  /**
   * Sent with KLCHECK as the second, third and fourth KTASK arguments, in the order 1, 2, 3.
   */
  static final int ValidateCode1 = 0xca49;

  static final int ValidateCode2 = 0xcb5b;

  static final int ValidateCode3 = 0xb0a5;

  /**
   * checkDongle expects these as the low and high halves of its second reply.
   */
  static final int ClientIDCode1 = 0x61b7;

  static final int ClientIDCode2 = 0x9c83;

  /**
   * Sent with READAUTH; ReadCode3 also enters checkDongle's address calculation.
   */
  static final int ReadCode1 = 0xd5f0;

  static final int ReadCode2 = 0x7dd3;

  static final int ReadCode3 = 0x89a7;

  static final int WriteCode1 = 0x8995;

  static final int WriteCode2 = 0xfe0b;

  static final int WriteCode3 = 0x3f74;

  /**
   * Command codes, passed as the first KTASK argument.
   */
  static final int KLCHECK = 0x01;

  static final int READAUTH = 0x02;

  static final int GETSN = 0x03;

  static final int GETVARWORD = 0x04;

  static final int WRITEAUTH = 0x05;

  static final int WRITEVARWORD = 0x06;

  static final int DECREMENTMEM = 0x07;

  static final int GETEXPDATE = 0x08;

  static final int CKLEASEDATE = 0x09;

  static final int SETEXPDATE = 0x0A;

  static final int SETMAXUSERS = 0x0B;

  static final int GETMAXUSERS = 0x0C;

  static final int REMOTEUPDUPT1 = 0x0D;

  static final int REMOTEUPDUPT2 = 0x0E;

  static final int REMOTEUPDUPT3 = 0x0F;

  static final int REMOTEUPDCPT1 = 0x10;

  static final int REMOTEUPDCPT2 = 0x11;

  static final int REMOTEUPDCPT3 = 0x12;

  static final int LAUNCHANTIDEBUGGER = 0x0;

  static final int BASEYEAR = 1990;

  static final int LEASEEXPIRED = 0xfffe;

  static final int SYSDATESETBACK = 0xfffd;

  static final int NOLEASEDATE = 0xfffc;

  static final int LEASEDATEBAD = 0xfffb;

  static final int LASTSYSDATECORRUPT = 0xfffa;

  // Counter operations for remote updating
  static final int REMOTEADD = 0x0;

  static final int REMOTEDATEEXTEND = 0x1;

  static final int REMOTEOR = 0x2;

  static final int REMOTEREPLACE = 0x3;

  static final int REMOTEGETMEMORY = 0x4;

  static final int REMOTESETUSERCT = 0x5;

  static final int REMOTEGETUSERCT = 0x6;

  static final int REMOTEGETDATE = 0x7;

  static final int REMOTEINVALID = 0x8;

  static final int VALIDCOUNT = 0x0;

  static final int NOCOUNTSLEFT = 0x1;

  static final int INVALIDADDRESS = 0x2;

  static final int NOWRITEAUTH = 0x3;

  public static int MenuSize = 1;

  private static JMain instance;

  protected JMain() {
    try {
      System.loadLibrary("keylock");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Synchronized so that concurrent first calls create only one instance and load the library
   * once.
   */
  public static synchronized JMain getInstance() {
    if (instance == null) {
      instance = new JMain();
    }
    return instance;
  }

  private native int KEYBD(int value);

  /**
   * The result packs two 16-bit values, which callers split with & 65535 and >> 16.
   */
  private native int KFUNC(int P1, int P2, int P3, int P4);

  // Maps negative arguments into the unsigned 16-bit range before calling the native routine
  public int KTASK (int P1, int P2, int P3, int P4) {
    int Arg1;
    int Arg2;
    int Arg3;
    int Arg4;
    int RetVal32 = 0;
    
      // RotateLeft returns a short, so results with bit 15 set arrive here negative. Adding 65536
      // restores the 16-bit pattern; for example, -1 becomes 65535.
      if (P1 < 0)
        Arg1 = P1 + 65536;
      else
        Arg1 = P1;
      if (P2 < 0)
        Arg2 = P2 + 65536;
      else
        Arg2 = P2;
      if (P3 < 0)
        Arg3 = P3 + 65536;
      else
        Arg3 = P3;
      if (P4 < 0)
        Arg4 = P4 + 65536;
      else
        Arg4 = P4;
      RetVal32 = KFUNC(Arg1,Arg2,Arg3,Arg4);
      return RetVal32;
    }
  
  /**
   * Rotates a 16-bit value left by Counts bits, moving bit 15 into bit 0. For example, 0x8001
   * rotated once gives 0x0003.
   */
  protected short RotateLeft (int Target, int Counts) {
    int i;
    int LocalTarget = Target;
    
    for (i=0; i < Counts; i++) {
      int HighBit = LocalTarget & 0x8000;
      LocalTarget = (LocalTarget << 1) + (HighBit >> 15);
    }
    // The cast makes results of 0x8000 and above negative.
    return (short)(LocalTarget & 0xffff);
  }
  /**
   * When false, checkDongle still runs the exchange but never throws.
   */
  static final boolean checkDongle = true;
  static final boolean expireCheck = false;
  
  public void checkDongle() throws InvalidDongleException {
    java.util.Calendar ND = new java.util.GregorianCalendar() ;
    java.util.Calendar Expire = new java.util.GregorianCalendar(2007,6,30);
    int RetVal1;
    int RetVal2;
    int TargetAddress;
    int Parm2;
    int Parm3;
    int Parm4;
    int parm;
    
    // challenge-response exchange with the dongle
    TargetAddress = 0;
    Parm3 = ValidateCode3;
    Parm2 = ValidateCode2;
    Parm4 = ValidateCode1;
    parm = KLCHECK;
    RetVal1 = KTASK(parm,Parm4,Parm2,Parm3);
    // The high half goes into RetVal2 before RetVal1 is masked down to the low half, since masking
    // first would lose it.
    RetVal2 = (RetVal1 >> 16) & 65535;
    RetVal1 = RetVal1 & 65535;
    // Rotates the low half by the high half's bottom three bits (0 to 7), then XORs with ReadCode3
    // and the high half; the result becomes the second command.
    TargetAddress = RotateLeft(RetVal1,(RetVal2 & 7)) ^ ReadCode3;
    TargetAddress = TargetAddress ^ RetVal2;
    // Rotates the high half by the low half's bottom four bits (0 to 15).
    Parm2 = RotateLeft(RetVal2,(RetVal1 & 15));
    Parm3 = RetVal1 ^ RetVal2;
    Parm4 = 0;
    parm = TargetAddress ;
    RetVal1 = KTASK(parm,Parm2,Parm3,Parm4);
    RetVal2 = (RetVal1 >> 16) & 65535;
    RetVal1 = RetVal1 & 65535;
    if (checkDongle) {
      if ((RetVal1 != ClientIDCode1) || (RetVal2 != ClientIDCode2) ) {
        throw new InvalidDongleException();
      } //end if
    } //end if
  }

  /**
   * Sends READAUTH with the three read codes and ignores the reply.
   */
  public void acquireReadAuthorization() {

    int RetVal1;
    int Parm2;
    int Parm3;
    int Parm4;
    int parm;
    Parm3 = ReadCode3;
    Parm2 = ReadCode2;
    Parm4 = ReadCode1;
    parm = READAUTH;
    RetVal1 = KTASK(parm,Parm4,Parm2,Parm3);
    return;
  }
  
  /**
   * -1 means unset. Once it is non-negative, getSerialNo returns it in place of the dongle value,
   * although the dongle exchange still runs.
   */
  private int cheat = -1;
  /**
   * A negative inc resets the stored value, so the dongle serial is returned again.
   */
  public int getSerialNo(int inc) {
    cheat = inc;
    return getSerialNo();
  }
  public int getSerialNo() throws InvalidDongleException {
    int Retval1;
    int Parm2;
    int Parm3;
    int Parm4;
    int parm;
    
    // The dongle check and read authorization must both precede the GETSN request.
    checkDongle();
    acquireReadAuthorization();
    Parm3 = 0;
    Parm2 = 0;
    Parm4 = 0;
    parm = GETSN;
    Retval1 = KTASK(parm,Parm4,Parm2,Parm3);
    // Only the low 16 bits are kept, so the serial lies in 0 to 65535.
    Retval1 = Retval1 & 65535;
    if (cheat<0) return Retval1;
    else return cheat;
  }
  
}
