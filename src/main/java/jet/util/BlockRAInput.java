/*
 * Wraps a RandomInputable so that its positions and length count from a base offset. Only seek,
 * getPosition and length are shifted by the base. Every read goes straight to the shared input at
 * wherever it stands, so a caller seeks on this view before reading. saveTo copies from the base
 * on and then puts the shared position back.
 */
package jet.util;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A view of a RandomInputable that starts at a base offset: position 0 of the view is the base
 * of the underlying input, which it shares.
 */
public class BlockRAInput implements RandomInputable {
	private final RandomInputable in;

	private final long base;

	public BlockRAInput(RandomInputable in, long base) {
		this.in = in;
		this.base = base;
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] b) throws IOException {
		return in.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	public void seek(long pos) throws IOException {
		// With base 100, seek(10) moves the shared input to 110.
		in.seek(base + pos);
	}

	public long getPosition() throws IOException {
		// Undoes the shift made by seek: an underlying position of 150 with base 100 reads as 50,
		// and a position before the base reads as negative.
		return in.getPosition() - base;
	}

	public long length() throws IOException {
		// Counts the bytes from the base to the end: a length of 1000 with base 100 gives 900.
		return in.length() - base;
	}

	/** Copies the block, from the base to the end, into fileName. */
	public void saveTo(String fileName) throws IOException {
		// The shared position is saved so that the finally block can restore it even when a write
		// fails.
		long pos = in.getPosition();
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			in.seek(base);
			byte[] b = new byte[40960];
			int n;
			// Copying stops at the first read that returns 0 or -1.
			while ((n = in.read(b)) > 0)
				out.write(b, 0, n);
		}
		finally {
			out.close();
			in.seek(pos);
		}
	}

	public void close() throws IOException {
		in.close();
	}

	public void readFully(byte[] b) throws IOException {
		in.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		in.readFully(b, off, len);
	}

	public int skipBytes(int n) throws IOException {
		return in.skipBytes(n);
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return in.readUnsignedByte();
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public int readUnsignedShort() throws IOException {
		return in.readUnsignedShort();
	}

	public char readChar() throws IOException {
		return in.readChar();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public long readLong() throws IOException {
		return in.readLong();
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	public double readDouble() throws IOException {
		return in.readDouble();
	}

	public String readLine() throws IOException {
		return in.readLine();
	}

	public String readUTF() throws IOException {
		// Decodes modified UTF-8 through this view's own readUnsignedShort and readFully, starting
		// at the current shared position.
		return DataInputStream.readUTF(this);
	}
}
