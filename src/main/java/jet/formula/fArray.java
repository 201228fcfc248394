package jet.formula;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/**
 * The array value of a formula: its elements, each a value of its own.
 */
public class fArray extends DbValue {
	public DbValue[] value;

	public fArray(DbColDesc desc, DbValue[] value) {
		super(desc);
		this.value = value;
		bNull = value == null;
	}

	protected void copyFrom(DbValue v) {
		value = ((fArray) v).value;
	}

	/** The elements from their texts, separated by commas, as values of the element kind. */
	protected void parse(String s) {
		String[] parts = s.split(",", -1);
		DbValue[] v = new DbValue[parts.length];
		for (int i = 0; i < parts.length; i++) {
			v[i] = DbValue.makeDbValue(desc);
			v[i].setValue(parts[i].trim());
		}
		value = v;
	}

	public Object getObject() {
		return value;
	}

	public String toString() {
		if (value == null)
			return "";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < value.length; i++) {
			if (i > 0)
				b.append(',');
			b.append(value[i]);
		}
		return b.toString();
	}
}
