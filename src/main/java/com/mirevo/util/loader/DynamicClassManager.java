/*
 * Keeps one shared class loader for classes packaged in the .jar and .zip files of a directory,
 * and also defines classes from raw bytes. loadClasses scans the directory and orders the archives
 * newest first. It then builds or reuses one loader per archive, fills classOwners so each class
 * or resource name maps to the newest archive holding it, and logs names found in more than one
 * archive. RootClassLoader answers getClass and resource lookups from classOwners before falling
 * back to this class's own loader. bytesToClass defines classes under rootLoader and keeps them
 * softly in classCache, which each reload empties.
 */
package com.mirevo.util.loader;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import jet.log.JRLogger;

public final class DynamicClassManager {
	/**
	 * Maps an archive's absolute path to a wrapper holding its loader and the file's size and
	 * modification time at load; each loadClasses replaces the whole table.
	 */
	private Hashtable wrappersByPath = null;
	/**
	 * Maps a dotted class name or a resource entry path to the ZipClassLoader that serves it;
	 * RootClassLoader reads only this table to find dynamic classes.
	 */
	private Hashtable classOwners = null;
	private RootClassLoader rootLoader = null;
	private static JRLogger LOG = null;
	private static Method logErrorMethod = null;
	private static DynamicClassManager INSTANCE;
	private static final String[] IGNORED_ENTRIES;

	/**
	 * Uses the logError method found by the static initializer when there is one, otherwise LOG;
	 * an exception from the reflective call is printed to standard error, not rethrown.
	 */
	private void logError(String msg) {
		if (logErrorMethod != null) {
			try {
				logErrorMethod.invoke(this, msg);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} else {
			LOG.error(msg);
		}
	}

	private DynamicClassManager() {
		wrappersByPath = new Hashtable();
		classOwners = new Hashtable();
		// The loader of this class becomes the parent, so any name not found in the archives
		// resolves as it would for this class.
		rootLoader = new RootClassLoader(this.getClass().getClassLoader());
	}

	public static DynamicClassManager getInstance() {
		return INSTANCE;
	}

	public synchronized void loadClasses(String dynamicClassDir)
			throws IllegalArgumentException {
		long start = System.currentTimeMillis();
		File businessClassDir = new File(dynamicClassDir);
		if (!businessClassDir.isDirectory()) {
			throw new IllegalArgumentException(
					"\"Dynamic Class Dir\" must be a valid directory path: \""
							+ dynamicClassDir + "\"");
		}

		// Must be cleared before indexing, because indexLoaderEntries only adds names not yet
		// present, so owners from an earlier scan would otherwise keep winning.
		classOwners.clear();
		File[] files = listJarFiles(businessClassDir);
		// Newest first, so on duplicate names the most recently modified archive takes effect in
		// both indexing and the duplicate report.
		ArrayList sortedFiles = sortFiles(files);
		cacheLoaders(sortedFiles);
		reportDuplicates(sortedFiles);
		// Classes cached by bytesToClass were linked through the old owners, so they are dropped
		// after a reload.
		classCache.clear();

		logElapsed(start, "loadClasses in " + dynamicClassDir);
	}

	private void logElapsed(long start, String msg) {
		long end = System.currentTimeMillis();
		LOG.debug(msg + "\nElapsed: " + (end - start) + "ms");
	}

	private void reportDuplicates(ArrayList sortedFiles) {
		StringBuffer rb = new StringBuffer();
		Hashtable ownersTable = buildOwnerTable(sortedFiles);

		for (Enumeration keys = ownersTable.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			Vector owners = (Vector) ownersTable.get(key);
			int size = owners.size();
			if (size <= 1) {
				continue;
			}

			rb.append("\nDuplicated Dynamic Classes: " + key
					+ ", which contained in below files.");
			rb.append("\nPlease check. (now the uppermost one take effect)\n");
			for (int i = 0; i < size; i++) {
				rb.append("\t" + owners.get(i) + "\n");
			}
		}

		if (rb.length() > 0) {
			logError(rb.toString());
		}
	}

	private void cacheLoaders(ArrayList sortedFiles) {
		ClassLoader loader = null;
		Hashtable wrappersByPath2 = new Hashtable();
		int size = sortedFiles.size();
		ClassLoaderWrapper wrapper = null;
		ClassLoaderWrapper cached = null;
		String path = null;
		File file = null;
		for (int i = 0; i < size; i++) {
			file = (File) sortedFiles.get(i);
			path = file.getAbsolutePath();
			cached = (ClassLoaderWrapper) wrappersByPath.get(path);
			// An archive counts as unchanged only if both its modification time and its length
			// match; then the existing loader and its already defined classes are kept.
			if (cached != null && cached.lastModified == file.lastModified()
					&& cached.length == file.length()) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("ClassLoader already exist, ignore..: " + path);
				}
				loader = cached.loader;
				wrapper = cached;
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Loading class from package: " + path);
				}
				loader = ClassLoaderFactory.getClassLoader(file, rootLoader);
				wrapper = new ClassLoaderWrapper(file, loader);
			}

