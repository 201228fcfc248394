/*
 * Keeps one int per row in an array sized at construction, written and read in row order as 4-byte
 * values.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbIntegerColumnBuffer extends DbColumnBuffer {
    int[] buffer;

	public int[] getBuffer() {
		return buffer;
	}

    public DbIntegerColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);

        buffer = new int[rows];
    }

    /**
     * The value must be a DbInteger, otherwise the cast fails.
     */
    public void updateCell(int row, DbValue val) {
        buffer[row] = ((DbInteger) val).get();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbInteger) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            output.writeInt(buffer[i]);
        }

    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = input.readInt();
        }

    }

    /**
     * The buffer becomes null, so any later cell access on this column fails.
     */
    public void clearMem() {
        super.clearMem();
        this.buffer = null;
    }


}
