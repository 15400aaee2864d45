package dk.sybemex.enc.omgui;

import dk.sybemex.enc.s63.S63;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;

import org.apache.log4j.Logger;

public class ChartsMenu extends JMenu {

	private static String defaultText = "Charts";
	private int defaultMnemonic = KeyEvent.VK_A;
	private static final Logger log = Logger.getLogger(ChartsMenu.class.getName());
	
	public ChartsMenu () {
		
		super("Charts");
		
		// test if the S-63 lib is usable and init it:
		try {
			// The call only checks that S-63 can start. Any exception skips the mnemonic and both
			// submenus, so the menu stays an empty "Charts" entry.
			S63.getInstance();
			setText(defaultText);
			setMnemonic(defaultMnemonic);
			// add whatever submenus we want to:
			add(new S57Menu(this));
			add(new S63Menu());
			
		} catch (Exception e) {
			// S-63 is not usable, so the menu is left without submenus
			setFocusable(false);
			log.error("S63 support not enabled: ", e);
		}
		
	}
	
}
