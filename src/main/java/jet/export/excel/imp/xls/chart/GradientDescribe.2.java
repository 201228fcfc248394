/*
 * Gradient fill record: keeps the 29 values from the base class plus a raw byte block that is
 * read, written and extended as is. _input checks the block size stored in values[23] against the
 * room dataLength leaves after the fixed part, and readData pulls the block in. _output writes the
 * block back, and addAnotherContent appends bytes while keeping both length counters in step.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class GradientDescribe extends GelFrame {

	private byte[] data;

	/**
	 * @param values
	 * @param colorTable
	 */
	public GradientDescribe(int[] values, ColorTable colorTable) {
		super(colorTable);

		// Keeps the caller's array itself, so later changes to that array show up here.
		this.values = values;
		// 29 values at 6 bytes each plus 6 trailer bytes make 180, and the 8-byte prefix brings
		// length to 188.
		dataLength = values.length * 6 + 6;
		length = dataLength + 8;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.chart.GelFrame#updateColorIndx()
	 */
	@Override
	void updateColorIndx() {

	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.chart.GelFrame#_output(util.RandomAccessStream)
	 */
	@Override
	int _output(RandomAccessStream buffer) throws IOException {
		if (data != null)
			buffer.writeByteArray(data);
		// Returns 0 because the data bytes are already counted in length.
		return 0;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.chart.GelFrame#_input(util.RandomAccessStream)
	 */
	@Override
	void _input(RandomAccessStream buffer) throws IOException {

		length = dataLength + 8;
		int size = values[23];
		// Example: a dataLength of 500 leaves 500 - 180 = 320 bytes, so a size of 320 passes and
		// 321 throws.
		int available = dataLength - (values.length * 6 + 6);
		if (size < 0 || size > available)
			throw new IOException("Invalid gradient data length: " + size);
		data = readData(buffer, size);
	}

	private static byte[] readData(RandomAccessStream buffer, int size) throws IOException {
		// Reads at most 8192 bytes per call: a size of 20000 is fetched as 8192, 8192 and 3616
		// bytes, and a size of 0 returns an empty array.
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.min(size, 8192));
		int remaining = size;
		while (remaining > 0) {
			int chunk = Math.min(remaining, 8192);
			byte[] part = buffer.readByteArray(chunk);
			out.write(part, 0, part.length);
			remaining -= chunk;
		}
		return out.toByteArray();
	}

	/**
	 * @param appendData bytes appended to the content
	 */
	public void addAnotherContent(byte[] appendData) {
		// Both counters grow together so output still reports the full size. Appending 4 bytes to
		// a fresh instance moves dataLength from 180 to 184 and length from 188 to 192. A null
		// argument throws NullPointerException here.
		dataLength += appendData.length;
		length += appendData.length;
		if (data != null) {
			byte[] newData = new byte[data.length + appendData.length];
			System.arraycopy(data, 0, newData, 0, data.length);
			System.arraycopy(appendData, 0, newData, data.length, appendData.length);
			data = newData;
		} else {
			data = new byte[appendData.length];
			System.arraycopy(appendData, 0, data, 0, appendData.length);
		}
	}
}
