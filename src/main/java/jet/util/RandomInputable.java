package jet.util;

import java.io.DataInput;
import java.io.IOException;

/**
 * Input that can be read at any position, such as a result file on disk or over HTTP.
 */
public interface RandomInputable extends DataInput {
	int read() throws IOException;

	int read(byte[] b) throws IOException;

	int read(byte[] b, int off, int len) throws IOException;

	void seek(long pos) throws IOException;

	long getPosition() throws IOException;

	long length() throws IOException;

	/** Copies the whole input into the named file. */
	void saveTo(String fileName) throws IOException;

	void close() throws IOException;
}
