/*
 * Keeps one double per row in an array sized at construction, and writes or reads the whole array
 * in row order as 8-byte values.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbDoubleColumnBuffer extends DbColumnBuffer {
    double[] buffer;
    boolean clearMem = false;

	public double[] getBuffer() {
		return buffer;
	}

    public DbDoubleColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);

        buffer = new double[rows];
    }

    /**
     * The value must be a DbDouble; any other DbValue subclass makes the cast fail.
     */
    public void updateCell(int row, DbValue val) {
        buffer[row] = ((DbDouble) val).get();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbDouble) val).set(buffer[row]);
    }

    /**
     * Every slot is written, including rows never filled, so the reading column must have the same
     * row count.
     */
    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            output.writeDouble(buffer[i]);
        }

    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = input.readDouble();
        }

    }

    public void clearMem() {
        super.clearMem();
        this.buffer = null;
    }

}
