package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of long values, one per row: BIGINT values, or for its subclasses dates,
 * times, timestamps and the file offsets of long values. buffer and values are the same array.
 */
public class DbLongColumnBuffer extends DbColumnBuffer {
    long[] buffer;
    long[] values;

    public DbLongColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new long[rows];
        values = buffer;
    }

    public void updateCell(int row, DbValue val) {
        if (val instanceof DbDateTime)
            buffer[row] = ((DbDateTime) val).get();
        else
            buffer[row] = ((DbNumber) val).longValue();
    }

    public void refreshFromCell(int row, DbValue val) {
        if (val instanceof DbDateTime)
            ((DbDateTime) val).set(buffer[row]);
        else
            ((DbBigInt) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            output.writeLong(buffer[i]);
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = input.readLong();
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
        values = null;
    }
}
