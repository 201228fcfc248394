package jet.util;

import java.io.File;
import java.io.IOException;

/**
 * Makes temporary files in one folder, named with a prefix and an extension.
 */
public class TempFile {
	private final String dir;

	private final String prefix;

	private final String ext;

	public TempFile(String dir, String prefix) {
		this(dir, prefix, "tmp");
	}

	public TempFile(String dir, String prefix, String ext) {
		this.dir = dir;
		this.prefix = prefix;
		this.ext = ext;
	}

	/** A new empty file, deleted when the program ends. */
	public File createTempFile() throws IOException {
		File folder = dir == null || dir.length() == 0 ? null : new File(dir);
		if (folder != null)
			folder.mkdirs();
		String p = prefix == null ? "" : prefix;
		while (p.length() < 3)
			p += "_";
		File f = File.createTempFile(p, ext == null ? null : "." + ext, folder);
		f.deleteOnExit();
		return f;
	}
}
