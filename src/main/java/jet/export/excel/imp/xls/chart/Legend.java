package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Legend record: four ints, a dock byte, a spacing byte and a flags short, in this order for both
 * output and input.
 */
public class Legend extends Biff {

	public static final byte BOTTOM  = 0x00;
	public static final byte CORNER  = 0x01;
	public static final byte TOP     = 0x02;
	public static final byte RIGHT   = 0x03;
	public static final byte LEFT    = 0x04;
	public static final byte NODOCK  = 0x07;

	public static final byte CLOSE   = 0x00;
	public static final byte MEDIUM  = 0x01;
	public static final byte OPEN    = 0x02;

	public static final short AUTOPOSITION	= 0x0001;
	public static final short AUTOSERIES	= 0x0002;
	public static final short AUTOPOSX		= 0x0004;
	public static final short AUTOPOSY		= 0x0008;
	public static final short VERT			= 0x0010;

	int x;
	int y;
	int width;
	int height;
	/**
	 * 7 is NODOCK.
	 */
	byte dock = 7;
	byte spacing;
	/**
	 * Defaults to 0x0003, automatic position and automatic series.
	 */
	short flags = AUTOPOSITION | AUTOSERIES ;

	/**
	 * constructor<br>
	 *
	 */
	public Legend() {
		super();
		spacing = MEDIUM;
		// Four ints (16) plus two bytes plus one short (2) make 20 bytes.
		length = 20;
	}


	/**
	 * constructor<br>
	 *
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param height int
	 */
	public Legend(int x,
                  int y,
                  int width,
                  int height) {

		// Chaining keeps the default dock, spacing, flags and length.
		this();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4117;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeInt(buffer, x);
		writeInt(buffer, y);
		writeInt(buffer, width);
		writeInt(buffer, height);
		// Dock and spacing are single bytes; writing them as shorts would break the 20-byte
		// layout.
		buffer.writeByte(dock);
		buffer.writeByte(spacing);
		writeShort(buffer, flags);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		x = readInt(buffer);
		y = readInt(buffer);
		width = readInt(buffer);
		height = readInt(buffer);
		dock = buffer.readByte();
		spacing = buffer.readByte();
		flags = readShort(buffer);
	}


	/**
	 * set the docking type
	 *
	 * @param dock byte: BOTTOM, CORNER, TOP, RIGHT, LEFT, NODOCK
	 */
	public void setType(byte dock) {
		this.dock = dock;
	}

	/**
	 * get the docking type
	 *
	 * @return byte: BOTTOM, CORNER, TOP, RIGHT, LEFT, NODOCK
	 */
	public byte getType() {
		return dock;
	}

	/**
	 * get whether the legend position is automatically determined
	 *
	 * @return boolean
	 */
	public boolean isAutoPosition() {
		return (flags & AUTOPOSITION) == AUTOPOSITION;
	}

	/**
	 * set whether the legend position is automatically determined
	 *
	 * @param auto boolean
	 */
	public void setAutoPosition(boolean auto) {
		// The bit operations yield an int, so the result is cast back to short; other flag bits
		// are kept.
		flags = (short)(auto ? flags |  AUTOPOSITION : flags & ~AUTOPOSITION);
	}

	/**
	 * get whether the legend is automatically generated
	 *
	 * @return boolean
	 */
	public boolean isAutoSeries() {
		return (flags & AUTOSERIES) == AUTOSERIES;
	}

	/**
	 * set whether the legend is automatically generated
	 *
	 * @param auto boolean
	 */
	public void setAutoSeries(boolean auto) {
		flags = (short)(auto ? flags | AUTOSERIES : flags & ~AUTOSERIES);
	}

	public boolean isAutoPosX() {
		return (flags & AUTOPOSX) == AUTOPOSX;
	}

	public void setAutoPosX(boolean auto) {
		flags = (short)(auto ? flags | AUTOPOSX : flags & ~AUTOPOSX);
	}

	public boolean isAutoPosY() {
		return (flags & AUTOPOSY) == AUTOPOSY;
	}

	public void setAutoPosY(boolean auto) {
		flags = (short)(auto ? flags | AUTOPOSY : flags & ~AUTOPOSY);
	}

	public boolean isVert() {
		return (flags & VERT) == VERT;
	}

	public void setVert(boolean auto) {
		flags = (short)(auto ? flags | VERT : flags & ~VERT);
	}
}
