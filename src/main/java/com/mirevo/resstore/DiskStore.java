package com.mirevo.resstore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The files that a viewer and its exporters write: temporary files and folders below a root
 * folder, and output files wherever they are named. It throws OutOfSpaceException when the disk
 * has no room left.
 */
public class DiskStore {
	private final File root;

	public DiskStore(File root) {
		this.root = root;
	}

	/** The folder that temporary files and folders are made in. */
	public File getTempRoot() {
		return root;
	}

	private void checkSpace() throws OutOfSpaceException {
		File dir = root;
		while (dir != null && !dir.exists())
			dir = dir.getParentFile();
		if (dir != null && dir.getUsableSpace() <= 0)
			throw new OutOfSpaceException(root.getAbsolutePath());
	}

	/**
	 * The named file, a relative name being taken as java.io.File takes it (against the working
	 * folder). Its folder is created.
	 */
	public File createFile(String name) throws OutOfSpaceException, IOException {
		checkSpace();
		File f = new File(name);
		File parent = f.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs())
			throw new IOException("Cannot create the folder " + parent);
		return f;
	}

	/** A new empty file in the root, deleted when the program ends. */
	public File createTempFile(String prefix, String suffix) throws OutOfSpaceException,
		IOException {
		return createTempFileIn(root, prefix, suffix);
	}

	/** A new empty file in the named folder below the root, deleted when the program ends. */
	public File createTempFile(String folder, String prefix, String suffix)
		throws OutOfSpaceException, IOException {
		return createTempFileIn(new File(root, folder), prefix, suffix);
	}

	private File createTempFileIn(File dir, String prefix, String suffix)
		throws OutOfSpaceException, IOException {
		checkSpace();
		dir.mkdirs();
		if (prefix == null)
			prefix = "";
		while (prefix.length() < 3)
			prefix += "_";
		File f = File.createTempFile(prefix, suffix, dir);
		f.deleteOnExit();
		return f;
	}

	/** A new empty folder below the root whose name starts with name. */
	public File createTempFolder(String name) throws OutOfSpaceException, IOException {
		checkSpace();
		root.mkdirs();
		File dir = Files.createTempDirectory(root.toPath(), name).toFile();
		dir.deleteOnExit();
		return dir;
	}

	/** Called when the file was written; fails when the disk has no room left. */
	public synchronized void fileUpdated(File file) throws OutOfSpaceException, IOException {
		checkSpace();
	}

	/** Deletes the file, or the folder with all it holds. */
	public synchronized boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (int i = 0; i < children.length; i++)
				delete(children[i]);
		return file.delete() || !file.exists();
	}
}
