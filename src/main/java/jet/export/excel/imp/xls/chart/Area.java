/*
 * Holds the flags in one short, written as the 2-byte body and read back the same way.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * AREA chart record (opcode 4122): the flags (0x1 stacked, 0x2 stacked to 100%, 0x4 shadow).
 */
public class Area extends Biff {

    short flags;

    public Area() {
        length = 2;
    }

    public final int opcode() {
        return 4122;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        flags = readShort(ras);
    }

    public void setIsStacked(boolean flag) {
        // Sets or clears bit 0x1 and leaves the other bits as they are: with flags 3,
        // setIsStacked(false) gives 2.
        flags = (short) (flag ? flags | 1 : flags & ~1);
    }

    public void setIsF100(boolean flag) {
        flags = (short) (flag ? flags | 2 : flags & ~2);
    }
}
