package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of array values. Arrays vary in size, so they stay in memory with the page and
 * take no room in the page's file.
 */
public class DbArrayColumnBuffer extends DbColumnBuffer {
    DbArray[] buffer;

    public DbArrayColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new DbArray[rows];
    }

    public void updateCell(int row, DbValue val) {
        buffer[row] = (DbArray) val.clone();
    }

    public void refreshFromCell(int row, DbValue val) {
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
