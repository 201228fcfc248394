/*
 * Base for numeric cells, where each kind reports itself as a long and as a double. Copying and
 * comparing across kinds pick a common form from the kinds of both sides. Integral kinds compare
 * exactly as longs. Decimals compare through BigDecimal when both values are finite, and the rest
 * compare as doubles. getObject boxes the value through toNumber and gives null for a null cell.
 */
package jet.connect;

import java.math.BigDecimal;

/**
 * A numeric value.
 */
public abstract class DbNumber extends DbValue {

    protected DbNumber(DbColDesc desc) {
        super(desc);
    }

    public abstract long longValue();

    public abstract double doubleValue();

    public int intValue() {
        return (int) longValue();
    }

    public BigDecimal bigDecimalValue() {
        // A DbDouble holding 2.5 gives BigDecimal.valueOf(2.5), which is exactly 2.5.
        return isIntegral() ? BigDecimal.valueOf(longValue()) : BigDecimal.valueOf(doubleValue());
    }

    /** Whether the kind holds whole numbers only. */
    boolean isIntegral() {
        return this instanceof DbInteger || this instanceof DbSmallInt || this instanceof DbTinyInt || this instanceof DbBigInt;
    }

    /** Sets the value from a number, converted to this kind. */
    public abstract void setNumber(Number n);

    protected void copyFrom(DbValue v) {
        // Each source is handed over in the form that loses least. A decimal passes its
        // BigDecimal, a REAL or DOUBLE a Double, other numbers a Long, and non-numbers their text.
        if (v instanceof DbDecimal)
            setNumber(((DbDecimal) v).get());
        else if (v instanceof DbReal || v instanceof DbDouble)
            setNumber(Double.valueOf(((DbNumber) v).doubleValue()));
        else if (v instanceof DbNumber)
            setNumber(Long.valueOf(((DbNumber) v).longValue()));
        else
            parse(v.toString());
    }

    protected int compareValue(DbValue v) {
        if (!(v instanceof DbNumber))
            return super.compareValue(v);
        DbNumber n = (DbNumber) v;
        if (isIntegral() && n.isIntegral())
            return Long.compare(longValue(), n.longValue());
        // BigDecimal.valueOf throws on NaN or infinity, so such values stay on the double
        // comparison.
        boolean finite = !Double.isNaN(doubleValue()) && !Double.isInfinite(doubleValue())
                && !Double.isNaN(n.doubleValue()) && !Double.isInfinite(n.doubleValue());
        if ((this instanceof DbDecimal || n instanceof DbDecimal) && finite)
            return bigDecimalValue().compareTo(n.bigDecimalValue());
        // Double.compare puts NaN above positive infinity and -0.0 below 0.0.
        return Double.compare(doubleValue(), n.doubleValue());
    }

    public Object getObject() {
        return isNull() ? null : (Object) toNumber();
    }

    protected abstract Number toNumber();
}
