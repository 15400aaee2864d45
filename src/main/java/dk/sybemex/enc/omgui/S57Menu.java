/*
 * Submenu with a single item that opens the S57CellManager dialog over the frame owning the menu
 * bar. If opening fails, the error is logged and shown in a message box.
 */
package dk.sybemex.enc.omgui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class S57Menu extends JMenu {
	
	private static final Logger log = Logger.getLogger(S57Menu.class.getName());
	private JMenu parentMenu;
	
	private String defaultText = "S-57";
	private int defaultMnemonic = KeyEvent.VK_C;
	
	public S57Menu(JMenu parentMenu) {
		this.parentMenu = parentMenu;
		setText(defaultText);
		setMnemonic(defaultMnemonic);
		add(new AbstractAction("Manage cells...") { 
			public void actionPerformed(ActionEvent evt) {
				// getParent() here is the enclosing menu's parent popup. The popup's invoker lies
				// inside the frame's hierarchy, so getRoot reaches the window, and the cast
				// assumes that window is a JFrame.
				JPopupMenu p = (JPopupMenu)getParent();
				JFrame frame = (JFrame)SwingUtilities.getRoot(p.getInvoker());
				try {
					new S57CellManager(frame).open();
				} catch (Exception e) {
					log.error("", e);
					JOptionPane.showMessageDialog(frame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
}
