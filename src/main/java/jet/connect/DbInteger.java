/*
 * Holds an INTEGER cell as a primitive int. set clears the null flag, and blank text makes the
 * value null.
 */
package jet.connect;

/**
 * A value of SQL type INTEGER.
 */
public class DbInteger extends DbNumber {

    public int value;

    public DbInteger() {
        this(new DbColDesc(null, java.sql.Types.INTEGER, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown));
    }

    public DbInteger(DbColDesc desc) {
        super(desc);
    }

    public int get() {
        return value;
    }

    public void set(int v) {
        value = v;
        bNull = false;
    }

    /**
     * A Long outside the int range keeps only its low 32 bits.
     */
    public void setNumber(Number n) {
        set(n.intValue());
    }

    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }

    protected Number toNumber() {
        return Integer.valueOf(value);
    }

    /**
     * Reads the text through BigDecimal, so "1.9" gives 1 and "1E3" gives 1000. Larger values wrap
     * to their low 32 bits.
     */
    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(new java.math.BigDecimal(s).intValue());
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
