/*
 * Writes the axis type followed by 16 zero bytes, and skips those 16 bytes when reading.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * AXIS chart record (opcode 4125): the axis type (0 category, 1 value, 2 series) and 16 reserved
 * bytes.
 */
public class Axis extends Biff {

    short axisType;

    public Axis() {
        // 2 bytes for the type plus the 16 reserved bytes.
        length = 18;
    }

    public Axis(short axisType) {
        this();
        this.axisType = axisType;
    }

    public final int opcode() {
        return 4125;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, axisType);
        ras.writeByteArray(new byte[16]);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        axisType = readShort(ras);
        // The reserved bytes are read and discarded, so the stream ends up after the record.
        ras.readByteArray(16);
    }
}
