package jet.datastream;

import java.io.ByteArrayInputStream;

/**
 * A byte array input stream over a whole array.
 */
public class RandomByteArrayInputStream extends ByteArrayInputStream {

	public RandomByteArrayInputStream(byte[] buf) {
		super(buf);
	}
}
