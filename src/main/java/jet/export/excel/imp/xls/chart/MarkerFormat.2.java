package jet.export.excel.imp.xls.chart;

import java.awt.Color;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

/**
 * Marker record: fore and back RGB ints, then type, flags, fore index and back index shorts, then
 * the frameRgb int.
 */
public class MarkerFormat extends Biff {

	public static final short NONE		= 0x0000;
	public static final short SQUARE	= 0x0001;
	public static final short DIAMOND	= 0x0002;
	public static final short TRIANGLE	= 0x0003;
	public static final short X			= 0x0004;
	public static final short STAR		= 0x0005;
	public static final short DOWJONES	= 0x0006;
	public static final short DEVIATION	= 0x0007;
	public static final short CIRCLE	= 0x0008;
	public static final short PLUSSIGN	= 0x0009;

	// Mark color using default series color.
	public static final short AUTOCOLOR =			1;
	/**
	 * Bits of markerFlags, independent of AUTOCOLOR, which is bit 0x0001.
	 */
	public static final short NOBACK = 				(short) 0x0010;
	public static final short NOFORE =				(short) 0x0020;

	int foreColorRgb;
	int backColorRgb;
	int frameRgb;
	short markerType;
	short markerFlags;
	short foreColorIndex;
	short backColorIndex;

	private ColorTable colorTable;

	/**
	 * constructor<br>
	 *
	 */
	public MarkerFormat(ColorTable colorTable) {
		super();

		// Three ints and four shorts make 12 + 8 = 20 bytes.
		length = 20;

		this.colorTable = colorTable;
	}

	/**
	 * constructor<br>
	 *
	 * @param foreColorRgb int
	 * @param backColorRgb int
	 * @param markerType short
	 * @param markerFlags short
	 * @param foreColorIndex short
	 * @param backColorIndex short
	 * @param frameRgb int
	 */
	public MarkerFormat(int foreColorRgb,
                        int backColorRgb,
                        short markerType,
                        short markerFlags,
                        short foreColorIndex,
                        short backColorIndex,
                        int frameRgb,
                        ColorTable colorTable) {

		// This constructor does not chain to MarkerFormat(ColorTable), so it sets colorTable and
		// length itself.
		this.colorTable = colorTable;
		this.foreColorRgb = foreColorRgb;
		this.backColorRgb = backColorRgb;
		this.markerType = markerType;
		this.markerFlags = markerFlags;
		// -1 selects the automatic foreground/background color index
		if (foreColorIndex == -1)
			this.foreColorIndex = 77;
		else
			this.foreColorIndex = foreColorIndex;
		if (backColorIndex == -1)
			this.backColorIndex = 78;
		else
			this.backColorIndex = backColorIndex;
		this.frameRgb = frameRgb;

		length = 20;
	}

	public MarkerFormat(short markerType,
                        Color foreColor,
                        Color backColor,
                        int frameRgb,
                        ColorTable colorTable) {

		this.colorTable = colorTable;
		// A null color gets index 77 or 78 and the matching NOFORE or NOBACK flag; its RGB stays
		// 0.
		if (foreColor != null) {
			foreColorRgb = colorTable.getColorRGB(foreColor);
			foreColorIndex = colorTable.addColor(foreColor);
		} else {
			foreColorIndex = 77;
			setNofore(true);
		}
		if (backColor != null) {
			backColorRgb = colorTable.getColorRGB(backColor);
			backColorIndex = colorTable.addColor(backColor);
		} else {
			backColorIndex = 78;
			setNoback(true);
		}
		// The byte cast keeps the types 0 to 9 intact; values outside -128 to 127 would change.
		setType((byte)markerType);
		this.frameRgb = frameRgb;

		length = 20;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4105;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		// Remapping overwrites the stored indices.
		if (colorTable.needUpdateIndex()) {
			// Only indices above 0 are remapped; 77 and 78 are positive, so they are remapped as
			// well.
			if (foreColorIndex > 0)
				foreColorIndex = colorTable.updateColorIndex(foreColorIndex);
			if (backColorIndex > 0)
				backColorIndex = colorTable.updateColorIndex(backColorIndex);
		}

		writeInt(buffer, foreColorRgb);
		writeInt(buffer, backColorRgb);

		writeShort(buffer, markerType);
		writeShort(buffer, markerFlags);
		writeShort(buffer, foreColorIndex);
		writeShort(buffer, backColorIndex);
		writeInt(buffer, frameRgb);

		return length + 4;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		foreColorRgb = readInt(buffer);
		backColorRgb = readInt(buffer);
		markerType = readShort(buffer);
		markerFlags = readShort(buffer);
		foreColorIndex = readShort(buffer);
		backColorIndex = readShort(buffer);
		frameRgb = readInt(buffer);
	}

	/**
	 * Takes a byte although markerType is a short.
	 */
	public void setType(byte type) {
		markerType = type;
	}

	public short getType() {
		return markerType;
	}

	/**
	 * checks whether to use the default Microsoft Excel series color.
	 *
	 * @return boolean
	 */
	public boolean isAutoColor() {
		return (markerFlags & AUTOCOLOR) == AUTOCOLOR;
	}

	/**
	 * determines whether to use the default Microsoft Excel series color.
	 *
	 * @param draw boolean
	 */
	public void setAutoColor(boolean draw) {
		markerFlags = (short)(draw ? markerFlags | AUTOCOLOR : markerFlags & ~AUTOCOLOR);
	}

	/**
	 * checks whether the marker background is transparent
	 *
	 * @return boolean
	 */
	public boolean isNoback() {
		return (markerFlags & NOBACK) == NOBACK;
	}

	/**
	 * determines whether the marker background is transparent
	 *
	 * @param draw boolean
	 */
	public void setNoback(boolean draw) {
		markerFlags = (short)(draw ? markerFlags | NOBACK : markerFlags & ~NOBACK);
	}

	/**
	 * checks whether the marker foreground is transparent
	 *
	 * @return boolean
	 */
	public boolean isNofore() {
		return (markerFlags & NOFORE) == NOFORE;
	}

	/**
	 * determines whether the marker foreground is transparent
	 *
	 * @param draw boolean
	 */
	public void setNofore(boolean draw) {
		markerFlags = (short)(draw ? markerFlags | NOFORE : markerFlags & ~NOFORE);
	}
}
