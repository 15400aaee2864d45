/*
 * Checks at construction that the S63 singleton can be obtained. On any Throwable it shows an
 * error dialog and exits with status 1.
 */
package dk.sybemex.enc.omgui;

import dk.sybemex.enc.s63.S63;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This Class ensures that S63 is usable. If not, the program quits.
 */
public class DongleEnforcer {

    public DongleEnforcer() {

    	try {
    		S63.getInstance();
    	}
    	catch (Throwable e) {

    		Runnable runInEDT = new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(null, "Dongle check error, exiting");
					System.exit(1);
				}
			};
			
			// The dialog and exit run directly when already on the event dispatch thread, and are
			// queued there otherwise.
			if (SwingUtilities.isEventDispatchThread()) {
				runInEDT.run();
			} else {
				SwingUtilities.invokeLater(runInEDT);
			}
			
    		
    	}
    	
    }
    
    public static void main (String[] args) {
    	new DongleEnforcer();
    }
    
}
