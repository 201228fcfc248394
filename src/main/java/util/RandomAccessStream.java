package util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * A growable byte buffer with a pointer, written into and read back at any position. Records are
 * built in it and then copied out with write(length, target), or copied in with
 * read(length, source) and parsed. Ints are stored high byte first, strings as an int char count
 * (-1 for null) followed by two bytes per char.
 */
public class RandomAccessStream {
	private byte[] buf;

	/** Position of the next read or write. */
	private int pointer;

	/** Bytes in use: one past the highest byte written, or past the bytes last read in. */
	private int count;

	public RandomAccessStream() {
		this(1024);
	}

	public RandomAccessStream(int size) {
		buf = new byte[Math.max(size, 16)];
	}

	/** Bytes that writeString takes for s. */
	public static int getLength(String s) {
		return 4 + (s == null ? 0 : s.length() * 2);
	}

	private void ensure(int end) {
		if (end > buf.length) {
			byte[] b = new byte[Math.max(end, buf.length * 2)];
			System.arraycopy(buf, 0, b, 0, count);
			buf = b;
		}
	}

	private void need(int n) throws IOException {
		if (pointer + n > count)
			throw new EOFException();
	}

	public int getPointer() {
		return pointer;
	}

	public void seek(int pos) {
		ensure(pos);
		pointer = pos;
	}

	public void skip(int n) {
		seek(pointer + n);
	}

	public void writeByte(byte b) {
		ensure(pointer + 1);
		buf[pointer++] = b;
		if (pointer > count)
			count = pointer;
	}

	/** Writes the bytes of b; a null array writes nothing. */
	public void writeByteArray(byte[] b) {
		if (b == null)
			return;
		ensure(pointer + b.length);
		System.arraycopy(b, 0, buf, pointer, b.length);
		pointer += b.length;
		if (pointer > count)
			count = pointer;
	}

	public void writeInt(int v) {
		writeByte((byte) (v >>> 24));
		writeByte((byte) (v >>> 16));
		writeByte((byte) (v >>> 8));
		writeByte((byte) v);
	}

	public void writeString(String s) {
		if (s == null) {
			writeInt(-1);
			return;
		}
		writeInt(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			writeByte((byte) (c >>> 8));
			writeByte((byte) c);
		}
	}

	public byte readByte() throws IOException {
		need(1);
		return buf[pointer++];
	}

	/** Reads up to n bytes; fewer come back when the buffer ends first. */
	public byte[] readByteArray(int n) {
		int len = Math.max(0, Math.min(n, count - pointer));
		byte[] b = new byte[len];
		System.arraycopy(buf, pointer, b, 0, len);
		pointer += len;
		return b;
	}

	public int readInt() throws IOException {
		need(4);
		int v = ((buf[pointer] & 0xff) << 24) | ((buf[pointer + 1] & 0xff) << 16)
			| ((buf[pointer + 2] & 0xff) << 8) | (buf[pointer + 3] & 0xff);
		pointer += 4;
		return v;
	}

	public String readString() throws IOException {
		int len = readInt();
		if (len < 0)
			return null;
		need(len * 2);
		char[] c = new char[len];
		for (int i = 0; i < len; i++) {
			c[i] = (char) (((buf[pointer] & 0xff) << 8) | (buf[pointer + 1] & 0xff));
			pointer += 2;
		}
		return new String(c);
	}

	/**
	 * Reads up to len bytes from in into the buffer at the pointer, which stays where it was, so
	 * the bytes can be parsed next. Returns the count read, less than len at the end of input.
	 */
	public int read(int len, InputStream in) throws IOException {
		ensure(pointer + len);
		int n = 0;
		while (n < len) {
			int r = in.read(buf, pointer + n, len - n);
			if (r < 0)
				break;
			n += r;
		}
		filled(n);
		return n;
	}

	/** As read(int, InputStream), from a DataInput. */
	public int read(int len, DataInput in) throws IOException {
		ensure(pointer + len);
		if (in instanceof RandomAccessFile) {
			RandomAccessFile f = (RandomAccessFile) in;
			int n = 0;
			while (n < len) {
				int r = f.read(buf, pointer + n, len - n);
				if (r < 0)
					break;
				n += r;
			}
			filled(n);
			return n;
		}
		int n = 0;
		try {
			for (; n < len; n++)
				buf[pointer + n] = in.readByte();
		}
		catch (EOFException e) {
		}
		filled(n);
		return n;
	}

	/** What was read in ends the bytes in use; older bytes after it are stale. */
	private void filled(int n) {
		count = pointer + n;
	}

	/** Writes the first len bytes of the buffer to out. */
	public void write(int len, OutputStream out) throws IOException {
		out.write(buf, 0, len);
	}

	/** Writes the first len bytes of the buffer to out. */
	public void write(int len, DataOutput out) throws IOException {
		out.write(buf, 0, len);
	}

	/** Writes the first len bytes of the buffer to out. */
	public void write(int len, RandomAccessFile out) throws IOException {
		out.write(buf, 0, len);
	}

	/** Returns the bytes in use and empties the stream. */
	public byte[] close() {
		byte[] b = new byte[count];
		System.arraycopy(buf, 0, b, 0, count);
		pointer = 0;
		count = 0;
		return b;
	}
}
