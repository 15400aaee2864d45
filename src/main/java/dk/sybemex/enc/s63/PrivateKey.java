package dk.sybemex.enc.s63;

import java.security.interfaces.DSAPrivateKey;

/**
 * PrivateKey <p>
 * 
<pre>
A DSA private key, used to sign cell data files and certificates.
</pre>
 */
public class PrivateKey {

	// Properties
	private DSAPrivateKey fieldDsaPrivateKey;

	// Constructors
	/**
	 * PrivateKey <p>
	 * 
	 * @param aDSAPrivateKey
	 */
	public PrivateKey(DSAPrivateKey aDSAPrivateKey) {
		super();
		initialize(aDSAPrivateKey);
	}

	// Methods

	/**
	 * getDsaPrivateKey
	 * @return Returns the dsaPrivateKey.
	 */
	public DSAPrivateKey getDsaPrivateKey() {
		return fieldDsaPrivateKey;
	}

	/**
	 * initialize <p>
	 * 
	 * @param aDSAPrivateKey
	 */
	public void initialize(DSAPrivateKey aDSAPrivateKey) {
		fieldDsaPrivateKey = aDSAPrivateKey;
	}
}
