package dk.sybemex.enc.s63;

/**
 * File <p>
 * 
<pre>
Base class of the S-63 file wrappers: holds the java.io.File that is read and written.
</pre>
 */
public class File {

	// Properties
	private java.io.File fieldFile;

	// Constructors
	/**
	 * File <p>
	 *
	 */
	public File() {
		super();
	}

	// Methods

	/**
	 * getFile
	 * @return Returns the file.
	 */
	public java.io.File getFile() {
		return fieldFile;
	}

	/**
	 * initialize <p>
	 * 
	 * @param aFile
	 */
	public void initialize(java.io.File aFile) {
		fieldFile = aFile;
	}
}
