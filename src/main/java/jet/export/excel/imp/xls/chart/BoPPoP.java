package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * BOPPOP chart record (opcode 4193) of a pie of pie or bar of pie: the second chart's type, how
 * the points are split off, the split position, percent and value, the second chart's size and
 * the gap between the two, and the flags (0x1 shadow, 0x2 lines between the charts).
 */
public class BoPPoP extends Biff {

    byte type = 1;

    byte autoSplit = 1;

    short split;

    short splitPos = 2;

    short splitPercent = 10;

    short secondSize = 75;

    short gap = 100;

    double splitValue;

    short flags = 2;

    public BoPPoP() {
        length = 22;
    }

    public final int opcode() {
        return 4193;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        ras.writeByte(type);
        ras.writeByte(autoSplit);
        writeShort(ras, split);
        writeShort(ras, splitPos);
        writeShort(ras, splitPercent);
        writeShort(ras, secondSize);
        writeShort(ras, gap);
        writeLong(ras, Double.doubleToLongBits(splitValue));
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        type = ras.readByte();
        autoSplit = ras.readByte();
        split = readShort(ras);
        splitPos = readShort(ras);
        splitPercent = readShort(ras);
        secondSize = readShort(ras);
        gap = readShort(ras);
        splitValue = Double.longBitsToDouble(readLong(ras));
        flags = readShort(ras);
    }

    /**
     * 1 a pie of pie, 2 a bar of pie.
     */
    public void setType(byte type) {
        this.type = type;
    }
}
