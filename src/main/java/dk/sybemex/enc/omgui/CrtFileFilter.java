package dk.sybemex.enc.omgui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and certificate files (".crt", in any case) in a file chooser.
 */
public class CrtFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".crt");
	}

	public String getDescription() {
		return "Certificates (*.crt)";
	}
	
}
