package dk.sybemex.enc.s63;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/**
 * Certificate <p>
 * 
<pre>
A public key and a signature over that key's text (p, q, g and y in S-63 text form).
Text form: R, S, p, q, g, y.
</pre>
 */
public class Certificate {

	// Properties
	private PublicKey fieldPublicKey;
	private Signature fieldSignature;

	// Constructors
	/**
	 * Certificate <p>
	 *
	 */
	public Certificate() {
		super();
	}

	/**
	 * Certificate <p>
	 * 
	 * @param aPublicKey
	 */
	public Certificate(PublicKey aPublicKey) {
		this();
		initialize(aPublicKey, null);
	}

	/**
	 * Certificate <p>
	 * 
	 * @param aPublicKey
	 * @param aSignature
	 */
	public Certificate(PublicKey aPublicKey, Signature aSignature) {
		this();
		initialize(aPublicKey, aSignature);
	}

	/**
	 * Certificate <p>
	 * 
	 * @param aPrivateKey the signer
	 * @param aPublicKey
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public Certificate(PrivateKey aPrivateKey, PublicKey aPublicKey) throws InvalidKeyException, SignatureException {
		this();
		initialize(aPublicKey, new Signature(SignatureSupport.signSha1WithDsa(aPublicKey.getString().getBytes(),
			aPrivateKey.getDsaPrivateKey())));
	}

	/**
	 * Certificate <p>
	 * 
	 * @param rBlockedHexString
	 * @param sBlockedHexString
	 * @param pBlockedHexString
	 * @param qBlockedHexString
	 * @param gBlockedHexString
	 * @param yBlockedHexString
	 * @throws InvalidKeySpecException
	 */
	public Certificate(String rBlockedHexString, String sBlockedHexString, String pBlockedHexString,
		String qBlockedHexString, String gBlockedHexString, String yBlockedHexString) throws InvalidKeySpecException {
		this();
		initialize(new PublicKey(pBlockedHexString, qBlockedHexString, gBlockedHexString, yBlockedHexString),
			new Signature(rBlockedHexString, sBlockedHexString));
	}

	/**
	 * Certificate <p>
	 * 
	 * @param aBlockedHexStringArray R, S, p, q, g and y
	 * @throws InvalidKeySpecException
	 */
	public Certificate(String[] aBlockedHexStringArray) throws InvalidKeySpecException {
		this(aBlockedHexStringArray[0], aBlockedHexStringArray[1], aBlockedHexStringArray[2],
			aBlockedHexStringArray[3], aBlockedHexStringArray[4], aBlockedHexStringArray[5]);
	}

	/**
	 * Certificate <p>
	 * 
	 * @param aFile holding R, S, p, q, g and y in S-63 text form
	 * @throws IOException
	 * @throws InvalidKeySpecException
	 */
	public Certificate(java.io.File aFile) throws IOException, InvalidKeySpecException {
		this(SignatureSupport.blockedHexStringArray(MiscellaneousSupport.read(aFile)));
	}

	/**
	 * Certificate <p>
	 * 
	 * @param aPublicKeyString p, q, g and y in S-63 text form
	 * @throws InvalidKeySpecException
	 */
	public Certificate(String aPublicKeyString) throws InvalidKeySpecException {
		this();
		String aBlockedHexStringArray[] = SignatureSupport.blockedHexStringArray(aPublicKeyString);
		initialize(new PublicKey(aBlockedHexStringArray[0], aBlockedHexStringArray[1], aBlockedHexStringArray[2],
			aBlockedHexStringArray[3]), null);
	}

	// Methods

	/**
	 * getPublicKey
	 * @return Returns the publicKey.
	 */
	public PublicKey getPublicKey() {
		return fieldPublicKey;
	}

	/**
	 * getString
	 * @return Returns R, S, p, q, g and y in S-63 text form.
	 */
	public String getString() {
		return fieldSignature.getString() + fieldPublicKey.getString();
	}

	/**
	 * initialize <p>
	 * 
	 * @param aPublicKey
	 * @param aSignature
	 */
	public void initialize(PublicKey aPublicKey, Signature aSignature) {
		fieldPublicKey = aPublicKey;
		fieldSignature = aSignature;
	}

	/**
	 * verify <p>
	 * 
	 * @param aPublicKey the signer's key
	 * @return true when the signature over the key text checks with the signer's key
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public boolean verify(PublicKey aPublicKey) throws InvalidKeyException, SignatureException {
		return fieldSignature != null
			&& SignatureSupport.verifySha1WithDsa(fieldPublicKey.getString().getBytes(), fieldSignature.getByteArray(),
				aPublicKey.getDsaPublicKey());
	}
}
