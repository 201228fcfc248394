package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * CHARTFORMAT chart record (opcode 4116): 16 reserved bytes, the flags (0x1 varies the colors of
 * the points of a single series) and the drawing order of the chart group.
 */
public class ChartFormat extends Biff {

    short flags;

    short drawingOrder;

    public ChartFormat() {
        length = 20;
    }

    public ChartFormat(short flags, short drawingOrder) {
        this();
        this.flags = flags;
        this.drawingOrder = drawingOrder;
    }

    public final int opcode() {
        return 4116;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        ras.writeByteArray(new byte[16]);
        writeShort(ras, flags);
        writeShort(ras, drawingOrder);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        ras.readByteArray(16);
        flags = readShort(ras);
        drawingOrder = readShort(ras);
    }
}
