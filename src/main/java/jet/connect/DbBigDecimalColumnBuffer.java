package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A page column of DECIMAL and NUMERIC values. In a file each row takes a short scale, a short
 * byte count, and the unscaled value's bytes padded to DbBuffer.decimalNeedBytes.
 */
public class DbBigDecimalColumnBuffer extends DbColumnBuffer {
    BigDecimal[] buffer;
    private final int width;

    public DbBigDecimalColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
        buffer = new BigDecimal[rows];
        width = DbBuffer.decimalNeedBytes(colDesc);
    }

    public void updateCell(int row, DbValue val) {
        buffer[row] = val instanceof DbDecimal ? ((DbDecimal) val).get() : ((DbNumber) val).bigDecimalValue();
    }

    public void refreshFromCell(int row, DbValue val) {
        ((DbDecimal) val).set(buffer[row]);
    }

    protected void writeValueToFile(DataOutput output) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            BigDecimal d = buffer[i] == null ? BigDecimal.ZERO : buffer[i];
            output.writeShort(d.scale());
            writeBytes(output, d.unscaledValue().toByteArray(), width);
        }
    }

    protected void readValueFromFile(DataInput input) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            int scale = input.readShort();
            byte[] b = readBytes(input, width);
            buffer[i] = b.length == 0 ? BigDecimal.ZERO : new BigDecimal(new BigInteger(b), scale);
        }
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
