/*
 * Holds a REAL cell as a primitive float. set clears the null flag, and blank text makes the value
 * null.
 */
package jet.connect;

/**
 * A value of SQL type REAL.
 */
public class DbReal extends DbNumber {

    public float value;

    public DbReal() {
        this(new DbColDesc(null, java.sql.Types.REAL, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown));
    }

    public DbReal(DbColDesc desc) {
        super(desc);
    }

    public float get() {
        return value;
    }

    public void set(float v) {
        value = v;
        bNull = false;
    }

    public void setNumber(Number n) {
        set(n.floatValue());
    }

    public long longValue() {
        // The cast truncates toward zero, so 2.9f gives 2.
        return (long) value;
    }

    public double doubleValue() {
        // Widening keeps the float's binary value, so 0.1f reads as 0.10000000149011612.
        return value;
    }

    protected Number toNumber() {
        return Float.valueOf(value);
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(Float.parseFloat(s));
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
