package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Base of the BIFF8 records: a 2-byte opcode and a 2-byte body length, both little-endian, then
 * the body. Subclasses write their body after calling output of this class and return the body
 * length plus the 4 header bytes.
 */
public abstract class Biff {

	/** the length of the record body, without the 4 header bytes */
	public int length;

	public abstract int opcode();

	/**
	 * Writes the record header: opcode and body length.
	 */
	public int output(RandomAccessStream ras) throws IOException {
		writeShort(ras, opcode());
		writeShort(ras, length);
		return length + 4;
	}

	/**
	 * Reads the body; the header has already been read by the caller.
	 */
	public void input(RandomAccessStream ras) throws IOException {
	}

	/**
	 * The size of the whole record, header included.
	 */
	public int getLength() {
		return length + 4;
	}

	public void writeShort(RandomAccessStream ras, int value) throws IOException {
		ras.writeByte((byte) value);
		ras.writeByte((byte) (value >> 8));
	}

	public void writeInt(RandomAccessStream ras, int value) throws IOException {
		writeShort(ras, value);
		writeShort(ras, value >> 16);
	}

	public void writeLong(RandomAccessStream ras, long value) throws IOException {
		writeInt(ras, (int) value);
		writeInt(ras, (int) (value >> 32));
	}

	public void writeShortArray(RandomAccessStream ras, short[] values) throws IOException {
		for (int i = 0; i < values.length; i++) {
			writeShort(ras, values[i]);
		}
	}

	public short readShort(RandomAccessStream ras) throws IOException {
		int low = ras.readByte() & 0xff;
		int high = ras.readByte() & 0xff;
		return (short) (low | (high << 8));
	}

	/**
	 * Reads a 2-byte value as unsigned, for row indexes up to 65535.
	 */
	public int readIntWithShortFormat(RandomAccessStream ras) throws IOException {
		return readShort(ras) & 0xffff;
	}

	public int readInt(RandomAccessStream ras) throws IOException {
		int low = readShort(ras) & 0xffff;
		int high = readShort(ras) & 0xffff;
		return low | (high << 16);
	}

	public long readLong(RandomAccessStream ras) throws IOException {
		long low = readInt(ras) & 0xffffffffL;
		long high = readInt(ras) & 0xffffffffL;
		return low | (high << 32);
	}
}
