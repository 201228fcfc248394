/*
 * Keeps a page column of TINYINT values, one byte per row; the superclass flags nulls, calls
 * updateCell only for non-null values, and writes its flags before these bytes.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of byte values, one per row.
 */
public class DbByteColumnBuffer extends DbColumnBuffer {
    byte[] buffer;

    public DbByteColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new byte[rows];
    }

    public void updateCell(int row, DbValue val) {
        // val must be a DbTinyInt, or the cast fails.
        buffer[row] = ((DbTinyInt) val).get();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbTinyInt) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        // Null and unset rows are written too, so reading takes exactly rows bytes.
        for (int i = 0; i < buffer.length; i++)
            output.writeByte(buffer[i]);
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = input.readByte();
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
