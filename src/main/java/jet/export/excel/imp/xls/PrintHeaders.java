/*
 * Carries headersFlag as the 2-byte payload of a record with opcode 42. output writes it after
 * super.output and reports 6 bytes, and input reads back that one short.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class PrintHeaders extends Biff {
    short headersFlag;

    @Override
    public final int opcode() {
        return 42;
    }

    public PrintHeaders() {
        this.length = 2;
    }

    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, this.headersFlag);
        return this.length + 4;
    }

    @Override
    public void input(RandomAccessStream stream) throws IOException {
        this.headersFlag = readShort(stream);
    }
}
