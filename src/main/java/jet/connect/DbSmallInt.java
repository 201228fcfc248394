/*
 * Holds a SMALLINT cell as a primitive short. set clears the null flag, and blank text makes the
 * value null.
 */
package jet.connect;

/**
 * A value of SQL type SMALLINT.
 */
public class DbSmallInt extends DbNumber {

    public short value;

    public DbSmallInt(DbColDesc desc) {
        super(desc);
    }

    public short get() {
        return value;
    }

    public void set(short v) {
        value = v;
        bNull = false;
    }

    /**
     * shortValue keeps the low 16 bits, so 40000 becomes -25536.
     */
    public void setNumber(Number n) {
        set(n.shortValue());
    }

    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }

    protected Number toNumber() {
        return Short.valueOf(value);
    }

    /**
     * Reads the text through BigDecimal, so "12.7" gives 12 and "1E2" gives 100.
     */
    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(new java.math.BigDecimal(s).shortValue());
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
