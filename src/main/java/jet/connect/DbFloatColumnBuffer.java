/*
 * Keeps one float per row in an array sized at construction, written and read in row order as
 * 4-byte values.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbFloatColumnBuffer extends DbColumnBuffer {
    float[] buffer;

	public float[] getBuffer() {
		return buffer;
	}

    public DbFloatColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);

        buffer = new float[rows];
    }

    public void updateCell(int row, DbValue val) {
        buffer[row] = ((DbReal) val).get();
    }

    /**
     * Fills either a DbReal or, for any other value, a DbDouble with the float widened, while
     * updateCell accepts only DbReal.
     */
    public void refreshFromCell(int row, DbValue val) {
        if (val instanceof DbReal) {
            ((DbReal) val).set(buffer[row]);
        }
        else {
            ((DbDouble) val).set(buffer[row]);
        }
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            output.writeFloat(buffer[i]);
        }

    }

    /**
     * Reads exactly buffer.length values, matching what writeValueToFile wrote for the same row
     * count.
     */
    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = input.readFloat();
        }

    }

    public void clearMem() {
        super.clearMem();
        this.buffer = null;
    }

}
