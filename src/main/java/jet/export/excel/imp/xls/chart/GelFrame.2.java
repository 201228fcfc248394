/*
 * Base for a chart fill record whose body is a fixed block of 29 tagged integers followed by
 * subclass data. output writes a fixed prefix, then dataLength, then each value with its tag, then
 * a fixed trailer, and lets the subclass append its bytes through _output. getInstance reads the
 * same layout, picks the subclass from values[0] and hands the rest of the stream to _input.
 * Subclasses share values, dataLength and the color table.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public abstract class GelFrame extends Biff {

	public static final int GRADIENT = 0x00000000;
	public static final int PATTERN = 0x00000001;

	/**
	 * Always 29 entries: output and getInstance both loop over this length, and the 29 * 6 + 6
	 * byte count used by subclasses depends on it.
	 */
	int[] values = new int[29];
	int dataLength;
	ColorTable colorTable;

	GelFrame(ColorTable colorTable) {
		this.colorTable = colorTable;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4198;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		// Color indexes are remapped through the subclass before the values are written, so the
		// written values use the table's current indexes.
		if (colorTable.needUpdateIndex())
			updateColorIndx();

		writeShort(buffer, (short) 0x01e3); // 483
		writeShort(buffer, (short) 0xf00b); // 61451
		writeInt(buffer, dataLength);

		// Each entry is a 2-byte tag plus a 4-byte value, 174 bytes for all 29.
		for (int i = 0; i < values.length; i++) {
			// Entries 6, 7 and 23 get tag 0xc180 + i instead of 0x0180 + i: entry 6 is tagged
			// 0xc186, while entry 5 is tagged 0x0185.
			if (i == 6 || i == 7 || i == 23) {
				writeShort(buffer, (short) (0xc180 + i));
			} else {
				writeShort(buffer, (short) (0x0180 + i));
			}
			writeInt(buffer, values[i]);
		}

		writeShort(buffer, (short) 0x01bf); // 447
		writeShort(buffer, (short) 0x001c); // 28
		writeShort(buffer, (short) 0x001f); // 31
		// Whatever count the subclass returns from _output is added on top of length plus 4.
		return length + _output(buffer) + 4;
	}

	abstract void updateColorIndx();

	abstract int _output(RandomAccessStream buffer) throws IOException;

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

	}

	abstract void _input(RandomAccessStream buffer) throws IOException;

	/**
	 * reads a fill description and creates the matching frame.
	 *
	 * @param buffer the stream to read from
	 * @param colorTable the color table
	 * @return GelFrame
	 */
	public static GelFrame getInstance(RandomAccessStream buffer, ColorTable colorTable) throws IOException {
		GelFrame elem = null;

		Tool tool = new Tool();

		// The two leading shorts, each tag and the three trailing shorts are read only to advance
		// the stream; their values are not checked.
		tool.readShort(buffer);

		tool.readShort(buffer);

		int dataLength = tool.readInt(buffer);

		int[] values = new int[29];
		for (int i = 0; i < values.length; i++) {
			tool.readShort(buffer);
			values[i] = tool.readInt(buffer);
		}

		tool.readShort(buffer);
		tool.readShort(buffer);
		tool.readShort(buffer);

		// Type 1 gives a PatternDescribe and 2 a TextureDescribe; every other value, including 5
		// to 7, gives a GradientDescribe.
		switch (values[0]) {
			case 1: elem = new PatternDescribe(values, colorTable); break;
			case 2: elem = new TextureDescribe(values, colorTable); break;
			case 5:
			case 6:
			case 7: elem = new GradientDescribe(values, colorTable); break;
			default: elem = new GradientDescribe(values, colorTable); break;
		}

		// Replaces the default the constructor computed with the stream's value. It must come
		// before _input, which uses it.
		elem.dataLength = dataLength;

		elem._input(buffer);
		return elem;
	}
}
