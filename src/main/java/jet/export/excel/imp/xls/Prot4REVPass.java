/*
 * Outputs passwordHash as the 2-byte payload of a record with opcode 444, reporting length plus 4
 * bytes; only output is overridden here.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Prot4REVPass extends Biff {
    short passwordHash;

    @Override
    public final int opcode() {
        return 444;
    }

    public Prot4REVPass() {
        this.length = 2;
    }

    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, this.passwordHash);
        return this.length + 4;
    }
}
