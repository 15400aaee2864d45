package dk.sybemex.enc.s63;

import java.security.spec.InvalidKeySpecException;

/**
 * CellSignatureFileEntry <p>
 * 
<pre>
One entry of a cell signature file, in S-63 text form:
R, S			the data server's signature of the cell data file
R, S, p, q, g, y	the data server certificate (the SA's signature over the data server key)
</pre>
 */
public class CellSignatureFileEntry {

	// Properties
	private Signature fieldSignature;
	private Certificate fieldCertificate;

	// Constructors
	/**
	 * CellSignatureFileEntry <p>
	 * 
	 * @param rBlockedHexString
	 * @param sBlockedHexString
	 * @param certificateRBlockedHexString
	 * @param certificateSBlockedHexString
	 * @param pBlockedHexString
	 * @param qBlockedHexString
	 * @param gBlockedHexString
	 * @param yBlockedHexString
	 * @throws InvalidKeySpecException
	 */
	public CellSignatureFileEntry(String rBlockedHexString, String sBlockedHexString,
		String certificateRBlockedHexString, String certificateSBlockedHexString, String pBlockedHexString,
		String qBlockedHexString, String gBlockedHexString, String yBlockedHexString) throws InvalidKeySpecException {
		super();
		initialize(new Signature(rBlockedHexString, sBlockedHexString), new Certificate(certificateRBlockedHexString,
			certificateSBlockedHexString, pBlockedHexString, qBlockedHexString, gBlockedHexString, yBlockedHexString));
	}

	// Methods

	/**
	 * getCertificate
	 * @return Returns the certificate.
	 */
	public Certificate getCertificate() {
		return fieldCertificate;
	}

	/**
	 * getSignature
	 * @return Returns the signature.
	 */
	public Signature getSignature() {
		return fieldSignature;
	}

	/**
	 * getString
	 * @return Returns the eight values in S-63 text form.
	 */
	public String getString() {
		return fieldSignature.getString() + fieldCertificate.getString();
	}

	/**
	 * initialize <p>
	 * 
	 * @param aSignature
	 * @param aCertificate
	 */
	public void initialize(Signature aSignature, Certificate aCertificate) {
		fieldSignature = aSignature;
		fieldCertificate = aCertificate;
	}
}
