package dk.sybemex.enc.s63;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/**
 * Wraps an DSA public key and a signature. This certificate is self signed, so there is no 
 * signer info - the public key in the certificate is used to verify this signature.
 */

public class SelfSignedCertificate extends Certificate {
    /** Construct an empty self signed certificate. */
    public SelfSignedCertificate() {
    }

    /** Construct a new certificate from a Hex String
     * @throws InvalidKeySpecException 
     * @throws IOException 
     */
    public SelfSignedCertificate(String[] aBlockedHexStringArray) throws IOException, InvalidKeySpecException {
        // The blocked hex strings are parsed by Certificate. Malformed input raises IOException or
        // InvalidKeySpecException.
        super(aBlockedHexStringArray);
    }

    /** Construct a new self signed certificate from a private key and a public key
     * @param aPrivateKey The private key of this certificate
     * @param aPublicKey The public key of this certificate - this certificate is Self Signed, so this public key is also used to verify signature.
     */
    public SelfSignedCertificate(PrivateKey aPrivateKey, PublicKey aPublicKey) throws InvalidKeyException,
            SignatureException {
        // Signs with the private key. The matching public key is stored, so verify() can check
        // that signature later without a separate signer.
        super(aPrivateKey, aPublicKey);
    }

    /** Construct a new self signed certificate wrapper around a public key
     * @param aPublicKey The public key of this certificate - this certificate is Self Signed, so this public key is also used to verify signature.
     */
    public SelfSignedCertificate(PublicKey aPublicKey) {
        // Holds only a public key. verify() can succeed only after a signature has been set.
        super(aPublicKey);
    }

    public SelfSignedCertificate(PublicKey aPublicKey, Signature aSignature) {
        super(aPublicKey, aSignature);
    }

    /** Construct a new certificate wrapper by reading it from a file (a 6-string SecurityServer exported key)
     * @param aFile The file which contains a SecurityServer exported key
     * @throws IOException 
     * @throws InvalidKeySpecException 
     */
    public SelfSignedCertificate(java.io.File aFile) throws IOException, InvalidKeySpecException {
        // The file must hold a six-string SecurityServer exported key. Read or format errors
        // propagate as IOException or InvalidKeySpecException.
        super(aFile);
    }

    /** Construct a new certificate wrapper and populate it with a public key string 
     * @throws InvalidKeySpecException 
     * @throws IOException **/
    public SelfSignedCertificate(String aDigitalSignaturePublicKeyString) throws IOException, InvalidKeySpecException {
        super(aDigitalSignaturePublicKeyString);
    }

    /**
     * Construct a new certificate wrapper and populate it's signature with values from the specified strings (expected order r,s and public key p,q,g,y)
     * @param rBlockedHexString The r part of the signature
     * @param sBlockedHexString The s part of the signature
     * @param pBlockedHexString The p part of the public key
     * @param qBlockedHexString The q part of the public key
     * @param gBlockedHexString The g part of the public key
     * @param yBlockedHexString The y part of the public key
     * @throws InvalidKeySpecException 
     * @throws IOException 
     */
    public SelfSignedCertificate(String rBlockedHexString, String sBlockedHexString, String pBlockedHexString,
            String qBlockedHexString, String gBlockedHexString, String yBlockedHexString) throws IOException,
            InvalidKeySpecException {
        // The arguments are passed on in the order r, s, p, q, g, y. Swapping any of them gives a
        // different signature or key.
        super(rBlockedHexString, sBlockedHexString, pBlockedHexString, qBlockedHexString, gBlockedHexString,
                yBlockedHexString);
    }

    // ===========================================================================
    /** Verify the signature using the public key of this certificate.
     * @return true if the signature is valid for this certificate, false otherwise
     * @throws SignatureException 
     * @throws InvalidKeyException 
     * */
    public boolean verify() throws InvalidKeyException, SignatureException {
        // The certificate's own public key verifies the signature, so any key pair that signs
        // itself passes this check.
        return verify(getPublicKey());
    }
}
