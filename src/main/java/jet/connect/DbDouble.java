/*
 * Holds a DOUBLE or FLOAT cell as a primitive double. set clears the null flag, and blank text
 * makes the value null.
 */
package jet.connect;

/**
 * A value of SQL type DOUBLE or FLOAT.
 */
public class DbDouble extends DbNumber {

    public double value;

    public DbDouble() {
        // Builds an unnamed DOUBLE descriptor whose nullability is unknown.
        this(new DbColDesc(null, java.sql.Types.DOUBLE, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown));
    }

    public DbDouble(DbColDesc desc) {
        super(desc);
    }

    public double get() {
        return value;
    }

    public void set(double v) {
        value = v;
        bNull = false;
    }

    public void setNumber(Number n) {
        set(n.doubleValue());
    }

    public long longValue() {
        // The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2 and NaN gives 0.
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }

    protected Number toNumber() {
        return Double.valueOf(value);
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(Double.parseDouble(s));
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
