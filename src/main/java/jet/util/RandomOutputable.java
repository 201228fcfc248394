package jet.util;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Output that can be written at any position.
 */
public interface RandomOutputable extends DataOutput {
	void seek(long pos) throws IOException;

	long getPosition() throws IOException;

	int skipBytes(int n) throws IOException;

	long length() throws IOException;

	void close() throws IOException;
}
