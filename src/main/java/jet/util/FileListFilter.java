package jet.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose names start with a prefix and end with a suffix.
 */
public class FileListFilter implements FileFilter {
	private final String prefix;

	private final String suffix;

	public FileListFilter(String prefix, String suffix) {
		this.prefix = prefix == null ? "" : prefix;
		this.suffix = suffix == null ? "" : suffix;
	}

	public boolean accept(File f) {
		String n = f.getName();
		return f.isFile() && n.startsWith(prefix) && n.endsWith(suffix);
	}
}
