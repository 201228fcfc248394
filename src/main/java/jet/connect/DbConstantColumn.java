package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds one value shared by every row: the first value given to updateValue is cloned and kept,
 * refreshValue copies it into the caller's value, and nothing is written to or read from a file.
 */
public class DbConstantColumn extends DbColumn {
    DbValue constantValue;

    public DbConstantColumn(DbColDesc colDesc) {
        super(colDesc);
    }

    public void updateCell(int row, DbValue val) {
    }

    public void refreshFromCell(int row, DbValue val) {
    }

    public void updateValue(int row, DbValue val) {
        // Later values are ignored even if they differ, and reset does not clear the kept value.
        if (constantValue == null) {
            constantValue = (DbValue)val.clone();
        }
    }

    public void refreshValue(int row, DbValue val) {
        if (constantValue != null) {
            val.set(constantValue);
        }
    }

    public boolean isNull(int row) {
        return false;

    }

    public void writeToFile(DataOutput output) throws IOException {
    }

    public void readFromFile(DataInput input) throws IOException {
    }

    public void reset() {
    }

}
