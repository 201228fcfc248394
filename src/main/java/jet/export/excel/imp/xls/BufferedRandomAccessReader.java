package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a spilled sheet back from its file, from the file's current position, through a buffer.
 */
class BufferedRandomAccessReader extends InputStream {

	private RandomAccessFile file;

	private byte[] buffer = new byte[8192];

	private int count;

	private int pos;

	BufferedRandomAccessReader(RandomAccessFile file) {
		this.file = file;
	}

	private boolean fill() throws IOException {
		count = file.read(buffer, 0, buffer.length);
		pos = 0;
		return count > 0;
	}

	public int read() throws IOException {
		if (pos >= count && !fill())
			return -1;
		return buffer[pos++] & 0xff;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (pos >= count && !fill())
			return -1;
		int n = Math.min(len, count - pos);
		System.arraycopy(buffer, pos, b, off, n);
		pos += n;
		return n;
	}

	/**
	 * Reads a big-endian int, as RandomAccessFile.writeInt wrote it.
	 */
	int readInt() throws IOException {
		int b1 = read();
		int b2 = read();
		int b3 = read();
		int b4 = read();
		if ((b1 | b2 | b3 | b4) < 0)
			throw new java.io.EOFException();
		return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
	}
}
