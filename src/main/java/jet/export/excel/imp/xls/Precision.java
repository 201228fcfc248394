/*
 * Writes a record of opcode 14 whose 2-byte payload is fullPrecision; output reports length plus
 * 4, so 6, and there is no input override here.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Precision extends Biff {
    short fullPrecision;

    @Override
    public final int opcode() {
        return 14;
    }

    public Precision() {
        this.length = 2;
    }

    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, this.fullPrecision);
        return this.length + 4;
    }
}
