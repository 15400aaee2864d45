package dk.sybemex.enc.omgui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("dk.sybemex.enc.omgui.messages");

	/**
	 * A missing key comes back as "!" + key + "!", which S63Menu.get takes as "use the default".
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
}
