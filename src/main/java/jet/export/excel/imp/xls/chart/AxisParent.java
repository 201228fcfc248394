package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * AXISPARENT chart record (opcode 4161): the axis group (0 primary, 1 secondary) and the place of
 * its axes in the chart, in 1/4000 of the chart area.
 */
public class AxisParent extends Biff {

    short axisGroup;

    int x;

    int y;

    int width;

    int height;

    public AxisParent() {
        length = 18;
    }

    public AxisParent(short axisGroup, int x, int y, int width, int height) {
        this();
        this.axisGroup = axisGroup;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int opcode() {
        return 4161;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, axisGroup);
        writeInt(ras, x);
        writeInt(ras, y);
        writeInt(ras, width);
        writeInt(ras, height);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        axisGroup = readShort(ras);
        x = readInt(ras);
        y = readInt(ras);
        width = readInt(ras);
        height = readInt(ras);
    }
}
