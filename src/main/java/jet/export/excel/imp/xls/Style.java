/*
 * Writes a style record: an XF index, followed by level and type bytes only when bit 15 of that
 * index is set.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Style extends Biff{

	short xfIndex;
	byte level;
	byte type;

  public Style(short xfIndex, byte level, byte type){
		this.xfIndex = xfIndex;
		this.level = level;
		this.type = type;
	}

	public final int opcode(){
		return 659;
	}

	public int output(RandomAccessStream out) throws IOException{
		super.output(out);
		writeShort(out, xfIndex);

		if(getType() == 1){
			out.writeByte(level);
			out.writeByte(type);
		}

		// Uses length as last computed by getLength, so getLength must be called before output.
		return length + 4;
	}

	public int getLength() {
		length = (getType() == 1 ? 4 : 2);

		return length + 4;
	}

	protected short getType() {
		// Extracts bit 15 of the index, e.g. 0x8000 gives 1 and 0x0012 gives 0.
		return (short)((xfIndex & 0x8000) >> 15);
	}
}
