package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart record (opcode 4129) with a 2-byte body: which line the LineFormat after it draws (0 the axis, 1 major and 2 minor gridlines, 3 the walls or floor).
 */
public class AxisLineFormat extends Biff {

    short id;

    public AxisLineFormat() {
        length = 2;
    }

    public AxisLineFormat(short id) {
        this();
        this.id = id;
    }

    public final int opcode() {
        return 4129;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, id);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        id = readShort(ras);
    }
}
