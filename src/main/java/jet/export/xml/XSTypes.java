package jet.export.xml;

import java.sql.Types;

/**
 * Schema types of the values the XML export writes.
 */
public class XSTypes {
	/** The schema type of a value of the given java.sql.Types type. */
	public static String getType(int sqlType) {
		switch (sqlType) {
			case Types.BIT:
			case Types.BOOLEAN:
				return "boolean";
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				return "int";
			case Types.BIGINT:
				return "long";
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
				return "double";
			case Types.NUMERIC:
			case Types.DECIMAL:
				return "decimal";
			case Types.DATE:
				return "date";
			case Types.TIME:
				return "time";
			case Types.TIMESTAMP:
				return "dateTime";
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				return "base64Binary";
			default:
				return "string";
		}
	}

	/**
	 * The schema type of a property value of the given property type: sizes (type 4) are written
	 * as decimal inches, everything else as text.
	 */
	public static String getPropertyType(int propType) {
		return propType == 4 ? "decimal" : "string";
	}
}
