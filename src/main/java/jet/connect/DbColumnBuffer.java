package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * A column of a page that keeps one value per row. flags holds a byte per row: 0 for a row not
 * stored yet, 1 for a null value, 2 for a value. In a file the flags come first, then the values
 * of every row (writeValueToFile).
 */
public abstract class DbColumnBuffer extends DbColumn {

    static final byte UNSET = 0;
    static final byte NULL = 1;
    static final byte SET = 2;

    byte[] flags;

    public DbColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc);
        flags = new byte[rows];
    }

    public void updateValue(int row, DbValue val) {
        if (val == null || val.isNull()) {
            flags[row] = NULL;
        } else {
            updateCell(row, val);
            flags[row] = SET;
        }
    }

    public void refreshValue(int row, DbValue val) {
        if (flags[row] != SET)
            val.setNull();
        else
            refreshFromCell(row, val);
    }

    public boolean isNull(int row) {
        return flags[row] != SET;
    }

    /** Whether a value (or null) was stored in the row before. */
    public boolean isReady(int row) {
        return flags[row] != UNSET;
    }

    public void writeToFile(DataOutput output) throws IOException {
        output.write(flags);
        writeValueToFile(output);
    }

    public void readFromFile(DataInput input) throws IOException {
        input.readFully(flags);
        readValueFromFile(input);
    }

    public void reset() {
        Arrays.fill(flags, UNSET);
    }

    protected abstract void writeValueToFile(DataOutput output) throws IOException;

    protected abstract void readValueFromFile(DataInput input) throws IOException;

    public void clearMem() {
        super.clearMem();
        flags = null;
    }
}
