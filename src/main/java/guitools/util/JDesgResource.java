/*
 * Looks up localized strings, images and UI-descriptor URLs from the property bundles named by the
 * constants below. Every string lookup goes through getResourceValue, which loads a ResourceBundle
 * with the shared class loader and locale, caches it per bundle name and locale, and falls back to
 * the key or to null when the bundle or key is missing. Images map a key to a file name in an
 * image bundle, load it with the AWT toolkit and wait on a MediaTracker. Up to 30 images stay in a
 * most-recently-used list that a daemon thread trims by one entry every 30 seconds. setClassLoader
 * and setLocale change the state that later lookups use.
 */
package guitools.util;

import com.mirevo.util.JRLog;

import guitools.api.DesignerResource;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

import jet.Resource;
import jet.logoResource;

public class JDesgResource extends Resource {


	/**
	 * Its class's loader is the default class loader, both at startup and when loadBundle finds
	 * classLoader null.
	 */
	static final ResourceLoader resourceLoader = new ResourceLoader();

	public static class ResourceLoader {
		public ResourceLoader() {

		}
	}

	public final static String strJWMsg = "resource/JWMessage";//$NON-NLS-1$
	public final static String strJWMisc = "resource/JWMisc";//$NON-NLS-1$
	public final static String strJWSpecRscMisc = "resource/JWSpecialResourceMisc";//$NON-NLS-1$
	public final static String strJWNLSPropertyValue = "resource/JWNLSPropertyValue";//$NON-NLS-1$
	public final static String defaultResourceJar = "resource.jar";
	public final static String fileChooserConfigFile = "resource/JWFileChooser";//$NON-NLS-1$
	public final static String colorChooserConfigFile = "resource/JWColorChooser";//$NON-NLS-1$
	public final static String swingColorChooserConfigFile = "resource/JWSwingColorChooser";//$NON-NLS-1$
	public final static String JRobjectConfigFile = "resource/JWObject";//$NON-NLS-1$
	public final static String JPropertyGroupFile = "resource/JWPropertyGroup";//$NON-NLS-1$
	public final static String strJWToolTip = "resource/JWToolTip";//$NON-NLS-1$
	public final static String strJWProTips = "resource/JWObjectToolTip";//$NON-NLS-1$

	private static ClassLoader classLoader = resourceLoader.getClass()
			.getClassLoader();
	private static Locale locale = Locale.getDefault();
	private static ResourceBundle bundle = null;
	/**
	 * Keys are bundle name + '*' + locale, e.g. "resource/JWMisc*en_US". Entries are never
	 * removed, so a bundle loaded for one locale stays cached after the locale changes.
	 */
	private static Hashtable bundleCache = new Hashtable();
	/**
	 * Parallel lists: index i of each holds the key and image of one entry, with the most recently
	 * used at index 0. Every insert or remove must touch both lists at the same index.
	 */
	private static Vector imageKeys = new Vector(30), imageCache = new Vector(
			30);
	/**
	 * Created on the first image load and reused afterwards. Loads share it one at a time under
	 * loadImage's class lock.
	 */
	private static MediaTracker mediaTracker = null;

	static String companyName = logoResource.CompanyName;
	static String productName = logoResource.ProductName;
	static String supportContact = logoResource.SupportName;
	private static String criticalError =
			"Please contact Examplesoft Support at " +
					supportContact + ". You can continue to use " +
					productName + " as this is not a critical error.\n";
	private static Thread discardThread = null;
	/**
	 * When true, the discard thread's loop ends the next time it wakes up.
	 */
	private static boolean singleThread = false;
	private static Image blankImage = null;

	/**
	 * Spaces become dots before the lookup, so "Save File" is looked up as "Save.File". A missing
	 * key comes back as the dotted key, so the caller gets the original "Save File" instead.
	 */
	public static String getMessage(String key) {
		ENCONDING = null;
		String dottedKey = key.replace(' ', '.');
		String val = getResourceValue(dottedKey, strJWMsg, false);

		if (val.equals(dottedKey))
			return key;
		else
			return val;
	}

