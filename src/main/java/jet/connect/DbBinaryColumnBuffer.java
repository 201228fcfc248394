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
            writeBytes(output, buffer[i] == null ? new byte[0] : buffer[i], width);
        }
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = readBytes(input, width);
        }
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
