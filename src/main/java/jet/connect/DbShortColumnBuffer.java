/*
 * Keeps one SMALLINT page column as a short array, one slot per row, copied to and from DbSmallInt
 * cells. In a file the column is a run of two-byte shorts in row order. Reading fills the existing
 * array, so it must already have the page's row count.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of short values, one per row.
 */
public class DbShortColumnBuffer extends DbColumnBuffer {
    short[] buffer;

    public DbShortColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new short[rows];
    }

    public void updateCell(int row, DbValue val) {
        // A cell of any kind other than DbSmallInt throws ClassCastException.
        buffer[row] = ((DbSmallInt) val).get();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbSmallInt) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            output.writeShort(buffer[i]);
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = input.readShort();
    }

    public void clearMem() {
        super.clearMem();
        // After this, any cell or file access throws NullPointerException.
        buffer = null;
    }
}
