package dk.sybemex.enc.s63;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

/**
 * Signature <p>
 * 
<pre>
A SHA-1 with DSA signature: R and S, held in the DER form that java.security.Signature
verifies (a SEQUENCE of two INTEGERs).
</pre>
 */
public class Signature {

	// Properties
	private byte[] fieldByteArray;

	// Constructors
	/**
	 * Signature <p>
	 * 
	 * @param aByteArray
	 */
	public Signature(byte[] aByteArray) {
		super();
		initialize(aByteArray);
	}

	/**
	 * Signature <p>
	 * 
	 * @param rBlockedHexString
	 * @param sBlockedHexString
	 * @throws InvalidKeySpecException
	 */
	public Signature(String rBlockedHexString, String sBlockedHexString) throws InvalidKeySpecException {
		super();
		initialize(SignatureSupport.bigInteger(rBlockedHexString), SignatureSupport.bigInteger(sBlockedHexString));
	}

	// Methods

	/**
	 * getByteArray
	 * @return Returns the byteArray.
	 */
	public byte[] getByteArray() {
		return fieldByteArray;
	}

	/**
	 * getString
	 * @return Returns R and S in S-63 text form.
	 */
	public String getString() {
		// The DER form: 0x30, length, 0x02, length of R, R, 0x02, length of S, S.
		int rLength = fieldByteArray[3];
		return SignatureSupport.blockedHexString("Signature part R:",
				new BigInteger(Arrays.copyOfRange(fieldByteArray, 4, 4 + rLength)))
			+ SignatureSupport.blockedHexString("Signature part S:",
				new BigInteger(Arrays.copyOfRange(fieldByteArray, 6 + rLength, fieldByteArray.length)));
	}

	/**
	 * initialize <p>
	 * 
	 * @param r
	 * @param s
	 */
	public void initialize(BigInteger r, BigInteger s) {
		byte rByteArray[] = r.toByteArray();
		byte sByteArray[] = s.toByteArray();
		ByteArrayOutputStream aByteArrayOutputStream = new ByteArrayOutputStream();
		aByteArrayOutputStream.write(0x30);
		aByteArrayOutputStream.write(4 + rByteArray.length + sByteArray.length);
		aByteArrayOutputStream.write(0x02);
		aByteArrayOutputStream.write(rByteArray.length);
		aByteArrayOutputStream.write(rByteArray, 0, rByteArray.length);
		aByteArrayOutputStream.write(0x02);
		aByteArrayOutputStream.write(sByteArray.length);
		aByteArrayOutputStream.write(sByteArray, 0, sByteArray.length);
		initialize(aByteArrayOutputStream.toByteArray());
	}

	/**
	 * initialize <p>
	 * 
	 * @param aByteArray
	 */
	public void initialize(byte[] aByteArray) {
		fieldByteArray = aByteArray;
	}
}
