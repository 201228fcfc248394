/*
 * Writes and reads the group count as its only field.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart record (opcode 4166) with a 2-byte body: the number of axis groups, 1 or 2.
 */
public class AxesUsed extends Biff {

    /**
     * Defaults to 1, a single axis group, unless the second constructor sets it.
     */
    short axes = 1;

    public AxesUsed() {
        length = 2;
    }

    public AxesUsed(short axes) {
        this();
        this.axes = axes;
    }

    public final int opcode() {
        return 4166;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, axes);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        axes = readShort(ras);
    }
}
