/*
 * Wraps one ResourceBundle loaded when the object is constructed. Lookups return null instead of
 * throwing when the bundle or the key is missing.
 */
package guitools.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedResource {

	private ResourceBundle bundle = null;

	/**
	 * A missing bundle leaves bundle null, so every later lookup returns null.
	 */
	public LocalizedResource(String bundleName, Locale locale) {
		try {
			bundle = ResourceBundle.getBundle(bundleName, locale);
		} catch (MissingResourceException e) {
			bundle = null;
		}

	}

	public LocalizedResource(String bundleName) {
		this(bundleName, Locale.getDefault());
	}

	public String getResourceString(String key) {
		String result;

		if (bundle == null)
			return null;

		try {
			result = bundle.getString(key);
		} catch (MissingResourceException e) {
			result = null;
		}

		return result;
	}

}
