package jet.bean;

import java.io.File;
import java.net.URI;

/**
 * Custom the ToFile Attribute.
 *
 *
 */

public final class CustomToFile extends CustomMedia {

	private URI fileURI = null;

	/**
	 * construct a CustomToFile for the specified file; ".prn" is appended if missing.
	 *
	 * @param	file	the file to print to.
	 */

	public CustomToFile(File file) {
    if (file == null) {
			throw new NullPointerException();
		}
    String filename = file.getAbsolutePath();
		// ".prn" is added only when the absolute path lacks it, so "out" becomes "out.prn" and
		// "a.prn" stays as it is.
		String pwd = filename.endsWith(".prn")? filename : filename + ".prn";

		File printFile = new File(pwd);
		// Parent directories are created here, when the attribute is built.
		File fileDir = printFile.getAbsoluteFile().getParentFile();
		if(!fileDir.exists()) {
			fileDir.mkdirs();
		}
		fileURI = printFile.toURI();
	}

	public final URI getFileURI() {
		return fileURI;
	}

	@Override
	public final String getAttributeCategory() {
		return "Destination";
	}
}
