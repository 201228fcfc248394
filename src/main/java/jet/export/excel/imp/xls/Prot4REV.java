/*
 * Outputs revisionProtection as the 2-byte payload of a record with opcode 431, reporting length
 * plus 4 bytes; only output is overridden here.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Prot4REV extends Biff {
    short revisionProtection;

    @Override
    public final int opcode() {
        return 431;
    }

    public Prot4REV() {
        this.length = 2;
    }

    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, this.revisionProtection);
        return this.length + 4;
    }
}
