/*
 * Carries gridlinesFlag as the 2-byte payload of a record with opcode 43. output writes it after
 * super.output and reports 6 bytes, and input reads back just that one short.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class PrintGridlines extends Biff {
    short gridlinesFlag;

    @Override
    public final int opcode() {
        return 43;
    }

    public PrintGridlines() {
        this.length = 2;
    }

    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, this.gridlinesFlag);
        return this.length + 4;
    }

    @Override
    public void input(RandomAccessStream stream) throws IOException {
        this.gridlinesFlag = readShort(stream);
    }
}
