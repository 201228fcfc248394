/*
 * Reads every file entry of one zip or jar archive into memory when constructed, keyed by entry
 * path, and lists the entry names with .class entries turned into dotted class names. load makes
 * two passes: readEntrySizes takes each entry's size from the archive directory through ZipFile,
 * then readEntries streams the entries and uses those sizes when the stream reports none.
 */
package com.mirevo.util.loader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jet.log.JRLogger;

public final class JarResources {
	private static JRLogger LOG = JRLogger.getLogger(JarResources.class.getName());
	private Hashtable entrySizes = new Hashtable();
	private Hashtable entryData = new Hashtable();
	private Vector classAndResourceNames = new Vector();
	private String jarPath;

	public JarResources(String jarPath) {
		this.jarPath = jarPath;
		load();
	}

	public byte[] getResource(String name) {
		return (byte[]) entryData.get(name);
	}
	
	/**
	 * Every failure is only logged, so a damaged archive yields an object holding whatever entries
	 * were read before the error.
	 */
	private void load() {
		try {
			readEntrySizes();
			readEntries();
		} catch (FileNotFoundException e) {
			LOG.error("File not found: " + jarPath);
		} catch (IOException e) {
			LOG.error("Failed to read file: " + jarPath + " , please check whether it is a valid file");
		} catch (Throwable t) {
			LOG.error("Failed to read file: " + jarPath + " , please check whether it is damaged!");
		}
	}

	private void readEntries() throws FileNotFoundException, IOException {
		FileInputStream fis = null;
		ZipInputStream jis = null;
		BufferedInputStream bis = null;
		try {
			ZipEntry ze = null;
			fis = new FileInputStream(jarPath);
			bis = new BufferedInputStream(fis);
			jis = new ZipInputStream(bis);
			while ((ze = jis.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					continue;
				}
				int size = (int) ze.getSize();
				// ZipInputStream reports -1 for entries whose size follows their data, so the size
				// from the first pass is used.
				if (size == -1) {
					size = ((Integer) entrySizes.get(ze.getName())).intValue();
				}

				int n = 0;
				int read;
				byte[] b = new byte[size];
				// A single read may return fewer bytes than asked, so reading loops until size
				// bytes arrive or the stream ends early.
				while ((size - n) > 0) {
					read = jis.read(b, n, size - n);
					if (read == -1) {
						break;
					}
					n += read;
				}
				// Data is stored under the entry path, such as a/b/C.class, while recordName lists
				// the dotted name a.b.C.
				entryData.put(ze.getName(), b);
				recordName(ze.getName());
			}
		} finally {
			if (jis != null)
				jis.close();
			if (bis != null)
				bis.close();
			if (fis != null)
				fis.close();
		}
	}

	private void readEntrySizes() throws IOException {
		ZipFile zf = null;
		try {
			zf = new ZipFile(jarPath);
			ZipEntry ze = null;
			Enumeration<?> en = zf.entries();
			while (en.hasMoreElements()) {
				ze = (ZipEntry) en.nextElement();
				entrySizes.put(ze.getName(), new Integer((int) ze.getSize()));
			}
		} finally {
			if (zf != null)
				zf.close();
		}
	}

	private void recordName(String entryName) {
		if (entryName.toLowerCase().endsWith(".class")) {
			String className = entryName.substring(0,
					entryName.length() - ".class".length()).replace('/', '.');
			classAndResourceNames.add(className);
		} else {
			classAndResourceNames.add(entryName);
		}
	}

	public Vector getClassAndResourceNames() {
		return classAndResourceNames;
	}

	public String getJarFileName() {
		return jarPath;
	}
}
