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

    /**
     * Writes the bytes as a value of a column of the width: a short byte count, the bytes cut to
     * the width, and zeros up to it.
     */
    static void writeBytes(DataOutput output, byte[] b, int width) throws IOException {
        int n = Math.min(b.length, width);
        output.writeShort(n);
        output.write(b, 0, n);
        output.write(new byte[width - n]);
    }

    /**
     * Reads the bytes of a value that writeBytes wrote.
     */
    static byte[] readBytes(DataInput input, int width) throws IOException {
        int n = input.readUnsignedShort();
        byte[] b = new byte[n];
        input.readFully(b);
        input.skipBytes(width - n);
        return b;
    }

    public void clearMem() {
        super.clearMem();
        flags = null;
    }
}
