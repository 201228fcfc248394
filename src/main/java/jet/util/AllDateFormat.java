/*
 * Formats database dates, times and timestamps with a SimpleDateFormat fixed to one locale and
 * time zone. format(DbValue) handles a single value, formatArray formats each element of an array
 * value, and the delimited format joins those results into one string. The methods are
 * synchronized because they share the formatter's mutable state.
 */
package jet.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbArray;
import jet.connect.DbValue;

/**
 * SimpleDateFormat that formats DbValue dates, times and timestamps.
 */
public class AllDateFormat extends SimpleDateFormat implements ReportFormat {
	public AllDateFormat(String pattern, Locale locale, TimeZone zone) {
		super(pattern, locale);
		setTimeZone(zone);
	}

	public String getPattern() {
		return toPattern();
	}

	/**
	 * A Number is read as epoch milliseconds; any other type yields null.
	 */
	private static Date toDate(Object o) {
		if (o instanceof Date)
			return (Date) o;
		if (o instanceof Number)
			return new Date(((Number) o).longValue());
		return null;
	}

	/** Null for a null value or one that holds no date. */
	public synchronized String format(DbValue value) {
		if (value == null || value.isNull())
			return null;
		Date d = toDate(value.getObject());
		return d == null ? null : format(d);
	}

	public synchronized String format(DbValue value, String delimiter) {
		// The value must be a DbArray, or the cast throws ClassCastException.
		String[] s = formatArray((DbArray) value);
		if (s == null || s.length == 0)
			return null;
		// Null elements become empty text so the delimiters keep their places, e.g. {"a", null,
		// "b"} with "," gives "a,,b".
		StringBuilder b = new StringBuilder(s[0] == null ? "" : s[0]);
		for (int i = 1; i < s.length; i++)
			b.append(delimiter).append(s[i] == null ? "" : s[i]);
		return b.toString();
	}

	/** Elements may be dates or longs of milliseconds; others give null. */
	public synchronized String[] formatArray(DbArray value) {
		Object v = value.getValue();
		if (v instanceof long[]) {
			long[] l = (long[]) v;
			String[] s = new String[l.length];
			for (int i = 0; i < l.length; i++)
				s[i] = format(new Date(l[i]));
			return s;
		}
		if (v instanceof Object[]) {
			Object[] o = (Object[]) v;
			String[] s = new String[o.length];
			for (int i = 0; i < o.length; i++) {
				Date d = toDate(o[i]);
				s[i] = d == null ? null : format(d);
			}
			return s;
		}
		// Any other array type, or no array at all, gives null, which the delimited format also
		// returns as null.
		return null;
	}
}
