package jet.ie.io;

import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomInputable;

/**
 * Reads one block of a random access input: reset(length) starts a block of length bytes at the
 * input's position, and the stream ends with the block. The counterpart of FileBlockOutputStream.
 */
public class FileBlockInputStream extends InputStream {

	private final RandomInputable input;
	private long remaining;

	public FileBlockInputStream(RandomInputable input) {
		this.input = input;
	}

	public void reset(long length) {
		this.remaining = length;
	}

	public int read() throws IOException {
		if (remaining <= 0)
			return -1;
		int b = input.read();
		if (b >= 0)
			remaining--;
		return b;
	}

	/** Reads as much of the block as len asks for and the input holds. */
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (remaining <= 0)
			return -1;
		int want = (int) Math.min(len, remaining);
		int done = 0;
		while (done < want) {
			int n = input.read(b, off + done, want - done);
			if (n <= 0)
				break;
			done += n;
		}
		remaining -= done;
		return done == 0 ? -1 : done;
	}

	public int available() {
		return (int) Math.min(Integer.MAX_VALUE, Math.max(remaining, 0));
	}

	public void close() throws IOException {
		input.close();
	}
}
