/*
 * Gives seekable reads over a forward-only stream by copying it, as far as reads need, into a
 * temporary file from the disk store. Each read asks fill to copy enough of the stream first, then
 * serves bytes from that file copy. Single-byte reads, and the typed readers built on them, go
 * through an in-memory window so that most bytes need no file seek. length, saveTo and close must
 * be called on the same instance, and close deletes the copy.
 */
package jet.ie.io;

import com.mirevo.resstore.DiskStore;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import jet.util.RandomInputable;

/**
 * Random access over a stream that can only be read forwards (a zip entry, a download): what is
 * read of the stream is copied to a temporary file of the disk store, and reads and seeks go to
 * that copy, reading more of the stream as they need it.
 */
public class RAStreamInput implements RandomInputable {

	private InputStream stream;
	private final DiskStore store;
	private File tempFile;
	/**
	 * Holds the first copied bytes of the stream; bytes once written there never change, since
	 * fill only appends.
	 */
	private RandomAccessFile cache;
	/** bytes copied so far */
	private long copied;
	private long position;
	/**
	 * Set once the stream has returned end of input; after that fill copies nothing more.
	 */
	private boolean exhausted;
	private final byte[] chunk = new byte[8192];
	/** the bytes around the position that single byte reads take */
	private final byte[] window = new byte[8192];
	/**
	 * The window holds the copy's bytes from windowStart for windowLength bytes. It stays valid
	 * across fills because written bytes never change.
	 */
	private long windowStart;
	private int windowLength;

	/**
	 * @param length the stream's length when known (a hint only), else -1
	 */
	public RAStreamInput(InputStream stream, long length, DiskStore store) throws IOException {
		this.stream = stream;
		this.store = store;
		try {
			// Failures from the store that are not IOExceptions are wrapped so that callers only
			// see IOException.
			tempFile = store.createTempFile("ras", ".temp");
		} catch (Exception e) {
			if (e instanceof IOException)
				throw (IOException) e;
			throw new IOException(e.toString(), e);
		}
		cache = new RandomAccessFile(tempFile, "rw");
	}

	/** Copies the stream until at least upTo bytes are there or the stream ends. */
	private void fill(long upTo) throws IOException {
		while (!exhausted && copied < upTo) {
			int n = stream.read(chunk);
			if (n < 0) {
				exhausted = true;
				stream.close();
				break;
			}
			// Reads move the file pointer, so each write seeks back to the end of the copy first.
			cache.seek(copied);
			cache.write(chunk, 0, n);
			copied += n;
		}
	}

	public synchronized int read() throws IOException {
		// Example: position 10000 outside the window fills up to 18192, then loads up to 8192
		// bytes starting at 10000.
		if (position < windowStart || position >= windowStart + windowLength) {
			fill(position + window.length);
			// Only true when the stream ended at or before the position, so -1 means end of input.
			if (position >= copied)
				return -1;
			windowStart = position;
			windowLength = (int) Math.min(window.length, copied - position);
			cache.seek(position);
			cache.readFully(window, 0, windowLength);
		}
		return window[(int) (position++ - windowStart)] & 0xff;
	}

	public synchronized int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		// Returns fewer than len bytes only when the stream ends first.
		fill(position + len);
		if (position >= copied)
			return -1;
		int n = (int) Math.min(len, copied - position);
		cache.seek(position);
		cache.readFully(b, off, n);
		position += n;
		return n;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public synchronized void seek(long pos) throws IOException {
		// Moves only the position; nothing is copied until a read needs it, and reading past the
		// end gives -1.
		position = pos;
	}

	public synchronized long getPosition() throws IOException {
		return position;
	}

	public synchronized long length() throws IOException {
		// The length is only known once the whole stream has been copied.
		fill(Long.MAX_VALUE);
		return copied;
	}

	/**
	 * Copies the whole stream into a new store file, then reports that file to the store.
	 */
	public synchronized void saveTo(String fileName) throws IOException {
		fill(Long.MAX_VALUE);
		File file;
		try {
			file = store.createFile(fileName);
		} catch (Exception e) {
			if (e instanceof IOException)
				throw (IOException) e;
			throw new IOException(e.toString(), e);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			cache.seek(0);
			int n;
			while ((n = cache.read(buf)) > 0)
				out.write(buf, 0, n);
		} finally {
			out.close();
		}
		try {
			store.fileUpdated(file);
		} catch (Exception e) {
			if (e instanceof IOException)
				throw (IOException) e;
			throw new IOException(e.toString(), e);
		}
	}

	public synchronized void close() throws IOException {
		if (cache != null) {
			cache.close();
			cache = null;
			// The temporary copy is removed here, so no reads are possible after close.
			store.delete(tempFile);
		}
		// The stream is already closed by fill once it ended.
		if (!exhausted && stream != null)
			stream.close();
	}

	public final void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

	public final void readFully(byte[] b, int off, int len) throws IOException {
		int done = 0;
		while (done < len) {
			int n = read(b, off + done, len - done);
			// Throws when the data ends before len bytes arrive; the bytes read so far stay in b.
			if (n < 0)
				throw new EOFException();
			done += n;
		}
	}

	public synchronized int skipBytes(int n) throws IOException {
		fill(position + n);
		// Clamped to what was copied and to at least 0, so a negative n skips nothing.
		int k = (int) Math.max(0, Math.min(n, copied - position));
		position += k;
		return k;
	}

	public final boolean readBoolean() throws IOException {
		return readUnsignedByte() != 0;
	}

	public final byte readByte() throws IOException {
		return (byte) readUnsignedByte();
	}

	public final int readUnsignedByte() throws IOException {
		int b = read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	public final short readShort() throws IOException {
		return (short) readUnsignedShort();
	}

	public final int readUnsignedShort() throws IOException {
		int a = readUnsignedByte();
		return (a << 8) | readUnsignedByte();
	}

	public final char readChar() throws IOException {
		return (char) readUnsignedShort();
	}

	public final int readInt() throws IOException {
		return (readUnsignedShort() << 16) | readUnsignedShort();
	}

	public final long readLong() throws IOException {
		return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
	}

	public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	/**
	 * Each byte becomes one char; a line ends at \n, and any \r is dropped. Null only comes back
	 * at end of input with no bytes read.
	 */
	public final String readLine() throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = read()) >= 0 && c != '\n') {
			if (c != '\r')
				sb.append((char) c);
		}
		return c < 0 && sb.length() == 0 ? null : sb.toString();
	}

	public final String readUTF() throws IOException {
		// Reads a two-byte length and then modified UTF-8 through this object's own readers.
		return DataInputStream.readUTF(this);
	}
}
