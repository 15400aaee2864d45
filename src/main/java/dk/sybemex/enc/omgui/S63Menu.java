/*
 * Submenu of S63 actions: show the user permit in a selectable field, show the SA public key, and
 * import a new SA root certificate after the user confirms its public key. Labels and the mnemonic
 * come from the message bundle through get(), which falls back to built-in defaults. Each action
 * finds its frame through the popup's invoker. Any exception is both logged and shown in an error
 * dialog.
 */
package dk.sybemex.enc.omgui;

import dk.sybemex.enc.s63.S63;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class S63Menu extends JMenu {

	private static final Logger log = Logger.getLogger(S63Menu.class.getName());

	// defaults, used when the resource bundle has no value for the corresponding property.
	private final String defaultText = "S-63";
	private final String defaultMnemonic = "6";

	private static final String showUserPermitLbl = "showUserPermitLbl";
	private static final String viewSACertLbl = "viewSACertLbl";
	private static final String importSACertLbl = "importSACertLbl";
	
	/**
	 * Any S63 failure is thrown to the caller, which for S57UserPermitDialog means its field stays
	 * empty.
	 */
	public static String getUserPermitString() throws Exception {
		return S63.getInstance().getUserPermit().getString();
	}

	public static void abc() throws Exception {
		S63.getInstance();
	}
	
	public S63Menu () {
		
		// whatever prop we need for our menus, we get from the resource bundle here.
		// the default values are used when a property is missing.
		
		setText(get("title", defaultText));
		// Only the first character of the mnemonic property is used, so the default "6" gives the
		// key '6'.
		setMnemonic(get("mnemonic", defaultMnemonic).charAt(0));
		
		add(new AbstractAction(get(showUserPermitLbl, "Show user permit")) {
			public void actionPerformed(ActionEvent evt) {
				JPopupMenu p = (JPopupMenu)getParent();
				JFrame frame = (JFrame)SwingUtilities.getRoot(p.getInvoker());
				try {
					String userPermitStr = S63.getInstance().getUserPermit().getString();
					// An input dialog with the permit as its initial value shows the permit in a
					// text field the user can copy from. The value the dialog returns is ignored.
					JOptionPane.showInputDialog(frame, get("s57permitIs", "Your S57 user permit is: ") , Messages.getString("S63Menu.s57title"), JOptionPane.INFORMATION_MESSAGE, null, null, userPermitStr);
				} catch (Exception e) {
					log.error("", e);
					JOptionPane.showMessageDialog(frame, e.getMessage(), Messages.getString("S63Menu.error"), JOptionPane.ERROR_MESSAGE);
				}			
			}
		});
		
		add(new AbstractAction(get(viewSACertLbl, "View SA Digital Certificate...")) {
			public void actionPerformed(ActionEvent evt) {
				JPopupMenu p = (JPopupMenu)getParent();
				JFrame frame = (JFrame)SwingUtilities.getRoot(p.getInvoker());
				try {
					String saPublicKeyStr = S63.getInstance().getSAPublicKey().getString();
					JOptionPane.showMessageDialog(frame, Messages.getString("S63Menu.13") + saPublicKeyStr);
				} catch (Exception e) {
					log.error("", e);
					JOptionPane.showMessageDialog(frame, e.getMessage(), Messages.getString("S63Menu.error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});		

		add(new AbstractAction(get(importSACertLbl, "Import SA Digital Certificate...")) {
			public void actionPerformed(ActionEvent evt) {				
				JPopupMenu p = (JPopupMenu)getParent();
				JFrame frame = (JFrame)SwingUtilities.getRoot(p.getInvoker());
				try {

					// Checking availability first means an S63 failure is reported before the file
					// chooser opens.
					S63.getInstance(); // ensure S63 is available
					
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fileChooser.addChoosableFileFilter(new CrtFileFilter());
					int returnVal = fileChooser.showOpenDialog(frame);
					
					// Cancel or an error result from the chooser leaves the repository unchanged.
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						
						try {
							
							// read it and display its public key to see if it is the right cert
							String saPublicKeyStr = S63.getInstance().getSAPublicKey(file).getString();

							String importTxt = get("importSACertText", "The public key of the new " +
							 " SA Digital Certificate is shown below. " +
							 "Do you want it to override the existing SA Certificate in the repository?");
							importTxt += ":\n\n" + saPublicKeyStr;
							// Only YES imports the certificate; NO, CANCEL or closing the dialog
							// keeps the existing one.
							int choice = JOptionPane.showConfirmDialog(frame, importTxt);
							if (choice == JOptionPane.YES_OPTION) {
								// import it
								S63.getInstance().importSARootCertificate(file);
							}
							
						} catch (Exception e) {
							log.error("", e);
							JOptionPane.showMessageDialog(frame, e.getMessage(), Messages.getString("S63Menu.error"), JOptionPane.ERROR_MESSAGE);
						}
						
					}

				} catch (Exception e) {
					log.error("", e);
					JOptionPane.showMessageDialog(frame, e.getMessage(), Messages.getString("S63Menu.error"), JOptionPane.ERROR_MESSAGE);
				}
				
			}
		});
	} // end constructor
	
	/**
	 * Looks up "S63Menu." plus the property name. A value that both starts and ends with '!' is
	 * treated as missing and the default is returned, so "!S63Menu.title!" yields "S-63".
	 */
	private String get(String propertyName, String defaultValue) {
		String value = Messages.getString("S63Menu." + propertyName);
		if (value.startsWith("!") && value.endsWith("!")) {
			return defaultValue;
		} else {
			return value;
		}
	}
	
}
