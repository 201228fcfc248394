package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * A future record of the chart (its opcode from 2128 on): its body, starting with the repeated
 * opcode, is copied through unchanged.
 */
public abstract class FutureRecord extends Biff {

    byte[] data = new byte[0];

    protected FutureRecord() {
    }

    protected FutureRecord(byte[] data) {
        this.data = data;
        length = data.length;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        ras.writeByteArray(data);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        data = ras.readByteArray(length);
    }
}
