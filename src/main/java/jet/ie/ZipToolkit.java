/*
 * GZIP packing and unpacking of whole byte arrays held in memory, each call making one complete
 * GZIP stream or reading one back.
 */
package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression of the blocks of a result file and of cached pages.
 */
public class ZipToolkit {

	public static byte[] GZip(byte[] data) throws IOException {
		// The buffer starts at half the input size, but never below 32 bytes.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.max(32, data.length / 2));
		GZIPOutputStream gz = new GZIPOutputStream(bos);
		gz.write(data);
		// Closing writes the GZIP trailer, so the bytes must be taken only after this.
		gz.close();
		return bos.toByteArray();
	}

	public static byte[] UnGZip(byte[] data) throws IOException {
		GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
		// Room for twice the packed size at the start; the buffer grows past that.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length * 2);
		byte[] buf = new byte[4096];
		int n;
		// Reads until the GZIP stream reports its end.
		while ((n = gz.read(buf)) > 0)
			bos.write(buf, 0, n);
		gz.close();
		return bos.toByteArray();
	}
}
