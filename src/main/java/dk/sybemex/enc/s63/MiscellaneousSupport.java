package dk.sybemex.enc.s63;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * MiscellaneousSupport <p>
 * 
 * Hex text, Blowfish and whole-file text helpers of the S-63 classes.
 */
public class MiscellaneousSupport {

	// Methods

	/**
	 * append <p>
	 * 
	 * @param aString
	 * @param aFile
	 * @throws IOException
	 */
	public static void append(String aString, java.io.File aFile) throws IOException {
		write(aString, aFile, true);
	}

	/**
	 * blowfish <p>
	 * 
	 * @param aMode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
	 * @param aKey
	 * @param aByteArray a multiple of 8 bytes
	 * @return the bytes ciphered with Blowfish, ECB, no padding
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] blowfish(int aMode, byte[] aKey, byte[] aByteArray)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher aCipher;
		try {
			aCipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalStateException(e);
		}
		aCipher.init(aMode, new SecretKeySpec(aKey, "Blowfish"));
		return aCipher.doFinal(aByteArray);
	}

	/**
	 * byteArray <p>
	 * 
	 * @param aHexString
	 * @return the bytes of the hex text
	 * @throws NumberFormatException if the text is not hex
	 */
	public static byte[] byteArray(String aHexString) {
		if (aHexString.length() % 2 != 0) {
			throw new NumberFormatException(aHexString);
		}
		byte[] aByteArray = new byte[aHexString.length() / 2];
		for (int i = 0; i < aByteArray.length; i++) {
			aByteArray[i] = (byte) Integer.parseInt(aHexString.substring(2 * i, 2 * i + 2), 16);
		}
		return aByteArray;
	}

	/**
	 * decrypt <p>
	 * 
	 * @param aKey
	 * @param anEncryptedHexString 8 bytes as hex
	 * @param aLength the number of bytes kept; the padding after them is dropped unjudged
	 * @return the kept bytes as hex
	 */
	public static String decrypt(byte[] aKey, String anEncryptedHexString, int aLength)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] aByteArray = blowfish(Cipher.DECRYPT_MODE, aKey, byteArray(anEncryptedHexString));
		return hexString(Arrays.copyOf(aByteArray, aLength));
	}

	/**
	 * encrypt <p>
	 * 
	 * @param aKey
	 * @param aDecryptedHexString
	 * @param aPadding the byte that fills the block up to 8 bytes
	 * @return the enciphered block as hex
	 */
	public static String encrypt(byte[] aKey, String aDecryptedHexString, int aPadding)
		throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] aByteArray = byteArray(aDecryptedHexString);
		byte[] aBlock = new byte[8];
		Arrays.fill(aBlock, (byte) aPadding);
		System.arraycopy(aByteArray, 0, aBlock, 0, aByteArray.length);
		return hexString(blowfish(Cipher.ENCRYPT_MODE, aKey, aBlock));
	}

	/**
	 * hexString <p>
	 * 
	 * @param aByteArray
	 * @return the bytes as upper-case hex, two digits a byte
	 */
	public static String hexString(byte[] aByteArray) {
		StringBuffer aStringBuffer = new StringBuffer();
		for (int i = 0; i < aByteArray.length; i++) {
			aStringBuffer.append(Integer.toString((aByteArray[i] & 0xff) + 0x100, 16).substring(1));
		}
		return aStringBuffer.toString().toUpperCase();
	}

	/**
	 * overwrite <p>
	 * 
	 * @param aString
	 * @param aFile
	 * @throws IOException
	 */
	public static void overwrite(String aString, java.io.File aFile) throws IOException {
		write(aString, aFile, false);
	}

	/**
	 * read <p>
	 * 
	 * @param aFile
	 * @return the whole text of the file
	 * @throws IOException
	 */
	public static String read(java.io.File aFile) throws IOException {
		return new String(Files.readAllBytes(aFile.toPath()), "ISO-8859-1");
	}

	/**
	 * stringArray <p>
	 * 
	 * @param aString
	 * @return the lines of the text, split at CR LF or LF, empty lines left out
	 */
	public static String[] stringArray(String aString) {
		String lines[] = aString.split("\r?\n");
		List<String> aList = new ArrayList<String>();
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].length() > 0) {
				aList.add(lines[i]);
			}
		}
		return aList.toArray(new String[aList.size()]);
	}

	/**
	 * write <p>
	 * 
	 * @param aString
	 * @param aFile
	 * @param append
	 * @throws IOException
	 */
	private static void write(String aString, java.io.File aFile, boolean append) throws IOException {
		OutputStream anOutputStream = new FileOutputStream(aFile, append);
		try {
			anOutputStream.write(aString.getBytes("ISO-8859-1"));
		} finally {
			anOutputStream.close();
		}
	}
}
