package com.mirevo.resstore.loader;

import java.io.File;

/**
 * Identifies an image: its id (a file path or a URL) and the file or folder it is relative to.
 */
public class ImageIDImpl {
	private final File base;

	private final String id;

	public ImageIDImpl(File base, String id) {
		this.base = base;
		this.id = id;
	}

	public File getBase() {
		return base;
	}

	public String getID() {
		return id;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ImageIDImpl))
			return false;
		ImageIDImpl other = (ImageIDImpl) o;
		return id.equals(other.id)
			&& (base == null ? other.base == null : base.equals(other.base));
	}

	public int hashCode() {
		return id.hashCode() * 31 + (base == null ? 0 : base.hashCode());
	}
}
