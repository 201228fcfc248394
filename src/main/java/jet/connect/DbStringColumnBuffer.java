package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A page column of CHAR and VARCHAR values. In a file each row takes the column's width: a
 * short byte count, the UTF-8 bytes, and zeros up to the width.
 */
public class DbStringColumnBuffer extends DbColumnBuffer {
    String[] buffer;
    private final int width;

    public DbStringColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new String[rows];
        width = fileWidth(colDesc);
    }

    static int fileWidth(DbColDesc colDesc) {
        return colDesc.precision > 0 ? colDesc.precision * 3 : 256;
    }

    public void updateCell(int row, DbValue val) {
        buffer[row] = val.toString();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbChar) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            writeBytes(output, buffer[i] == null ? new byte[0] : buffer[i].getBytes("UTF-8"), width);
        }
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = new String(readBytes(input, width), "UTF-8");
        }
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
