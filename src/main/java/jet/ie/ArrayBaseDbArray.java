/*
 * Adapts a DbArray to the Array interface, with the base type taken from its SQL type. getArray
 * turns arrays of long millisecond values into java.sql Date, Time or Timestamp arrays by that
 * type and passes other values through. The other getArray variants throw
 * UnsupportedOperationException.
 */
package jet.ie;

import java.util.Map;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Types;

import jet.connect.DbArray;
import jet.dataengine.api.DSException;

/**
 * The elements of a DbArray as an Array, for writing them with ArrayTool: dates, times and
 * timestamps as java.sql values (timestamps with their nanoseconds), other kinds as the DbArray
 * holds them.
 */
public class ArrayBaseDbArray implements Array {

	private final DbArray value;

	public ArrayBaseDbArray(DbArray value) {
		this.value = value;
	}

	public String getBaseTypeName() throws DSException {
		return Types.getDataTypeName(getBaseType());
	}

	public int getBaseType() throws DSException {
		return value.getSqlType();
	}

	public Object getArray() throws DSException {
		Object v = value.getValue();
		// Only long[] values are converted; anything else, null included, is returned as held.
		if (!(v instanceof long[]))
			return v;
		long[] t = (long[]) v;
		int[] nanos = value.getNanos();
		switch (value.getSqlType()) {
		case java.sql.Types.DATE: {
			java.sql.Date[] a = new java.sql.Date[t.length];
			for (int i = 0; i < t.length; i++)
				a[i] = new java.sql.Date(t[i]);
			return a;
		}
		case java.sql.Types.TIME: {
			java.sql.Time[] a = new java.sql.Time[t.length];
			for (int i = 0; i < t.length; i++)
				a[i] = new java.sql.Time(t[i]);
			return a;
		}
		case java.sql.Types.TIMESTAMP: {
			java.sql.Timestamp[] a = new java.sql.Timestamp[t.length];
			for (int i = 0; i < t.length; i++) {
				a[i] = new java.sql.Timestamp(t[i]);
				// Nanoseconds replace the fractional second of the millisecond value, and only for
				// indexes the nanos array covers.
				if (nanos != null && i < nanos.length)
					a[i].setNanos(nanos[i]);
			}
			return a;
		}
		default:
			// A long[] of another SQL type is returned as it is.
			return v;
		}
	}

	public Object getArray(Map map) throws DSException {
		throw new UnsupportedOperationException();
	}

	public Object getArray(long index, int count) throws DSException {
		throw new UnsupportedOperationException();
	}

	public Object getArray(long index, int count, Map map) throws DSException {
		throw new UnsupportedOperationException();
	}
}
