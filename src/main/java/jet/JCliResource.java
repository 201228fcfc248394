/*
 * Looks up localized messages, errors, labels, dialog texts, debug strings and images by key from
 * the resource/JC bundles. Messages, errors, labels and dialog texts first ask JDesgResource for a
 * value in the matching bundle. When that gives null, they fall back to the inherited Resource
 * lookup on the same bundle, while debug strings and images go to Resource only.
 */
package jet;

import java.awt.Image;

import guitools.util.JDesgResource;

/**
 *  Gets localized UI strings.
 */
public class JCliResource extends Resource {
	
	public static String getMessage(String key) {
		String message;
		if (null != (message = JDesgResource.getResourceValue(key, "resource/JCMessage", true)))
			return message;
		else return Resource.getMessage(key, "resource/JCMessage");
	}
	
	public static String getMessage(String key, Object arg0) {
		String message;
		if (null != (message = JDesgResource.getResourceValue(key, "resource/JCMessage", new Object[]{arg0}, true)))
			return message;
		else return getMessage(key, new Object[]{arg0}, "resource/JCMessage");
	}
	
	public static String getMessage(String key, Object[] args) {
		String message = JDesgResource.getResourceValue(key, "resource/JCMessage", args, true);
		// Both lookups run on every call; the JDesgResource value is returned whenever it is
		// non-null.
		String temp = getMessage(key, args, "resource/JCMessage");
		return null != message ? message : temp;		
	}

	public static String getError(int errorKey,Object[] args) {
		String localizationMsg = JDesgResource.getResourceValue(String.valueOf(errorKey), "resource/JCError", args, true);
		return null != localizationMsg ? localizationMsg : Resource.getError(errorKey, args, "resource/JCError");
	}
	
	/**
	 * Returns the key itself and ignores args.
	 */
	public static String getError(String key,Object[] args) {
		return key;
	}

	/**
	 * Debug strings skip the JDesgResource step; the forms with arguments turn the int key into a
	 * string before the lookup.
	 */
	public static final String getDebug(int key) {
		return Resource.getDebug(key, "resource/JCDebug");
	}

	public static final String getDebug(int key, Object[] args) {
		return getMessage(key + "", args, "resource/JCDebug");
	}

	public static final String getDebug(int key, Object arg0) {
		return getMessage(key + "", new Object[]{arg0}, "resource/JCDebug");
	}
	public static String getLabel(String key) {
		String message;
		if (null != (message = JDesgResource.getResourceValue(key, "resource/JCMisc", true)))
			return message;
		else return getLabel(key, "resource/JCMisc");
	}

	public static String getDlgText(String key, String controlName) {
		String message;
		// Dialog entries are keyed as key.controlName, for example "login.ok".
		String stringkey = key + '.' + controlName;

		if (null != (message = JDesgResource.getResourceValue(stringkey, "resource/JCMisc", true)))
			return message;
		else return getDlgText(key, controlName, "resource/JCMisc");
	}
	public static Image getImage(String key) {
		return getImage(key, "resource/JCImages");
	}
}
