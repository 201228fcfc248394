/*
 * Stores category-axis range settings as four shorts, with three single-bit flags read back
 * through isBetween, isMaxcross and isReverse.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class CaterRange extends Biff {
    public final static short BETWEEN = 1;
    public final static short MAXCROSS = 2;
    public final static short REVERSE = 4;

    short crossValue;
    short axisType;
    short tickMarkSkip;
    short flags;

    public CaterRange() {
        // Body size is 8 bytes, one short per field, written and read in the same order.
        length = 8;
    }

    public CaterRange(short crossValue, short axisType, short tickMarkSkip, short flags) {
        this();
        this.crossValue = crossValue;
        this.axisType = axisType;
        this.tickMarkSkip = tickMarkSkip;
        this.flags = flags;
    }

    public final int opcode() {
        return 4128;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        writeShort(writer, crossValue);
        writeShort(writer, axisType);
        writeShort(writer, tickMarkSkip);
        writeShort(writer, flags);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        crossValue = readShort(reader);
        axisType = readShort(reader);
        tickMarkSkip = readShort(reader);
        flags = readShort(reader);
    }

    public boolean isBetween() {
        // Each test masks one bit and compares it with that bit's own value, so BETWEEN, MAXCROSS
        // and REVERSE (1, 2, 4) are independent; for flags 5, isBetween and isReverse are true and
        // isMaxcross is false.
        return(flags & BETWEEN)==1;
    }

    public boolean isMaxcross() {
        return(flags & MAXCROSS)==2;
    }

    public boolean isReverse() {
        return(flags & REVERSE)==4;
    }
}
