package jet.datasource.hds;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;
import java.util.Vector;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Types;

import jet.dataengine.api.DSException;

/**
 * An array of numbers read from text with a number format: each text element is parsed by the
 * format into a Number (a BigDecimal for DECIMAL and NUMERIC).
 */
public class ArrayImpl implements Array {

	private final int baseType;
	private final NumberFormat format;
	private Object[] data = new Object[0];

	public ArrayImpl(int baseType, NumberFormat format) {
		this.baseType = baseType;
		this.format = format;
	}

	/** Parses the text elements of v. */
	public void setValue(Vector v) throws ParseException {
		Object[] d = new Object[v.size()];
		for (int i = 0; i < d.length; i++) {
			String s = String.valueOf(v.elementAt(i)).trim();
			Number n = format.parse(s);
			if (baseType == java.sql.Types.DECIMAL || baseType == java.sql.Types.NUMERIC)
				d[i] = n instanceof BigDecimal ? n : new BigDecimal(n.toString());
			else
				d[i] = n;
		}
		data = d;
	}

	public String getBaseTypeName() throws DSException {
		return Types.getDataTypeName(baseType);
	}

	public int getBaseType() throws DSException {
		return baseType;
	}

	public Object getArray() throws DSException {
		return data;
	}

	public Object getArray(Map map) throws DSException {
		return data;
	}

	public Object getArray(long index, int count) throws DSException {
		Object[] r = new Object[count];
		System.arraycopy(data, (int) index - 1, r, 0, count);
		return r;
	}

	public Object getArray(long index, int count, Map map) throws DSException {
		return getArray(index, count);
	}
}
