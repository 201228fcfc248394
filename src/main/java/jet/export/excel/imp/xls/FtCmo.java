/*
 * Holds an object's common-data sub-record: an object type (the LINE to MODRAWING constants are
 * provided for it), an options short and a flag word, followed by twelve zero bytes. output writes
 * the three shorts and then three zero ints. input reads the shorts and discards the ints, so the
 * payload is 18 bytes in both directions. Each boolean setter and getter toggles or tests a single
 * bit of flags.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class FtCmo extends Biff {
    public FtCmo() {
        // 18 = three shorts (6 bytes) plus three ints (12 bytes), matching what output writes.
        length = 18;
    }
    public FtCmo(short objectType, short options, short flags) {
        length = 18;
        this.objectType = objectType;
        this.options = options;
        this.flags = flags;
    }

    @Override
    public final int opcode() {
        return 0x15;
    }

    @Override
    public int output(RandomAccessStream ras) throws IOException {
        super.output( ras );
        writeShort(ras,objectType);
        writeShort(ras,options);
        writeShort(ras,flags);
        writeInt(ras,0);
        writeInt(ras,0);
        writeInt(ras,0);
        return length+4;
    }

    @Override
    public void input(RandomAccessStream ras) throws IOException {
        objectType = readShort(ras);
        options = readShort(ras);
        flags = readShort(ras);
        // The three trailing ints are consumed only so that the stream position matches what
        // output wrote; their values are not kept.
        readInt(ras);
        readInt(ras);
        readInt(ras);
    }


    public void setLocked(boolean locked ) {
        // Other bits are preserved. For example, flags 0x11 with locked false becomes 0x10,
        // leaving PRINT set.
        flags = (short)(locked ? flags | LOCKED : flags & ~LOCKED);
    }

    public boolean getLocked() {
        return (flags & LOCKED) == LOCKED;
    }

    public void setPrintable(boolean printable) {
        flags = (short)(printable ? flags | PRINT : flags & ~PRINT);
    }

    public boolean getPrintable() {
        return (flags & PRINT) == PRINT;
    }

    public void setAutofill(boolean autofill) {
        flags = (short)(autofill ? flags | AUTOFILL : flags & ~AUTOFILL);
    }

    public boolean getAutofill() {
        return (flags & AUTOFILL) == AUTOFILL;
    }

    public void setAutoline(boolean autoline) {
        flags = (short)(autoline ? flags | AUTOLINE : flags & ~AUTOLINE);
    }

    public boolean getAutoline() {
        return (flags & AUTOLINE) == AUTOLINE;
    }

    public static final short LINE = 1;
    public static final short RECTANGLE = 2;
    public static final short OVAL = 3;
    public static final short ARC = 4;
    public static final short CHART = 5;
    public static final short PICTURE = 8;
    public static final short MODRAWING = 0x1E;

    public static final short LOCKED = 1;
    public static final short PRINT = 0x10;
    /**
     * Both masks stay below 0x8000, so they fit a positive short.
     */
    public static final short AUTOFILL = 0x2000;
    public static final short AUTOLINE = 0x4000;

    short objectType;
    short options;
    short flags;
}
