/*
 * Outputs protectedFlag as the 2-byte payload of a record with opcode 18, reporting length plus 4
 * bytes; only output is overridden here.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Protect extends Biff {
    short protectedFlag;

    @Override
    public final int opcode() {
        return 18;
    }

    public Protect() {
        this.length = 2;
    }

    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, this.protectedFlag);
        return this.length + 4;
    }
}
