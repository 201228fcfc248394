package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF BOUNDSHEET record (opcode 0x85): the stream offset of a sheet's BOF, its visibility and
 * type (0, a visible worksheet) and its name as a string with a 1-byte length.
 */
class BoundSheet extends Biff {

	/** the offset of the sheet's BOF record in the workbook stream */
	int offset;

	short options;

	private BUnicode name;

	public BoundSheet() {
		setSheetname("Sheet1");
	}

	public final int opcode() {
		return 0x85;
	}

	/**
	 * Keeps at most 31 characters and replaces the characters a sheet name may not hold with '_'.
	 */
	void setSheetname(String sheetName) {
		if (sheetName.length() > 31)
			sheetName = sheetName.substring(0, 31);
		char[] chars = sheetName.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if ("[]:*?/\\".indexOf(chars[i]) >= 0)
				chars[i] = '_';
		}
		name = new BUnicode(chars, true);
		name.setHighByte(true);
		length = 6 + name.getLength();
	}

	String getSheetname() {
		return name.toString();
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeInt(ras, offset);
		writeShort(ras, options);
		name.output(ras, this);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		offset = readInt(ras);
		options = readShort(ras);
		name = new BUnicode(true);
		name.input(ras, this);
	}
}
