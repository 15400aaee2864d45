/*
 * Non-modal dialog that shows the S63 user permit string in a read-only text field below a caption
 * label. The permit is fetched while the GUI is built. Any exception there is printed and leaves
 * the field empty, but the dialog can still be shown. main opens the dialog over a new blank frame
 * so it can be viewed on its own.
 */
package dk.sybemex.enc.omgui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class S57UserPermitDialog extends JDialog {
	private JTextField userPermit;
	private JLabel jLabel1;
	private JTextField userPermitTextField;

	public static void main (String[] args) {
		JFrame frame = new JFrame();
		S57UserPermitDialog inst = new S57UserPermitDialog(frame);
		inst.setVisible(true);
	}
	
	public S57UserPermitDialog(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	private void initGUI() {
		try {

			jLabel1 = new JLabel();
			BoxLayout jLabel1Layout = new BoxLayout(jLabel1, javax.swing.BoxLayout.Y_AXIS);
			jLabel1.setLayout(jLabel1Layout);
			getContentPane().add(jLabel1, BorderLayout.NORTH);
			jLabel1.setText(Messages.getString("S57UserPermitDialog.yourPermit"));
			jLabel1.setPreferredSize(new Dimension(392, 16));
			
			userPermitTextField = new JTextField();
			getContentPane().add(userPermitTextField, BorderLayout.CENTER);
			userPermitTextField.setEditable(false);
			
			setSize(400, 300);
			// The permit is fetched after the components are added, so a failing S63 call still
			// leaves the label and the empty field in place.
			userPermitTextField.setText(S63Menu.getUserPermitString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks both press and release, because platforms differ on which of the two events is the
	 * popup trigger. The menu is shown at the click position, relative to the component.
	 */
	private void setComponentPopupMenu(final Component parent, final JPopupMenu menu) {
		parent.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					menu.show(parent, e.getX(), e.getY());
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					menu.show(parent, e.getX(), e.getY());
				}
			}
		});
	}
	
}
