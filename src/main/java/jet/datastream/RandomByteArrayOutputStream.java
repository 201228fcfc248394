package jet.datastream;

import java.io.ByteArrayOutputStream;

import jet.util.RandomAccessable;

/**
 * A byte array output stream with a write position: after seek, writes overwrite the bytes
 * there and the array grows only past its end. Seeking beyond the end fills the gap with zeros.
 */
public class RandomByteArrayOutputStream extends ByteArrayOutputStream implements RandomAccessable {

	private int pos = 0;

	public RandomByteArrayOutputStream(int size) {
		super(Math.max(size, 1));
	}

	public synchronized void write(int b) {
		if (pos == count) {
			super.write(b);
		} else {
			buf[pos] = (byte) b;
		}
		pos++;
	}

	public synchronized void write(byte[] b, int off, int len) {
		for (int i = 0; i < len; i++)
			write(b[off + i]);
	}

	public synchronized void seek(long p) {
		while (count < p)
			super.write(0);
		pos = (int) p;
	}

	public synchronized long getPosition() {
		return pos;
	}

	public synchronized int skipBytes(int n) {
		seek(pos + n);
		return n;
	}

	public synchronized long length() {
		return count;
	}

	public synchronized void reset() {
		super.reset();
		pos = 0;
	}
}
