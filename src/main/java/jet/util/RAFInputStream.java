package jet.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream reading a RandomInputable from its current position on.
 */
public class RAFInputStream extends InputStream {
	private final RandomInputable in;

	/** Reading starts at the input's position; its length is read now, to fail early. */
	public RAFInputStream(RandomInputable in) throws IOException {
		in.length();
		this.in = in;
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	public long skip(long n) throws IOException {
		long left = in.length() - in.getPosition();
		long k = Math.max(0, Math.min(n, left));
		in.seek(in.getPosition() + k);
		return k;
	}

	public int available() throws IOException {
		return (int) Math.min(Integer.MAX_VALUE, Math.max(0, in.length() - in.getPosition()));
	}

	public void close() throws IOException {
		in.close();
	}
}
