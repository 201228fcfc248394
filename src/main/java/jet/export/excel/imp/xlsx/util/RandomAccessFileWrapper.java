package jet.export.excel.imp.xlsx.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * A temp file opened for random access; once closed, the next getRaFile opens it again.
 */
public class RandomAccessFileWrapper {

	private File file;
	private RandomAccessFile raFile;

	public RandomAccessFileWrapper(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public RandomAccessFile getRaFile() throws FileNotFoundException {
		if (raFile == null || !raFile.getChannel().isOpen())
			raFile = new RandomAccessFile(file, "rw");
		return raFile;
	}
}
