package jet.ie;

import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomInputable;

/**
 * Reads a font embedded in a result file: the bytes from the input's position up to the given
 * end position, or to the end of the input when the end is -1.
 */
public class FontInputStream extends InputStream {

	private final RandomInputable input;
	private long end;

	public FontInputStream(RandomInputable input, int end) throws IOException {
		this.input = input;
		this.end = end < 0 ? input.length() : end;
	}

	public int read() throws IOException {
		if (input.getPosition() >= end)
			return -1;
		return input.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		long left = end - input.getPosition();
		if (left <= 0)
			return -1;
		return input.read(b, off, (int) Math.min(len, left));
	}
}
