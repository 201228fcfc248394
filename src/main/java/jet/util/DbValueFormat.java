package jet.util;

import jet.connect.DbArray;
import jet.connect.DbValue;

/**
 * Formats the values of record cells.
 */
public interface DbValueFormat {
	String format(DbValue value);

	/** The elements of an array value, joined by delimiter. */
	String format(DbValue value, String delimiter);

	/** One string per element of an array value. */
	String[] formatArray(DbArray value);
}
