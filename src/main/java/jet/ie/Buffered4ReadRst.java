package jet.ie;

import java.io.IOException;

import jet.util.RandomInputable;

/**
 * Reads the record data of a buffer. A record's entry in the buffer's offset table is a long
 * offset, counted from the start of that table, and an int index.
 * <p>
 * Uncompressed, the offset points at the record: an int length, then the record's bytes (as
 * RecordDataTool lays them out); the index is 0. Compressed, the offset points at a chunk: an int
 * length, then that many GZIP bytes, which unpack to records each stored as an int length and
 * its bytes; the index is the record's place in the chunk. The last chunk unpacked is kept.
 */
public class Buffered4ReadRst {

	private final RandomInputable input;
	private final long base;
	private final boolean compressed;

	private long chunkOffset = -1;
	private byte[] chunk;
	private int[] starts;

	public Buffered4ReadRst(RandomInputable input, long base, boolean compressed) throws IOException {
		this.input = input;
		this.base = base;
		this.compressed = compressed;
	}

	public int getRecordDataSize(long offset, int index) throws IOException {
		if (compressed) {
			loadChunk(offset);
			return readInt(chunk, starts[index]);
		}
		input.seek(base + offset);
		return input.readInt();
	}

	public void stuffRecordData(byte[] data, int index, int length, long offset) throws IOException {
		if (compressed) {
			loadChunk(offset);
			System.arraycopy(chunk, starts[index] + 4, data, 0, length);
			return;
		}
		input.seek(base + offset + 4);
		input.readFully(data, 0, length);
	}

	private void loadChunk(long offset) throws IOException {
		if (offset == chunkOffset)
			return;
		input.seek(base + offset);
		int len = input.readInt();
		if (len < 0)
			throw new IOException("Invalid chunk length: " + len);
		byte[] packed = new byte[len];
		input.readFully(packed);
		byte[] data = ZipToolkit.UnGZip(packed);
		int count = 0;
		for (int p = 0; p + 4 <= data.length; p += 4 + readInt(data, p))
			count++;
		int[] s = new int[count];
		for (int i = 0, p = 0; i < count; p += 4 + readInt(data, p), i++)
			s[i] = p;
		chunk = data;
		starts = s;
		chunkOffset = offset;
	}

	private static int readInt(byte[] b, int p) {
		return (b[p] & 0xff) << 24 | (b[p + 1] & 0xff) << 16 | (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
	}
}