	// 获得参数化信息

	public static String getMessage(String key, Object obj) {
		ENCONDING = null;
		// Unlike the one-argument form, spaces are kept and a missing key returns the key
		// unformatted.
		return getResourceValue(key, strJWMsg, new Object[] { obj }, false);
	}

	// 获得带数组的信息

	public static String getMessage(String key, Object[] obj) {
		ENCONDING = null;
		return getResourceValue(key, strJWMsg, obj, false);
	}

	// 获得DebugText 可以参数化信息

	public final static String getDebug(String key, Object obj) {
		ENCONDING = null;
		return getResourceValue(key, "resource/JWDebug",
				new Object[] { obj }, false);
	}

	public final static String getDebug(String key, Object[] obj) {
		ENCONDING = null;
		return getResourceValue(key, "resource/JWDebug", obj, false);
	}

	// 返回匹配的EventKey

	public final static String getEvent(String key) {
		String dottedKey = key.replace(' ', '.');
		String val = getResourceValue(dottedKey, "resource/JWEvent", false);
		if (val.equals(dottedKey))
			return key;
		else
			return val;
	}

	public final static String getLabel(String key) {
		String dottedKey = key.replace(' ', '.');
		String val = getResourceValue(dottedKey, strJWMisc, false);
		if (val.equals(dottedKey))
			return key;
		else
			return val;
	}

	public final static String getSpecialResource(String key) {
		String dottedKey = key.replace(' ', '.');
		String val = getResourceValue(dottedKey, strJWSpecRscMisc, false);
		if (val.equals(dottedKey))
			return key;
		else
			return val;
	}

	/**
	 * The lookup key is prefix.key, e.g. ("Open", "title") gives "Open.title". A missing key
	 * returns that combined string.
	 */
	public final static String getDlgText(String prefix, String key) {
		return getResourceValue(prefix + '.' + key, strJWMisc, false);
	}

	public final static String getDlgText(String prefix, String key, Object[] obj) {
		ENCONDING = null;
		return getResourceValue(prefix + '.' + key, strJWMisc, obj, false);
	}

	public final static String getPropName(String key) {
		String dottedKey = key.replace(' ', '.');
		String val = getResourceValue(dottedKey, JRobjectConfigFile, false);
		if (val.equals(dottedKey))
			return key;
		else
			return val;
	}

	public final static String getPropGroupName(String key) {
		return getResourceValue(key, JPropertyGroupFile, false);
	}

	/** 获得Icon中的图像 */
	public static ImageIcon getIcon(String name) {
		Image img = loadImage(name, "resource/JWImages");
		if (img != null)
			return new ImageIcon(img);
		else
			return null;
	}

	public static Image getIMageInResource(String name) {
		return loadImage(name, "resource/JWImages");
	}

	public static URL readComponent(String name) {
		return readComponent("resource/JWDialog", name);
	}

	public static URL readIconURL(String name) {
		return readComponent("resource/JWImages", "resource/images/", name);
	}

	public static URL readComponent(final String bundleName, final String name) {
		return readComponent(bundleName, "resource/uidescriptors/", name);
	}

	public static URL readComponent(final String bundleName, final String fileName,
			final String name) {

		// The bundle maps a name to a descriptor file name. If the name has no entry, the name
		// itself is used as the file name.
		final String descFileName = getResourceValue(name, bundleName, true);
		if (descFileName == null) {
			// The result is null when the class loader finds no resource at prefix + file name.
			return classLoader.getResource(fileName + name);
		}
		return classLoader.getResource(fileName + descFileName);
	}

	public static String getFileChooser(String name) {
		return getResourceValue(name, fileChooserConfigFile, false);
	}

	public static String getColorChooser(String name) {
		return getResourceValue(name, colorChooserConfigFile, false);
	}

