package jet.util;

import java.io.IOException;

/**
 * A stream whose position can be read and moved.
 */
public interface RandomAccessable {
	void seek(long pos) throws IOException;

	long getPosition() throws IOException;

	int skipBytes(int n) throws IOException;

	long length() throws IOException;
}
