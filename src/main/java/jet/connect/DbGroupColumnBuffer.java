package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of a groupable or group-level column. Its values come from the record model's
 * Groupable when a record is refreshed, so the page keeps them in memory only and writes none.
 */
public class DbGroupColumnBuffer extends DbColumnBuffer {
    DbValue[] buffer;

    public DbGroupColumnBuffer(DbColDesc colDesc) {
        this(colDesc, 0);
    }

    public DbGroupColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new DbValue[rows];
    }

    public void updateValue(int row, DbValue val) {
        if (row >= flags.length) {
            byte[] f = new byte[row + 1];
            System.arraycopy(flags, 0, f, 0, flags.length);
            flags = f;
        }
        super.updateValue(row, val);
    }

    public void updateCell(int row, DbValue val) {
        if (row >= buffer.length) {
            DbValue[] b = new DbValue[Math.max(row + 1, flags.length)];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
        buffer[row] = (DbValue) val.clone();
    }

    public void refreshFromCell(int row, DbValue val) {
        if (row < buffer.length && buffer[row] != null)
            val.set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
    }

    protected void readValueFromFile(DataInput input) throws IOException {
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