	public static String getSwingColorChooser(String name) {
		return getResourceValue(name, swingColorChooserConfigFile, false);
	}

	public static String getHelpLinkId(String nodeName) {//$NON-NLS-1$
		return getResourceValue(nodeName, "resource/JWHelp", false); //$NON-NLS-1$
	}

	public static String getComponentToolTip(String objName) {
		return getResourceValue(objName, strJWToolTip, false);
	}

	public static String getProTips(String objClass) {
		String tips = null;
		// 从资源文件中获通用类名称
		tips = getResourceValue(objClass, strJWProTips, false);
		if (tips == null)
			return null;

		// Arguments are parsed from the first value, before any reference is followed, so they
		// come from the referring entry.
		Object[] args = parseArgs(tips);
		// 是对另外属性的引用？
		if (tips.startsWith("=")) {//$NON-NLS-1$
			String refTip = extractKey(tips);
			tips = resolveToolTip(refTip);
		}
		// 排除格式化信息
		if (tips.indexOf('[') > -1)
			tips = tips.substring(0, tips.indexOf('['));
		// Insert arguments if needed
		if (tips != null && args != null)
			tips = MessageFormat.format(tips, args);

		return tips;
	}

	/**
	 * Follows '=' references recursively until it reaches a value that does not start with '='. A
	 * missing key yields null.
	 */
	private static String resolveToolTip(String refTip) {
		String val = getResourceValue(refTip, strJWProTips, false);
		if (val == null)
			return null;

		// 是否对其他资源文件的属性引用
		if (val.startsWith("=")) {//$NON-NLS-1$
			String refKey = extractKey(val);
			val = resolveToolTip(refKey);
		}
		return val;
	}

	/**
	 * Drops the leading '=' and everything from the first '[' onward, e.g. "=Base[Width]" gives
	 * "Base".
	 */
	private static String extractKey(String val) {
		String val2 = null;

		if (val.indexOf('[') > -1)
			val2 = val.substring(1, val.indexOf('['));
		else
			val2 = val.substring(1);

		return val2;
	}

	/**
	 * The text between the first '[' and the first ']' becomes the only argument. A value with no
	 * '[' yields null args, so no formatting happens.
	 */
	private static Object[] parseArgs(String val) {
		Object[] args = null;
		if (val.indexOf('[') > -1) {
			String arg = val.substring(val.indexOf('[') + 1, val.indexOf(']'));
			args = new Object[1];
			args[0] = arg;
		}
		return args;
	}

	public final static String getObjectType(Class objClass) {
		return getResourceValue(objClass.getName(), "resource/JWObjectType", true);
	}

	public final static String getNLSPropertyValue(String key) {
		// Spaces become underscores, and this form returns null when the key is missing.
		return getResourceValue(key.replace(' ', '_'), strJWNLSPropertyValue,
				true);
	}

	public final static String getNLSPropertyValue(String key,
			boolean returnKeyIfMissing) {
		return getResourceValue(key.replace(' ', '_'), strJWNLSPropertyValue,
				returnKeyIfMissing);
	}

	public final static String getNLSPropertyGroupName(String key) {
		String fullKey = "GroupName." + key;
		// A missing key returns the full key itself, and that equality triggers the fallback to
		// the plain key.
		String val = getResourceValue(fullKey, strJWNLSPropertyValue, false);

		if (val.equals(fullKey)) {
			val = getResourceValue(key, strJWNLSPropertyValue, false);
		}

		return val;
	}

	/**
	 * A null name, a missing bundle or a missing key all count as supported. Otherwise
	 * Boolean.parseBoolean decides, so any text but "true" (in any case) gives false.
	 */
	public final static boolean isSupportNLSPropertyName(String name) {
		if (name == null)
			return true;
		String val = getResourceValue(name, "resource/JWNLSCapability", true); //$NON-NLS-1$

		if (val == null)
			return true;

		return Boolean.parseBoolean(val);
	}

