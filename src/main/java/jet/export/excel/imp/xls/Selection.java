/*
 * Reads and writes a 15-byte BIFF selection record: a pane byte, four shorts for active row,
 * column, reference and count, then a fixed 6-byte reference block.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/* package */ class Selection extends Biff {

    public static final byte BOTTOMRIGHT = 0x00;
    public static final byte TOPRIGHT    = 0x01;
    public static final byte BOTTOMLEFT  = 0x02;
    /**
     * TOPLEFT and NOSPLITS share the value 0x03, so the pane byte alone cannot tell them apart.
     */
    public static final byte TOPLEFT     = 0x03;
    public static final byte NOSPLITS    = 0x03;

    public Selection() {}

    public Selection( final byte pane, final short activeRow,
                      final short activeCol, final short activeRef, final short refCount) {
	// 15 bytes = 1 pane byte + four shorts (8 bytes) + 6 reference bytes.
	length = 15;
	this.pane      = pane;
	this.activeRow = activeRow;
	this.activeCol = activeCol;
	this.activeRef = activeRef;
	this.refCount  = refCount;
	// A new six-byte array starts as all zeros.
	refs = new byte[6];
    }

    public final int opcode() { return 0x001d; }

    public int output( RandomAccessStream s ) throws IOException {
        super.output( s );
        s.writeByte( pane );
        writeShort( s, activeRow );
        writeShort( s, activeCol );
        writeShort( s, activeRef );
        writeShort( s, refCount );
        s.writeByteArray( refs );
        return length + 4;
    }	

    public void input( RandomAccessStream s ) throws IOException {
	pane      = s.readByte();
	activeRow = readShort( s );
	activeCol = readShort( s );
	activeRef = readShort( s );
	refCount  = readShort( s );
	// Exactly six bytes are read, matching the size that output writes.
	refs = s.readByteArray( 6 );
    }

    byte pane;
    byte[] refs;
    short activeRow;
    short activeCol;
    short activeRef;
    short refCount; 
 
}
