package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of boolean values, one per row.
 */
public class DbBooleanColumnBuffer extends DbColumnBuffer {
    boolean[] buffer;

    public DbBooleanColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new boolean[rows];
    }

    public void updateCell(int row, DbValue val) {
        buffer[row] = ((DbBit) val).get();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbBit) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            output.writeBoolean(buffer[i]);
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = input.readBoolean();
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
