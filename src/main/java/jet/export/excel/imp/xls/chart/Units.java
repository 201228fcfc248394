/*
 * Reads and writes a chart record whose body is one short, the units field. The field stays 0
 * unless input reads another value.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart record (opcode 4097) with a 2-byte body: the units, always 0.
 */
public class Units extends Biff {

    short units;

    public Units() {
        length = 2;
    }

    public final int opcode() {
        return 4097;
    }

    /**
     * Returns 6, the 2-byte body plus the 4 bytes that the header written by super.output takes.
     */
    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, units);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        units = readShort(ras);
    }
}
