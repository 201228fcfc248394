package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart record (opcode 4191) with a 2-byte body: the shape of 3-D bars (Chart3DBarShape): riser in the low byte, taper in the high byte.
 */
public class Unknown1 extends Biff {

    short shape;

    public Unknown1() {
        length = 2;
    }

    public Unknown1(short shape) {
        this();
        this.shape = shape;
    }

    public final int opcode() {
        return 4191;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, shape);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        shape = readShort(ras);
    }
}
