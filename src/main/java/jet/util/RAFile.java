package jet.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file read and written at any position.
 */
public class RAFile extends RandomAccessFile implements RandomInputable, RandomOutputable {
	public RAFile(String name, String mode) throws IOException {
		super(name, mode);
	}

	public RAFile(File file, String mode) throws IOException {
		super(file, mode);
	}

	public long getPosition() throws IOException {
		return getFilePointer();
	}

	/** Copies the whole file into fileName; the position is kept. */
	public void saveTo(String fileName) throws IOException {
		long pos = getFilePointer();
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			byte[] b = new byte[40960];
			seek(0);
			int n;
			while ((n = read(b)) > 0)
				out.write(b, 0, n);
		}
		finally {
			out.close();
			seek(pos);
		}
	}
}