			// Runs in newest-first order, so the first archive to claim a name keeps it.
			indexLoaderEntries(loader);
			wrappersByPath2.put(path, wrapper);
		}

		wrappersByPath.clear();
		wrappersByPath = null;
		wrappersByPath = wrappersByPath2;
	}

	private void indexLoaderEntries(ClassLoader loader) {
		// Relies on ClassLoaderFactory returning a ZipClassLoader; any other loader fails here
		// with a ClassCastException.
		ZipClassLoader zipLoader = (ZipClassLoader) loader;
		Vector classNames = zipLoader.getClassAndResourceNames();
		String className = null;
		for (int i = 0; i < classNames.size(); i++) {
			className = (String) classNames.get(i);
			if (!classOwners.containsKey(className)) {
				classOwners.put(className, zipLoader);
			}
		}
	}

	private ArrayList sortFiles(File[] files) {
		ArrayList sortedFileList = new ArrayList(files.length);
		for (int i = 0; i < files.length; i++) {
			sortedFileList.add(files[i]);
		}

		Collections.sort(sortedFileList, new Comparator() {
			public int compare(Object o1, Object o2) {

				File f1 = (File) o1;
				// Example: f1 modified at 1000 and f2 at 2000 give delta 1000, so compare returns
				// 1 and f1 sorts after the newer f2.
				long delta = ((File) o2).lastModified() - f1.lastModified();

				if (delta < 0) {
					return -1;
				} else if (delta == 0) {
					return 0;
				} else {
					return 1;
				}
			}
		});

		return sortedFileList;
	}

	private File[] listJarFiles(File dynamicClassDir) {
		// Only regular files directly in the directory whose names end in .jar or .zip, in any
		// letter case, are accepted; subdirectories are not searched.
		return dynamicClassDir.listFiles(new FileFilter() {
			public boolean accept(File pathName) {
				String shortName = pathName.getName();
				if (pathName.isFile()
						&& (shortName.toLowerCase().endsWith(".jar") || shortName
								.toLowerCase().endsWith(".zip"))) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Check file in dynamic folder, valid package: "
								+ pathName.getAbsolutePath());
					}
					return true;
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug("Check file in dynamic folder, invalid package: "
							+ pathName.getAbsolutePath());
				}
				return false;
			}
		});
	}

	public synchronized Class getClass(String name)
			throws ClassNotFoundException {
		long start = System.currentTimeMillis();

		// The one-argument loadClass goes to RootClassLoader.loadClass(name, false), so dynamic
		// archives are searched before the parent.
		Class clazz = rootLoader.loadClass(name);

		logElapsed(start, "getClass: " + name);
		return clazz;
	}

	private boolean isIgnored(String name) {
		for (int i = 0; i < IGNORED_ENTRIES.length; i++) {
			if (name.equalsIgnoreCase(IGNORED_ENTRIES[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads loaders from wrappersByPath, so it must run after cacheLoaders has installed the new
	 * table; each name's Vector lists paths newest first, so its first element is the archive that
	 * takes effect.
	 */
	private Hashtable buildOwnerTable(ArrayList sortedFiles) {
		Hashtable owners = new Hashtable();
		String path = null;
		ClassLoaderWrapper wrapper = null;
		ZipClassLoader loader = null;
		Vector loaderEntries = null;
		String loaderEntry = null;
		Vector ownerFiles = null;
		for (int i = 0; i < sortedFiles.size(); i++) {
			path = ((File) sortedFiles.get(i)).getAbsolutePath();
			wrapper = (ClassLoaderWrapper) wrappersByPath.get(path);
			loader = (ZipClassLoader) wrapper.loader;
			loaderEntries = loader.getClassAndResourceNames();
			for (int j = 0; j < loaderEntries.size(); j++) {
				loaderEntry = (String) loaderEntries.get(j);
				if (isIgnored(loaderEntry)) {
					continue;
				}

				if (owners.containsKey(loaderEntry)) {
					ownerFiles = (Vector) owners.get(loaderEntry);
					ownerFiles.add(path);
				} else {
					ownerFiles = new Vector();
					ownerFiles.add(path);
					owners.put(loaderEntry, ownerFiles);
				}
			}
		}

		return owners;
	}

	public ClassLoader getRootClassLoader() {
		return rootLoader;
	}

	private class RootClassLoader extends ClassLoader {
		public RootClassLoader(ClassLoader parent) {
			super(parent);
		}

		protected Class loadClass(String className, boolean resolve)
				throws ClassNotFoundException {
			Class c = null;
			// Names under java. and javax. never go to the archives, so an archive cannot supply
			// its own copy of a platform class.
			if (!className.startsWith("java.") && !className.startsWith("javax.")) {
				c = findInDynamicClasses(className);
			}
			if (c == null) {
				c = getParent().loadClass(className);
			}
			if (c == null) {
				throw new ClassNotFoundException(className);
			}
			if (c != null && resolve) {
				resolveClass(c);
			}
			return c;
		}

		private Class findInDynamicClasses(String className) {
			Class c = null;
			ZipClassLoader loader = (ZipClassLoader) classOwners
					.get(className);
			if (loader != null) {
				try {
					// Goes straight to findClass on the owning archive rather than loadClass, so
					// that loader's parent is not asked first.
					c = loader.findClass(className);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
			return c;
		}

		public InputStream getResourceAsStream(String name) {
			// Resource names are stored under their full entry path, such as a/b/c.xml, so they
			// match classOwners keys directly; unknown names go to the parent.
			ZipClassLoader loader = (ZipClassLoader) classOwners.get(name);
			if (loader != null) {
				return loader.getResourceStream(name);
			} else {
				return getParent().getResourceAsStream(name);
			}
		}
	}

	private class ClassLoaderWrapper {
		long lastModified = -1;
		ClassLoader loader = null;
		long length = -1;

		ClassLoaderWrapper(File f, ClassLoader loader) {
			lastModified = f.lastModified();
			length = f.length();
			this.loader = loader;
		}
	}

	// Cache for bytes->class.
	private Map classCache = new WeakHashMap(10);

	static {
		// Looks up an optional logger's static-style logError(String); any failure, such as the
		// class being absent, leaves the method null so logError falls back to LOG, which must be
		// set before INSTANCE is built.
		logErrorMethod = null;
		try {
			logErrorMethod = Class.forName("jet.server.log.ServiceLogger")
					.getMethod("logError", new Class[] { String.class });
		} catch (Throwable t) {
			logErrorMethod = null;
		}
		LOG = JRLogger.getLogger(DynamicClassManager.class.getName());

		INSTANCE = new DynamicClassManager();

		IGNORED_ENTRIES = new String[] { "META-INF/MANIFEST.MF" };
	}

	public synchronized Class bytesToClass(String className, byte[] classBytes, boolean needCache)
			throws ClassNotFoundException {
		String logMsg = " new create";
		long start = System.currentTimeMillis();
		Class clazz = null;
		if (classCache.get(className) != null) {
			// With needCache false a cached entry is ignored, and a SoftReference whose class was
			// collected also yields null; both cases fall through to a fresh definition.
			clazz = needCache ? (Class) ((SoftReference) classCache.get(className)).get() : null;
		}	
		if (clazz == null) {
			// Each definition gets its own loader, so the same class name can be defined again
			// from new bytes without a duplicate-definition error.
			DefineClassLoader loader = new DefineClassLoader(rootLoader);
			clazz = loader.defineFromBytes(className, classBytes);
			if (clazz == null) {
				throw new ClassNotFoundException(className);
			} else {
				if (needCache) {
					// classCache is a WeakHashMap keyed by the name string and holds only a
					// SoftReference, so entries can disappear under memory pressure.
					classCache.put(className, new SoftReference(clazz));
					logMsg += " and cache";
				} else {
					logMsg += " with no cache";
				}
			}	
		} else {
			logMsg = " from cache";
		}
		long logTime = System.currentTimeMillis() - start;
		LOG.info("byteToClass: " + className +  logMsg +" time: " + logTime);
		return clazz;
	}
	
	public synchronized Class bytesToClass(String className, byte[] classBytes)
			throws ClassNotFoundException {
		return bytesToClass(className, classBytes, true);
	}

	private class DefineClassLoader extends ClassLoader {
		public DefineClassLoader(ClassLoader parent) {
			super(parent);
		}

		private Class defineFromBytes(String className,
				byte[] classBytes) {
			Class c = null;
			// The class name is taken from the bytes themselves; the className argument only
			// serves as the cache key and in log lines.
			c = defineClass(classBytes, 0, classBytes.length);
			resolveClass(c);
			return c;
		}
	}
	
	/**
	 * Returns the distinct locations (jar file or class directory) of the
	 * given classes. Classes that cannot be found are logged and skipped.
	 */
	public synchronized String[] getResourceName(String[] classNames) {
		Vector urlsList = new Vector();
		Object obj = null;
		for(int i=0; i<classNames.length; i++) {
			String res = classNames[i];
			if(res == null || res.equals("")) {
				continue;
			}
			try {
				// A name missing from both the archives and the parent loader is logged and
				// skipped; duplicates are dropped, so the result can be shorter than the input.
				Class clazz = getClass(res);
				res = classLocation(clazz);
				if(!urlsList.contains(res)) {
					urlsList.add(res);
				}
			} catch(ClassNotFoundException e) {
				LOG.error(e);
			}
		}
		int num = urlsList.size();
		String[] urls = new String[num];
		System.arraycopy(urlsList.toArray(), 0, urls, 0, num);
		return urls;
	}
	
	/**
	 * Finds the location of a class from its class loader: the archive path
	 * for jar/zip URLs, otherwise a file or directory path.
	 */
	private String classLocation(Class clazz) {
		ClassLoader loader = clazz.getClassLoader();
		String className = clazz.getName().replace('.', '/') + ".class";
		// A null loader means the bootstrap loader, whose classes are looked up through the system
		// resource path.
		URL origin = loader != null ? loader.getResource(className) : ClassLoader.getSystemResource(className);
		// Plus signs are escaped first so URLDecoder keeps them literal instead of turning them
		// into spaces, while %20 still becomes a space.
		String res = URLDecoder.decode(origin.getPath().replace("+", "%2B"));  // decode path  in case contains spaces
		int port   = origin.getPort();
		String protocol = origin.getProtocol();
		if(protocol.equals("jar") || protocol.equals("wsjar") || protocol.equals("zip")) {
			int pos = 0;
			if(res.startsWith("file:")) {
				// Example: file:/C:/lib/a.jar!/x/A.class has ':' at index 7 and becomes
				// C:/lib/a.jar!/x/A.class; file:/opt/a.jar!/x/A.class becomes
				// /opt/a.jar!/x/A.class.
				if(res.charAt(7) == ':') {
					res = res.substring(6);
				} else {
					res = res.substring(5);
				}
			}
			// Everything from '!' on is the path inside the archive, so cutting there leaves the
			// archive's own path.
			pos = res.indexOf('!');
			if(pos >= 0) {
				res = res.substring(0, res.indexOf('!')).replace('/', File.separatorChar);
			} else {
				res = res.replace('/', File.separatorChar);
			}
		} else {            // treat the path as a file or directory
			// Drops the leading slash before a drive letter, as in /C:/classes.
			if(res.length() >= 3 && res.charAt(0) == '/' && res.charAt(2) == ':') {
				res = res.substring(1);
			}
			// ZipClassLoader.findResource returns the URL of the archive file itself, so the path
			// is already the archive's location.
			if(loader instanceof ZipClassLoader) {
				res = res.replace('/', File.separatorChar);
				if(res.endsWith(File.separator)) {
					res = res.substring(0, res.length() - 1);
				}
			} else {
				// Example: /opt/classes/x/A.class minus x/A.class leaves /opt/classes/, and the
				// trailing separator is removed next.
				res = res.substring(0, res.length() - className.length());
				res = res.replace('/', File.separatorChar);
				if(res.endsWith(File.separator)) {
					res = res.substring(0, res.length() - 1);
				}
				if(res.endsWith("!")) {
					res = res.substring(0, res.length() - 1);
				}
			}
		}
		
		return res;
	}	
}