	/** 以指定的locale读取resourceBundle */
	public final static String getResourceValue(String key,
			String propertyBundle, boolean returnNullIfMissing) {
		// Returns the bundle value, or the key or null (chosen by returnNullIfMissing) when the
		// bundle or key is missing.
		String rvalue;
		if (classLoader == null || locale == null)
			// 如果没有初始化
			return (returnNullIfMissing) ? null : key;

		// The loaded bundle is also kept in the shared static bundle field.
		bundle = loadBundle(propertyBundle);
		if (bundle == null) {
			if (returnNullIfMissing)
				return null;
			return key;
		}

		try {
			rvalue = bundle.getString(key);
			if (rvalue == null) {
				if (returnNullIfMissing)
					return null;
				rvalue = key;
			}
		} catch (MissingResourceException e) {
			if (returnNullIfMissing)
				return null;
			else
				rvalue = key;
		}
		return rvalue;
	}

	public final static String getResourceValue(String key,
			String propertyBundle, Object[] args, boolean returnNullIfMissing) {
		// Same fallbacks as the three-argument form, but a found value is run through
		// formatMessage with args.
		String rvalue;
		if (classLoader == null || locale == null)
			// 如果没有初始化
			return (returnNullIfMissing) ? null : key;

		bundle = loadBundle(propertyBundle);
		if (bundle == null) {
			if (returnNullIfMissing)
				return null;
			return key;
		}

		try {
			rvalue = bundle.getString(key);
			if (rvalue != null) {
				rvalue = formatMessage(rvalue, args);
				if (rvalue == null) {
					if (returnNullIfMissing)
						return null;
					return key;
				}
			} else {
				if (returnNullIfMissing)
					return null;
				return key;
			}
		} catch (MissingResourceException e) {
			if (returnNullIfMissing)
				return null;
			else
				return key;
		}
		return rvalue;
	}

	/**
	 * When isJDK11() is true and any argument is null, the pattern is returned unformatted with
	 * its placeholders intact. In that case args must be non-null, because its length is read.
	 */
	private final static String formatMessage(String format, Object[] args) {
		boolean nullAlertValue = false;

		if (isJDK11())
			for (int i = 0, size = args.length; i < size; i++) {
				if (args[i] == null) {
					nullAlertValue = true;
					break;
				}
			}
		if (format != null && !nullAlertValue) {
			format = MessageFormat.format(format, args);
		}
		return format;
	}

