/*
 * Keeps five shorts for a chart font record (font index, height, option flags, weight, escapement)
 * and serializes them in that order. output writes the inherited part and then the five values,
 * and input reads them back in the same sequence. A change to the order or the count must
 * therefore be made in both methods and in length.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Fbi extends Biff {

	short fontIndex;
	short height;
	short optionFlags;
	short weight;
	short escapement;


	/**
	 * constructor<br>
	 *
	 */
	public Fbi() {
		super();
	}

	/**
	 * constructor<br>
	 *
	 * @param fontIndex short
	 * @param height short
	 * @param optionFlags short
	 * @param weight short
	 * @param escapement short
	 */
	public Fbi(short fontIndex,
                     short height,
                     short optionFlags,
                     short weight,
                     short escapement) {

		this();

		this.fontIndex = fontIndex;
		this.height = height;
		this.optionFlags = optionFlags;
		this.weight = weight;
		this.escapement = escapement;

		// Five shorts of 2 bytes each give the 10-byte body; adding a field means raising this by
		// 2.
		length = 10;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4192;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, fontIndex);
		writeShort(buffer, height);
		writeShort(buffer, optionFlags);
		writeShort(buffer, weight);
		writeShort(buffer, escapement);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		// The field order mirrors output exactly.
		fontIndex = readShort(buffer);
		height = readShort(buffer);
		optionFlags = readShort(buffer);
		weight = readShort(buffer);
		escapement = readShort(buffer);
	}
}
