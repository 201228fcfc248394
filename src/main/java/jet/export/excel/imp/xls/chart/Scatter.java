package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * SCATTER chart record (opcode 4123): the bubble size ratio in percent, what the bubble size
 * gives (1 the area, 2 the width) and the flags (0x1 bubbles, 0x2 negative bubbles shown, 0x4
 * shadow).
 */
public class Scatter extends Biff {

    short bubbleSizeRatio = 100;

    short bubbleSizeType = 1;

    short flags;

    public Scatter() {
        length = 6;
    }

    public final int opcode() {
        return 4123;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, bubbleSizeRatio);
        writeShort(ras, bubbleSizeType);
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        bubbleSizeRatio = readShort(ras);
        bubbleSizeType = readShort(ras);
        flags = readShort(ras);
    }

    public void setIsBubbles(boolean flag) {
        flags = (short) (flag ? flags | 1 : flags & ~1);
    }

    public void setBubbleSizeType(short type) {
        bubbleSizeType = type;
    }
}
