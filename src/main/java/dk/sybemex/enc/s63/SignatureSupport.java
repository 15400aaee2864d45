package dk.sybemex.enc.s63;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

/**
 * SignatureSupport <p>
 * 
<pre>
SHA-1 with DSA signing and the S-63 text form of signatures and keys:
each value follows its own comment line, in upper-case hex in groups of four digits
separated by single spaces, ended by a full stop; lines end in CR LF.
</pre>
 */
public class SignatureSupport {

	// Methods

	/**
	 * bigInteger <p>
	 * 
	 * @param aBlockedHexString
	 * @return the value of the blocked hex
	 * @throws InvalidKeySpecException
	 */
	static BigInteger bigInteger(String aBlockedHexString) throws InvalidKeySpecException {
		try {
			return new BigInteger(aBlockedHexString.replace(" ", ""), 16);
		} catch (NumberFormatException ex) {
			throw new InvalidKeySpecException(aBlockedHexString);
		}
	}

	/**
	 * blockedHexString <p>
	 * 
	 * @param aComment
	 * @param aBigInteger
	 * @return the comment line and the value in S-63 text form
	 */
	static String blockedHexString(String aComment, BigInteger aBigInteger) {
		String aString = aBigInteger.toString(16).toUpperCase();
		while (aString.length() % 4 != 0) {
			aString = "0" + aString;
		}
		return "// " + aComment + "\r\n" + aString.replaceAll("(.{4})(?!$)", "$1 ") + ".\r\n";
	}

	/**
	 * blockedHexStringArray <p>
	 * 
	 * @param aString
	 * @return the values of the text, in order, comment lines left out
	 */
	public static String[] blockedHexStringArray(String aString) {
		String lines[] = MiscellaneousSupport.stringArray(aString);
		List<String> aList = new ArrayList<String>();
		for (int i = 0; i < lines.length; i++) {
			if (!lines[i].startsWith("//")) {
				aList.add(lines[i].replaceFirst("\\.$", ""));
			}
		}
		return aList.toArray(new String[aList.size()]);
	}

	/**
	 * sha1WithDsa <p>
	 * 
	 * @return a SHA-1 with DSA signature engine
	 * @throws SignatureException
	 */
	private static java.security.Signature sha1WithDsa() throws SignatureException {
		try {
			return java.security.Signature.getInstance("SHA1withDSA");
		} catch (NoSuchAlgorithmException ex) {
			throw new SignatureException(ex);
		}
	}

	/**
	 * signSha1WithDsa <p>
	 * 
	 * @param aByteArray
	 * @param aDSAPrivateKey
	 * @return the signature bytes
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	static byte[] signSha1WithDsa(byte[] aByteArray, DSAPrivateKey aDSAPrivateKey)
		throws InvalidKeyException, SignatureException {
		java.security.Signature aSignature = sha1WithDsa();
		aSignature.initSign(aDSAPrivateKey);
		aSignature.update(aByteArray);
		return aSignature.sign();
	}

	/**
	 * signSha1WithDsa <p>
	 * 
	 * @param aFile
	 * @param aDSAPrivateKey
	 * @return the signature bytes of the file's content
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 */
	public static byte[] signSha1WithDsa(java.io.File aFile, DSAPrivateKey aDSAPrivateKey)
		throws InvalidKeyException, SignatureException, IOException {
		return signSha1WithDsa(Files.readAllBytes(aFile.toPath()), aDSAPrivateKey);
	}

	/**
	 * verifySha1WithDsa <p>
	 * 
	 * @param aByteArray
	 * @param aSignatureByteArray
	 * @param aDSAPublicKey
	 * @return true when the signature of the bytes checks with the key
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	static boolean verifySha1WithDsa(byte[] aByteArray, byte[] aSignatureByteArray, DSAPublicKey aDSAPublicKey)
		throws InvalidKeyException, SignatureException {
		java.security.Signature aSignature = sha1WithDsa();
		aSignature.initVerify(aDSAPublicKey);
		aSignature.update(aByteArray);
		return aSignature.verify(aSignatureByteArray);
	}

	/**
	 * verifySha1WithDsa <p>
	 * 
	 * @param aFile
	 * @param aSignatureByteArray
	 * @param aDSAPublicKey
	 * @return true when the signature of the file's content checks with the key
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 */
	public static boolean verifySha1WithDsa(java.io.File aFile, byte[] aSignatureByteArray, DSAPublicKey aDSAPublicKey)
		throws InvalidKeyException, SignatureException, IOException {
		return verifySha1WithDsa(Files.readAllBytes(aFile.toPath()), aSignatureByteArray, aDSAPublicKey);
	}
}
