package dk.sybemex.enc.s63;

import java.util.zip.CRC32;

/**
 * ChecksumSupport <p>
 * 
 * The CRC-32 checksums of the S-63 permits.
 */
public class ChecksumSupport {

	// Methods

	/**
	 * computeCrc32Checksum <p>
	 * 
	 * @param aString
	 * @return the CRC-32 of the text's bytes, as 4 bytes, high byte first
	 */
	public static byte[] computeCrc32Checksum(String aString) {
		CRC32 aCrc32 = new CRC32();
		aCrc32.update(aString.getBytes());
		long aValue = aCrc32.getValue();
		return new byte[] { (byte) (aValue >> 24), (byte) (aValue >> 16), (byte) (aValue >> 8), (byte) aValue };
	}
}
