package jet.util;

import java.io.File;

/**
 * File name helpers.
 */
public class FileUtil {
	/** True when name is a file path rather than a URL such as http://host/a.gif. */
	public static boolean isFileFormat(String name) {
		if (name == null)
			return false;
		int i = name.indexOf("://");
		if (i < 0)
			return true;
		return name.regionMatches(true, 0, "file:", 0, 5);
	}

	/** name itself when absolute, else name below dir. */
	public static String getFilePath(String dir, String name) {
		if (name.regionMatches(true, 0, "file:", 0, 5)) {
			name = name.substring(5);
			while (name.startsWith("//"))
				name = name.substring(1);
		}
		File f = new File(name);
		if (f.isAbsolute() || dir == null || dir.length() == 0)
			return f.getPath();
		return new File(dir, name).getPath();
	}
}
