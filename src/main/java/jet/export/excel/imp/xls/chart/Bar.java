package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * BAR chart record (opcode 4119): the overlap and the gap of the bars in percent and the flags
 * (0x1 horizontal bars, 0x2 stacked, 0x4 stacked to 100%, 0x8 shadow).
 */
public class Bar extends Biff {

    short overlap;

    short gap = 150;

    short flags;

    public Bar() {
        length = 6;
    }

    public final int opcode() {
        return 4119;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, overlap);
        writeShort(ras, gap);
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        overlap = readShort(ras);
        gap = readShort(ras);
        flags = readShort(ras);
    }

    public void setOverlap(short overlap) {
        this.overlap = overlap;
    }

    public void setIsHorizontal(boolean flag) {
        flags = (short) (flag ? flags | 1 : flags & ~1);
    }

    public void setIsStacked(boolean flag) {
        flags = (short) (flag ? flags | 2 : flags & ~2);
    }

    public void setIsF100(boolean flag) {
        flags = (short) (flag ? flags | 4 : flags & ~4);
    }
}
