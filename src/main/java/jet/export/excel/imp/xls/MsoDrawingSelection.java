/*
 * Carries a fixed 24-byte payload under opcode 237: input reads exactly 24 bytes, and output
 * writes data after the base header and returns 24 plus 4.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class MsoDrawingSelection extends Biff {

    byte[] data = new byte[24];

    public MsoDrawingSelection() {
    }

    public MsoDrawingSelection(byte[] bytes) {
        this.data = bytes;
        // The length is fixed at 24 whatever the array size.
        this.length = 24;
    }

    public final int opcode() {
        return 237;
    }

    public int output(RandomAccessStream randomAccessStream) throws IOException {
        super.output(randomAccessStream);
        randomAccessStream.writeByteArray(this.data);
        return this.length + 4;
    }

    public void input(RandomAccessStream randomAccessStream) throws IOException {
        this.data = randomAccessStream.readByteArray(24);
    }
}
