package dk.sybemex.enc.utils;

import java.awt.Window;

import javax.swing.JFrame;

public class WindowUtils {

	/**
	 * Centres the window on the parent. Call it after the window has its size (after pack).
	 */
	public static void centerOn(JFrame parent, Window window) {
		window.setLocationRelativeTo(parent);
	}
	
}
