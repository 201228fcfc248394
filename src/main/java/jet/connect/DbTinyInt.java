/*
 * Holds a TINYINT cell as a signed byte. set clears the null flag, and blank text makes the value
 * null.
 */
package jet.connect;

/**
 * A value of SQL type TINYINT.
 */
public class DbTinyInt extends DbNumber {

    public byte value;

    public DbTinyInt(DbColDesc desc) {
        super(desc);
    }

    public byte get() {
        return value;
    }

    public void set(byte v) {
        value = v;
        bNull = false;
    }

    /**
     * byteValue keeps the low 8 bits, so 200 becomes -56.
     */
    public void setNumber(Number n) {
        set(n.byteValue());
    }

    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }

    protected Number toNumber() {
        return Byte.valueOf(value);
    }

    /**
     * Reads the text through BigDecimal, so "3.9" gives 3 and values beyond a byte wrap.
     */
    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(new java.math.BigDecimal(s).byteValue());
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
