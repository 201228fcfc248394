/*
 * Writes a record with opcode 19 whose 2-byte payload is passwordHash; the length is fixed at 2,
 * so output returns 6.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class PassWord extends Biff {

    short passwordHash;

    public PassWord() {
        this.length = 2;
    }

    public final int opcode() {
        return 19;
    }

    public int output(RandomAccessStream randomAccessStream) throws IOException {
        super.output(randomAccessStream);
        writeShort(randomAccessStream, this.passwordHash);
        return this.length + 4;
    }
}