	private static ResourceBundle loadBundle(String bundleName) {
		// The cache key uses the current locale, so a setLocale call makes the next lookup load
		// the bundle for the new locale.
		bundle = (ResourceBundle) bundleCache.get(bundleName + '*'
				+ locale.toString());
		if (bundle == null) {
			try {
				locale = locale == null ? Locale.getDefault() : locale;
				classLoader = classLoader == null ? resourceLoader.getClass()
						.getClassLoader() : classLoader;
				bundle = ResourceBundle.getBundle(bundleName, locale,
						classLoader);

				bundleCache.put(bundleName + '*' + locale.toString(), bundle);
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return bundle;
	}

	private final static synchronized Image loadImage(String key,
			String imageBundle) {
		// A null or blank key returns null directly, not the blank image.
		if (key == null || key.trim().length() == 0)
			return null;

		Image rvalue = null;
		String imgKey = imageBundle + "/" + key;
		int inx = imageKeys.indexOf(imgKey);
		// A cache hit moves the entry to the front of both lists, which keeps index 0 as the most
		// recently used.
		if (inx >= 0) {
			rvalue = (Image) imageCache.elementAt(inx);
			imageKeys.removeElementAt(inx);
			imageCache.removeElementAt(inx);

			imageKeys.insertElementAt(imgKey, 0);
			imageCache.insertElementAt(rvalue, 0);

		} else {
			// The image bundle maps the key to a file name under resource/images/. A missing key
			// skips loading and yields the blank image.
			String name = getResourceValue(key, imageBundle, true);
			if (name != null) {
				URL url;
				if (classLoader != null) {
					url = classLoader.getResource("resource/images/" + name);
				} else {
					url = ClassLoader
							.getSystemResource("resource/images/" + name);
				}

				if (url != null) {
					rvalue = Toolkit.getDefaultToolkit().getImage(url);
					if (mediaTracker == null)
						mediaTracker = new MediaTracker(new Component() {
						});
					// All loads use ID 0. The image is removed after the wait, so each check
					// covers only the current image.
					mediaTracker.addImage(rvalue, 0);
					try {
						mediaTracker.waitForID(0);
					} catch (InterruptedException e) {
						// Interrupted-continue
						Thread.currentThread().interrupt();
					}

					// An image that failed or did not finish loading is not cached, so the next
					// request loads it again.
					if (mediaTracker.isErrorID(0) || !mediaTracker.checkID(0)) {
						mediaTracker.removeImage(rvalue);
						rvalue = null;
					} else {
						mediaTracker.removeImage(rvalue);

						// The list is full at 30 entries, so the least recently used one at index
						// 29 is dropped before the new entry is inserted at 0.
						if (imageKeys.size() == 30) {
							imageKeys.removeElementAt(29);
							imageCache.removeElementAt(29);
						}
						imageKeys.insertElementAt(imgKey, 0);
						imageCache.insertElementAt(rvalue, 0);
					}
				} else {
					if (JRLog.isError(JRLog.E))
						JRLog.error(
								JRLog.E,
								"Missing Resource Error " + "\n" + criticalError
										+ key + ":" + "resource/images/" + name
										+ " " + "not found" + "!"
						);

				}
			}
		}

		// The discard thread starts on the first call that gets this far.
		if (discardThread == null)
			startDiscardThread();

		return (rvalue == null) ? getBlankImage() : rvalue;
	}

	private static void startDiscardThread() {
		// Wakes every 30 seconds and removes the last, least recently used entry while holding the
		// class lock, the same lock the synchronized loadImage holds. Without new loads, a full
		// cache of 30 is empty after 15 minutes.
		discardThread = new Thread("Discard Image") {
			public void run() {
				while (!singleThread)
					try {
						sleep(30000);
						synchronized (JDesgResource.class) {
							int size = imageKeys.size();
							if (size > 0) {
								imageKeys.removeElementAt(size - 1);
								imageCache.removeElementAt(size - 1);
							}
						}
					} catch (InterruptedException e) {
						// Interrupted-continue
					}
			}
		};
		discardThread.setDaemon(true);
		discardThread.start();
	}

	public static void setSingleThread(boolean val) {
		singleThread = val;
		if (singleThread)
			killDiscardThread();
	}

	/**
	 * Made once and shared. new int[256] holds 16×16 zero pixels, which have alpha 0 in the
	 * default RGB model, with a scan width of 16.
	 */
	private static final Image getBlankImage() {
		if (blankImage == null) {
			// 16x16 transparent Image
			blankImage = Toolkit.getDefaultToolkit().createImage(
					new MemoryImageSource(16, 16, new int[256], 0, 16));
		}
		return blankImage;
	}

	public static void setClassLoader(ClassLoader newLoader) {
		// When DesignerResource.Perspective is 3, the argument is ignored and the default loader
		// is restored.
		if (DesignerResource.Perspective == 3)
			classLoader = resourceLoader.getClass().getClassLoader();
		else
			classLoader = newLoader;
	}

	public static void setLocale(Locale newLocale) {
		// Otherwise the JVM default locale is changed too. Bundles cached for the old locale stay
		// in the cache.
		if (DesignerResource.Perspective == 3)
			locale = Locale.getDefault();
		else {
			locale = newLocale;
			Locale.setDefault(newLocale);
		}

	}

	public static Locale getLocale() {
		return locale;
	}
}
