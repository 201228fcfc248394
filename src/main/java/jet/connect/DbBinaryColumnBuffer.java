package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of BINARY and VARBINARY values. In a file each row takes the column's width: a
 * short byte count, the bytes, and zeros up to the width.
 */
public class DbBinaryColumnBuffer extends DbColumnBuffer {
    byte[][] buffer;
    private final int width;

    public byte[][] getBuffer() {
        return buffer;
    }

    public DbBinaryColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new byte[rows][];
        width = colDesc.precision > 0 ? colDesc.precision : 256;
    }

    public void updateCell(int row, DbValue val) {
        buffer[row] = ((DbBinary) val).get();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbBinary) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            byte[] b = buffer[i] == null ? new byte[0] : buffer[i];
            int n = Math.min(b.length, width);
            output.writeShort(n);
            output.write(b, 0, n);
            output.write(new byte[width - n]);
        }
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            int n = input.readUnsignedShort();
            buffer[i] = new byte[n];
            input.readFully(buffer[i]);
            input.skipBytes(width - n);
        }
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
