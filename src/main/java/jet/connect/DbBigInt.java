package jet.connect;

/**
 * A value of SQL type BIGINT.
 */
public class DbBigInt extends DbNumber {

    public long value;

    public DbBigInt(DbColDesc desc) {
        super(desc);
    }

    public long get() {
        return value;
    }

    public void set(long v) {
        value = v;
        bNull = false;
    }

    public void setNumber(Number n) {
        set(n.longValue());
    }

    public long longValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }

    protected Number toNumber() {
        return Long.valueOf(value);
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(new java.math.BigDecimal(s).longValue());
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
