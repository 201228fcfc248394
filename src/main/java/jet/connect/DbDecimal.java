/*
 * Holds a DECIMAL or NUMERIC cell as a BigDecimal, where a null reference also means a null value.
 * Other numbers are converted through their text. Blank text parses to null, and output text never
 * uses exponent notation.
 */
package jet.connect;

import java.math.BigDecimal;

/**
 * A value of SQL type DECIMAL or NUMERIC.
 */
public class DbDecimal extends DbNumber {

    public BigDecimal value;

    public DbDecimal(DbColDesc desc) {
        super(desc);
    }

    public BigDecimal get() {
        return value;
    }

    /** A null BigDecimal makes the value null. */
    public void set(BigDecimal v) {
        value = v;
        bNull = v == null;
    }

    public void setNumber(Number n) {
        // Other numbers go through toString, so a Double 0.1 becomes exactly 0.1. A NaN or
        // infinite Double throws NumberFormatException.
        if (n instanceof BigDecimal)
            set((BigDecimal) n);
        else
            set(new BigDecimal(n.toString()));
    }

    public long longValue() {
        // A null value reads as 0 here.
        return value == null ? 0 : value.longValue();
    }

    public double doubleValue() {
        return value == null ? 0 : value.doubleValue();
    }

    public BigDecimal bigDecimalValue() {
        return value;
    }

    protected Number toNumber() {
        return value;
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(new BigDecimal(s));
    }

    public String toString() {
        // toPlainString writes 1E+3 as 1000, which parse reads back.
        return isNull() || value == null ? null : value.toPlainString();
    }
}
