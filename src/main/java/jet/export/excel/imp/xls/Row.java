/*
 * Models a 16-byte BIFF row record: a row index, column span, height and two flag words, with
 * output and input using the same field order. The setters and getters treat optionFlags and
 * extraFlags as bit sets, and the low three bits of optionFlags carry an outline level.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Row extends Biff {

    public static final int COLLAPSED  = 0x0010;
    public static final int DYZERO     = 0x0020;
    public static final int UNSYNCED   = 0x0040;
    public static final int GHOSTDIRTY = 0x0080;
    public static final int EXASC      = 0x1000;
    public static final int EXDSC      = 0x2000;
    /**
     * A mask, not a single bit: getOutlineLevel returns optionFlags & 7, so a flag word of 0x0013
     * yields level 3.
     */
    public static final int OUTLEVEL   = 0x0007;
	public static final int DEFAULT    = -1;

	int rowIndex;
	short firstCol;
	short lastCol;
	short height;
	short reserved;
	short optionFlags;
	short extraFlags;

	/**
	 * this() runs first so length is already 16 before the fields are assigned.
	 */
	public Row( int rowIndex, short firstCol, short lastCol, short height, short reserved, short optionFlags, short extraFlags) {
		this();
		this.rowIndex = rowIndex;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		this.height = height;
		this.reserved = reserved;
		this.optionFlags = optionFlags;
		this.extraFlags = extraFlags;
	}

	public Row() {
		length = 16;
	}

	public final int opcode() { return 520; }

	/**
	 * Writes eight shorts, 16 bytes, matching length; the sixth is always zero. The return adds 4
	 * bytes for the record header.
	 */
	public int output( RandomAccessStream s ) throws IOException {
		super.output(s);
		writeShort( s, rowIndex );
		writeShort( s, firstCol );
		writeShort( s, lastCol );
		writeShort( s, height );
		writeShort( s, reserved );
		writeShort( s, (short)0 );
		writeShort( s, optionFlags );
		writeShort( s, extraFlags );
		return length + 4;
	}

	public void input( RandomAccessStream s ) throws IOException {
		// Reads back in output's order; the index is read as an int from a 2-byte field.
		rowIndex = readIntWithShortFormat( s );
		firstCol = readShort( s );
		lastCol  = readShort( s );
		height   = readShort( s );
		reserved = readShort( s );
		readShort( s ); // skipped; always written as 0
		optionFlags = readShort( s );
		extraFlags  = readShort( s );
	}

    /**
     * Setting ORs the bit in and clearing ANDs with its complement, so 0x0003 becomes 0x0013 when
     * set and 0x0003 again when cleared. The cast back to short is needed because the bit
     * arithmetic is done in int.
     */
    public void setCollapsed( final boolean bSet ) {
		optionFlags = (short)(bSet ? (optionFlags | COLLAPSED) : (optionFlags & ~COLLAPSED));
    }

    public boolean getCollapsed() {
		return (optionFlags & COLLAPSED) == COLLAPSED;
    }

    public void setDyZero( final boolean bSet ) {
		optionFlags = (short)(bSet ? (optionFlags | DYZERO) : (optionFlags & ~DYZERO));
    }

    public boolean getDyZero() {
		return (optionFlags & DYZERO) == DYZERO;
    }

    public void setUnsynced( final boolean bSet ) {
	optionFlags = (short)(bSet ? (optionFlags | UNSYNCED) : (optionFlags & ~UNSYNCED));
    }

    public boolean getUnsynced() {
		return (optionFlags & UNSYNCED) == UNSYNCED;
    }

    public void setGhostDirty( final boolean bSet ) {
		optionFlags = (short)(bSet ? (optionFlags | GHOSTDIRTY) : (optionFlags & ~GHOSTDIRTY));
    }

    public boolean getGhostDirty() {
		return (optionFlags & GHOSTDIRTY) == GHOSTDIRTY;
    }

    /**
     * EXASC and EXDSC are kept in extraFlags, not in optionFlags like the other flags.
     */
    public void setExAsc( final boolean bSet ) {
		extraFlags = (short)(bSet ? (extraFlags | EXASC) : (extraFlags & ~EXASC));
    }

    public boolean getExAsc() {
		return (extraFlags & EXASC) == EXASC;
    }

    public void setExDsc( final boolean bSet ) {
		extraFlags = (short)(bSet ? (extraFlags | EXDSC) : (extraFlags & ~EXDSC));
    }

    public boolean getExDsc() {
		return (extraFlags & EXDSC) == EXDSC;
    }

    public int getOutlineLevel() {
		return (optionFlags & OUTLEVEL);
    }
    
    int getRowIndex() {
      return rowIndex;
    }
    
    void setHeight( final short h ) {
      height = h;
    }
    
    short getHeight() {
      return height;
    }

}
