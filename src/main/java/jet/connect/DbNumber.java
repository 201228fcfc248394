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

	public float floatValue() {
		return (float) doubleValue();
	}

	public BigDecimal bigDecimalValue() {
		return BigDecimal.valueOf(doubleValue());
	}

	/** Sets the value from a number, converted to this kind. */
	public abstract void setNumber(Number n);

	protected void copyFrom(DbValue v) {
		if (v instanceof DbDecimal)
			setNumber(((DbDecimal) v).get());
		else if (v instanceof DbNumber)
			setNumber(Double.valueOf(((DbNumber) v).doubleValue()));
		else
			parse(v.toString());
	}

	protected int compareValue(DbValue v) {
		if (v instanceof DbDecimal || this instanceof DbDecimal)
			return bigDecimalValue().compareTo(((DbNumber) v).bigDecimalValue());
		if (v instanceof DbNumber)
			return Double.compare(doubleValue(), ((DbNumber) v).doubleValue());
		return super.compareValue(v);
	}

	public Object getObject() {
		return isNull() ? null : (Object) toNumber();
	}

	protected abstract Number toNumber();
}
