package com.mirevo.util.loader;

import java.io.File;

/**
 * Makes the class loader of one archive.
 */
public class ClassLoaderFactory {
	public static ClassLoader getClassLoader(File archive, ClassLoader parent) {
		return new ZipClassLoader(archive, parent);
	}
}
