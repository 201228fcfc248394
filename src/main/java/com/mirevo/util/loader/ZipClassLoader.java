/*
 * Serves classes and resources from one archive held in memory by JarResources, defining each
 * class at most once.
 */
package com.mirevo.util.loader;

import com.mirevo.util.JRLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class ZipClassLoader extends ClassLoader {
	private JarResources resources = null;

	public ZipClassLoader(File f, ClassLoader parent) {
		super(parent);
		resources = new JarResources(f.getAbsolutePath());
	}

	private Hashtable loadedClasses = new Hashtable();

	public Class findClass(String name) throws ClassNotFoundException {
		byte classByte[] = null;
		Class clazz = null;

		// Returns the class defined earlier, because defining the same name twice in one loader
		// throws a LinkageError.
		if ((clazz = (Class) loadedClasses.get(name)) != null) {
			return clazz;
		}

		// Example: a.b.C is looked up as the entry a/b/C.class.
		String resName = name.replace('.', '/') + ".class";
		classByte = resources.getResource(resName);

		if (classByte != null && classByte.length > 0) {
			clazz = defineClass(name, classByte, 0, classByte.length);
		}

		if (clazz != null) {
			resolveClass(clazz);
		}

		if (clazz == null) {
			throw new ClassNotFoundException(name);
		}

		loadedClasses.put(name, clazz);
		return clazz;
	}

	public Vector getClassAndResourceNames() {
		return resources.getClassAndResourceNames();
	}

	/**
	 * Stream lookups through this public method always go to the parent; RootClassLoader uses
	 * getResourceStream to reach the archive's own data.
	 */
	public InputStream getResourceAsStream(String name) {
		return getParent().getResourceAsStream(name);
	}

	InputStream getResourceStream(String name) {
		// Returns null for a missing or zero-length entry.
		InputStream in = null;
		byte[] bytes = resources.getResource(name);
		if (bytes != null && bytes.length > 0) {
			in = new ByteArrayInputStream(bytes);
		}
		return in;
	}

	protected URL findResource(String resName) {
		String className = null;

		if (resName.endsWith(".class")) {
			className = resName.substring(0,
					resName.length() - ".class".length()).replace('/', '.');
		}

		// Non-class names leave className null, which the list never holds, so they go to the
		// superclass; a known class yields the archive file's URL, not the entry's, which
		// classLocation relies on.
		if (resources.getClassAndResourceNames().contains(className)) {
			try {
				File f = new File(resources.getJarFileName());
				return f.toURL();
			} catch (MalformedURLException e) {
				if (JRLog.isTrace(JRLog.ALL)) {
					JRLog.trace(JRLog.ALL, e);
				}
				return null;
			}
		} else {
			return super.findResource(resName);
		}
	}
}
