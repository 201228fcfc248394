package jet.util;

import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A value format given by a report: a number format for numeric types, a date format for date and
 * time types.
 */
public interface ReportFormat extends DbValueFormat {
	/** The pattern, without localization. */
	String getPattern();

	static ReportFormat getOneFormat(int sqlType, String pattern, Locale locale) {
		return getOneFormat(sqlType, pattern, locale, TimeZone.getDefault());
	}

	/**
	 * The format for values of sqlType, or null for types that take no pattern. Formats are
	 * shared: one per type kind, pattern, locale and time zone.
	 */
	static ReportFormat getOneFormat(int sqlType, String pattern, Locale locale, TimeZone zone) {
		if (pattern == null)
			return null;
		if (locale == null)
			locale = Locale.getDefault();
		if (zone == null)
			zone = TimeZone.getDefault();
		boolean number;
		switch (sqlType) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				number = true;
				break;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				number = false;
				break;
			default:
				return null;
		}
		String key = (number ? "N" : "D" + zone.getID()) + '\u0001' + locale + '\u0001' + pattern;
		synchronized (Cache.formats) {
			ReportFormat f = Cache.formats.get(key);
			if (f == null) {
				if (number)
					f = new AllNumberFormat(pattern, new DecimalFormatSymbols(locale));
				else
					f = new AllDateFormat(pattern, locale, zone);
				Cache.formats.put(key, f);
			}
			return f;
		}
	}

	/** The shared formats. */
	class Cache {
		static final Hashtable<String, ReportFormat> formats = new Hashtable<String, ReportFormat>();
	}
}
