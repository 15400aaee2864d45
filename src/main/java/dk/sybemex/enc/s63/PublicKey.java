package dk.sybemex.enc.s63;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

/**
 * PublicKey <p>
 * 
<pre>
A DSA public key; its text is p, q, g and y in S-63 text form.
</pre>
 */
public class PublicKey {

	// Properties
	private DSAPublicKey fieldDsaPublicKey;

	// Constructors
	/**
	 * PublicKey <p>
	 * 
	 * @param aDSAPublicKey
	 */
	public PublicKey(DSAPublicKey aDSAPublicKey) {
		super();
		initialize(aDSAPublicKey);
	}

	/**
	 * PublicKey <p>
	 * 
	 * @param pBlockedHexString
	 * @param qBlockedHexString
	 * @param gBlockedHexString
	 * @param yBlockedHexString
	 * @throws InvalidKeySpecException
	 */
	public PublicKey(String pBlockedHexString, String qBlockedHexString, String gBlockedHexString,
		String yBlockedHexString) throws InvalidKeySpecException {
		super();
		initialize(pBlockedHexString, qBlockedHexString, gBlockedHexString, yBlockedHexString);
	}

	// Methods

	/**
	 * getDsaPublicKey
	 * @return Returns the dsaPublicKey.
	 */
	public DSAPublicKey getDsaPublicKey() {
		return fieldDsaPublicKey;
	}

	/**
	 * getString
	 * @return Returns p, q, g and y in S-63 text form.
	 */
	public String getString() {
		DSAParams aDSAParams = fieldDsaPublicKey.getParams();
		return SignatureSupport.blockedHexString("BIG p", aDSAParams.getP())
			+ SignatureSupport.blockedHexString("BIG q", aDSAParams.getQ())
			+ SignatureSupport.blockedHexString("BIG g", aDSAParams.getG())
			+ SignatureSupport.blockedHexString("BIG y", fieldDsaPublicKey.getY());
	}

	/**
	 * initialize <p>
	 * 
	 * @param aDSAPublicKey
	 */
	public void initialize(DSAPublicKey aDSAPublicKey) {
		fieldDsaPublicKey = aDSAPublicKey;
	}

	/**
	 * initialize <p>
	 * 
	 * @param pBlockedHexString
	 * @param qBlockedHexString
	 * @param gBlockedHexString
	 * @param yBlockedHexString
	 * @throws InvalidKeySpecException
	 */
	public void initialize(String pBlockedHexString, String qBlockedHexString, String gBlockedHexString,
		String yBlockedHexString) throws InvalidKeySpecException {
		try {
			initialize((DSAPublicKey) KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(
				SignatureSupport.bigInteger(yBlockedHexString),
				SignatureSupport.bigInteger(pBlockedHexString),
				SignatureSupport.bigInteger(qBlockedHexString),
				SignatureSupport.bigInteger(gBlockedHexString))));
		} catch (NoSuchAlgorithmException ex) {
			throw new InvalidKeySpecException(ex);
		}
	}
}
