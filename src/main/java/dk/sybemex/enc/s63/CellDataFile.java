package dk.sybemex.enc.s63;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;

/**
 * CellDataFile <p>
 * 
<pre>
File Content - EHTS compressed cell data file
Usage note(s):
- See also File
</pre>
 */
public class CellDataFile extends File {

	// Constructors
	/**
	 * CellDataFile <p>
	 *
	 */
	public CellDataFile() {
		super();
	}

	/**
	 * CellDataFile <p>
	 * 
	 * @param aFile
	 */
	public CellDataFile(java.io.File aFile) {
		super();
		initialize(aFile);
	}

	// Methods
	/**
	 * sign <p>
	 * 
	 * @param anPrivateKey
	 * @return
	 * @throws InvalidKeyException
	 * @throws SignatureException 
	 * @throws IOException 
	 */
	public Signature sign(PrivateKey anPrivateKey) throws InvalidKeyException, SignatureException, IOException {
		// Signs the file contents with SHA-1/DSA, using the DSA key held by anPrivateKey.
		return new Signature(SignatureSupport.signSha1WithDsa(getFile(), anPrivateKey.getDsaPrivateKey()));
	}

	/**
	 * verify <p>
	 * 
	 * @param anSignature
	 * @param anPublicKey
	 * @return
	 * @throws InvalidKeyException
	 * @throws SignatureException 
	 * @throws IOException 
	 */
	public boolean verify(Signature anSignature, PublicKey anPublicKey)
		throws InvalidKeyException, SignatureException, IOException {
		// Checks the raw signature bytes against the file contents, using the DSA public key from
		// anPublicKey.
		return SignatureSupport.verifySha1WithDsa(getFile(), anSignature.getByteArray(), anPublicKey.getDsaPublicKey());
	}
}
