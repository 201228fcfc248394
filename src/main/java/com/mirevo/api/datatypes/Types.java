/*
 * Holds the engine's own data type codes and converts between them, JDBC codes from
 * java.sql.Types, display names, sizes and date/time value classes. Most internal codes reuse the
 * numeric value of the matching JDBC code, while RELATION, REFERENCE, CUSTOMER and UNKNOW take the
 * highest int values. sqlTypeToSqlType normalizes raw JDBC codes, and sqlTypeToType and
 * typeToSQLType translate in each direction. The other helpers classify a code, widen numeric
 * pairs, report precision or byte length, and pick the result type of an aggregate function. Every
 * member is static and nothing here changes after class initialization.
 */
package com.mirevo.api.datatypes;

import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import jet.dataengine.util.DSLog;

/**
 * Values used to identify JRS datatypes and conversions amongst JRS, Java, and jdbc types.
 */
final public class Types
{
	/**
	 * NULL and INVALID share 0, which is also java.sql.Types.NULL, so no method here can tell them
	 * apart; getMaxPrecision handles both through its case 0.
	 */
	public final static int NULL = 0;
	public final static int INVALID = 0;

	/**
	 * Each numeric code below equals the JDBC code of its counterpart (BYTE is TINYINT, LONG is
	 * BIGINT, FLOAT is JDBC FLOAT), but typeToSQLType sends FLOAT to REAL, so a shared value does
	 * not imply the same mapping.
	 */
	public final static int BYTE = -6;
	/**
	 * Evaluates to ceil(log10(127)) = ceil(2.10) = 3 decimal digits.
	 */
	private final static int BYTE_MAX_PRECISION = (int)Math.ceil(Math.log10(130 - 0x3));

	public final static int SHORT = 5;
	/**
	 * Evaluates to ceil(log10(32767)) = ceil(4.52) = 5.
	 */
	private final static int SHORT_MAX_PRECISION = (int)Math.ceil(Math.log10(32770 - 0x3));

	public final static int INTEGER = 4;
	/**
	 * Evaluates to ceil(log10(2147483647)) = ceil(9.33) = 10.
	 */
	private final static int INTEGER_MAX_PRECISION = (int)Math.ceil(Math.log10(2147483650l - 0x3));

	public final static int LONG = -5;
	/**
	 * The double literal rounds to 2^63, which is out of long range, so the cast saturates to
	 * Long.MAX_VALUE; subtracting 1048579 leaves about 9.2234e18, and ceil(log10) of that gives
	 * 19.
	 */
	private final static int LONG_MAX_PRECISION = (int)Math.ceil(Math.log10((long)9.223372036854775810e18 - 1048579l));

	public final static int FLOAT = 6;
	/**
	 * Evaluates to ceil(log10(16777218)) = ceil(7.22) = 8.
	 */
	private final static int FLOAT_MAX_PRECISION = (int)Math.ceil(Math.log10(Math.pow(2,24) + 2));
	public final static double FLOAT_PRECISION_ERROR = 3.999999886872274e-09;

	public final static int DOUBLE = 8;
	/**
	 * Evaluates to ceil(log10(2^53 + 2)) = ceil(15.95) = 16.
	 */
	private final static int DOUBLE_MAX_PRECISION = (int)Math.ceil(Math.log10(Math.pow(2,53) + 2));
	public final static double DOUBLE_PRECISION_ERROR = 0.0000000000000004;

	public final static int BOOLEAN = -7;
	public final static int BIGDECIMAL = 3;
	public final static int STRING = 12;
	public final static int BYTES = -2;
	public final static int CLOB = 2005;
	public final static int BLOB = 2004;

	/**
	 * The four object-like codes count down from Integer.MAX_VALUE, so they stay far above every
	 * other constant in this class.
	 */
	public final static int RELATION = 0x7FFFFFFF;

	public final static int DATE = 91;
	public final static int TIME = 92;
	public final static int TIMESTAMP = 93;

	public final static int ARRAY = 2003;

	public final static int REFERENCE = 0x7FFFFFFE;

	public final static int CUSTOMER = 0x7FFFFFFD;

	public final static int UNKNOW = 0x7FFFFFFC;

	/**
	 * Normalizes a raw JDBC code to the codes the rest of this class expects. National and row-id
	 * string codes become plain string codes, BOOLEAN becomes BIT, and legacy 9, 10 and 11 become
	 * DATE, TIME and TIMESTAMP. Any other code, including an unknown one, is returned unchanged.
	 * Example: 16 (BOOLEAN) returns -7 (BIT).
	 */
	public final static int sqlTypeToSqlType(int sqlType)
	{
		switch (sqlType) {
		case -10:
			sqlType = java.sql.Types.LONGVARCHAR;
			break;
		case java.sql.Types.NVARCHAR:
			sqlType = java.sql.Types.VARCHAR;
			break;
		case java.sql.Types.ROWID:
			sqlType = java.sql.Types.CHAR;
			break;
		case java.sql.Types.BOOLEAN:
			sqlType = java.sql.Types.BIT;
			break;

		// legacy date/time type codes
		case 9:
			sqlType = java.sql.Types.DATE;
			break;
		case 10:
			sqlType = java.sql.Types.TIME;
			break;
		case 11:
			sqlType = java.sql.Types.TIMESTAMP;
			break;
		}

		return sqlType;
	}

	/**
	 * Maps a JDBC column code to an internal code. JDBC FLOAT and DOUBLE both become DOUBLE, while
	 * REAL becomes FLOAT, so passing an internal FLOAT (6) here yields DOUBLE; feed this method
	 * only JDBC codes.
	 */
	public final static int sqlTypeToType(int sqlType) {
		switch (sqlType) {
		case -10:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.ROWID:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			return Types.STRING;

		case java.sql.Types.BIGINT:
			return Types.LONG;

		case java.sql.Types.INTEGER:
			return Types.INTEGER;

		case java.sql.Types.SMALLINT:
			return Types.SHORT;

		case java.sql.Types.TINYINT:
			return Types.BYTE;

		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			return Types.DOUBLE;

		case java.sql.Types.REAL:
			return Types.FLOAT;

		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			return Types.BIGDECIMAL;

		case java.sql.Types.BOOLEAN:
		case java.sql.Types.BIT:
			return Types.BOOLEAN;

		// 9, 10 and 11 are legacy date/time type codes
		case 10:
		case java.sql.Types.TIME:
			return Types.TIME;
		case 9:
		case java.sql.Types.DATE:
			return Types.DATE;
		case 11:
		case java.sql.Types.TIMESTAMP:
			return Types.TIMESTAMP;

		case java.sql.Types.BINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
			return Types.BYTES;

		case java.sql.Types.ARRAY:
			return Types.ARRAY;

		case java.sql.Types.BLOB:
			return Types.BLOB;
		case java.sql.Types.CLOB:
			return Types.CLOB;
		case Types.NULL:
			return Types.NULL;
		// An unmapped code is only logged at debug level and then returned unchanged, so OTHER
		// (1111), for example, reaches callers as if it were an internal code.
		default:
			DSLog dsLog = DSLog.getDSLog(Types.class.getName());
			if (dsLog.isDebugEnabled()) {
				dsLog.debug("Con not mapping sql type " + sqlType + " to sql type!");
			}
			return sqlType;
		}
	}

	/**
	 * Reverses sqlTypeToType for internal codes. FLOAT goes to REAL, so
	 * sqlTypeToType(typeToSQLType(FLOAT)) gives FLOAT back; likewise BYTES goes to BINARY and
	 * returns as BYTES.
	 */
	public static int typeToSQLType (int type)
	{
		switch (type) {
		case Types.STRING:
			return java.sql.Types.VARCHAR;

		case Types.BIGDECIMAL:
			return java.sql.Types.DECIMAL;

		case Types.BOOLEAN:
			return java.sql.Types.BIT;

		case Types.BYTE:
			return java.sql.Types.TINYINT;

		case Types.DOUBLE:
			return java.sql.Types.DOUBLE;

		case Types.INTEGER:
			return java.sql.Types.INTEGER;

		case Types.LONG:
			return java.sql.Types.BIGINT;

		case Types.SHORT:
			return java.sql.Types.SMALLINT;

		case Types.TIME:
			return java.sql.Types.TIME;

		case Types.DATE:
			return java.sql.Types.DATE;

		case Types.TIMESTAMP:
			return java.sql.Types.TIMESTAMP;

		case Types.FLOAT:
			return java.sql.Types.REAL;

		case Types.BYTES:
			return java.sql.Types.BINARY;

		case Types.CLOB:
			return java.sql.Types.CLOB;

		case Types.BLOB:
			return java.sql.Types.BLOB;

		case Types.REFERENCE:
		case Types.RELATION:
		case Types.UNKNOW:
		case Types.CUSTOMER:
			// With assertions enabled this throws AssertionError; with them off, the four
			// object-like codes fall back to OTHER instead of failing.
			assert false : "Unknow data type!";
			return java.sql.Types.OTHER;

		case Types.ARRAY:
			return java.sql.Types.ARRAY;
		case Types.NULL:
			return Types.NULL;
		default:
			assert false : "Unknow data type!";
			// An unknown code always fails: with AssertionError under -ea, otherwise with
			// RuntimeException.
			throw new RuntimeException("Invalid data type : " + type);
		}
	}

	// 9, 10 and 11 are legacy date/time type codes
	public static boolean isDate(int type) {
		// Also accepts legacy code 9; isTime and isTimestamp below do the same for 10 and 11.
		return type == Types.DATE || type == 9;
	}
	
	public static boolean isTime(int type) {
		return type == Types.TIME || type == 10;
	}
	
	public static boolean isTimestamp(int type) {
		return type == Types.TIMESTAMP || type == 11;
	}

	/**
	 *  Returns a String representation of this type.
	 * @param type as int
	 * @return  name
	 */
	public static String getDataTypeName (int type) {
		// All numeric kinds except INTEGER and BIGDECIMAL collapse to Number, so a name cannot be
		// mapped back to one code. Legacy date codes 9 to 11 are not accepted here and throw like
		// any other unknown code.
		switch (type) {
		case Types.STRING:
			return "String";

		case Types.CLOB:
			return "CLOB";

		case Types.BIGDECIMAL:
			return "Decimal";

		case Types.BOOLEAN:
			return "Boolean";

		case Types.INTEGER:
			return "Integer";

		case Types.BYTE:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.LONG:
		case Types.SHORT:
			return "Number";

		case Types.TIME:
			return "Time";

		case Types.DATE:
			return "Date";

		case Types.TIMESTAMP:
			return "DateTime";

		case Types.BYTES:
			return "Binary";

		case Types.BLOB:
			return "BLOB";

		case Types.RELATION:
			return "RELATION";

		case Types.REFERENCE:
			return "REFERENCE";

		case Types.ARRAY:
			return "ARRAY";

		case Types.UNKNOW:
			return "UNKNOW";

		case Types.CUSTOMER:
			return "CUSTOMER";

		case Types.NULL:
			return "Null";

		default:
			throw new IllegalArgumentException("Invalid data type : " + type);
		}
	}

	/**
	 * BIGDECIMAL counts as numeric here, which is what lets isCompatible and
	 * getCompatibleNumaricType accept it.
	 */
	public static boolean isNumeric (int type) {
		switch (type) {
		case Types.BYTE:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.LONG:
		case Types.SHORT:
		case Types.BIGDECIMAL:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Unlike getDataTypeName, this accepts both the current and the legacy date/time codes.
	 */
	public static boolean isTimeType(int type){
		switch(type){
			case 9:
			case 10:
			case 11:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return true;
			default:
				return false;
		}
	}

	public static boolean isBooleanType(int type){
		return type == Types.BOOLEAN;
	}

	/**
	 * Covers integral kinds only; BIGDECIMAL is grouped with FLOAT and DOUBLE in isFloatType.
	 */
	public static boolean isIntType(int type){
		return type == Types.BYTE ||
				type == Types.SHORT ||
				type == Types.INTEGER ||
				type == Types.LONG;
	}

	public static boolean isFloatType(int type){
		return type == Types.FLOAT ||
				type == Types.DOUBLE ||
				type == Types.BIGDECIMAL;
	}

	public static boolean isStringType(int type){
		return type == Types.STRING;
	}

	/**
	 * Checks two strings, then any two numerics, then two booleans, then plain equality. So
	 * INTEGER with BIGDECIMAL is compatible, but DATE with TIMESTAMP is not, because outside those
	 * groups only identical codes match.
	 */
	public static boolean isCompatible(int type1,int type2){
		if(Types.isStringType(type1) && Types.isStringType(type2)){
			return true;
		} else if(Types.isNumeric(type1) && Types.isNumeric(type2)){
			return true;
		} else if(Types.isBooleanType(type1) && Types.isBooleanType(type2)){
			return true;
		} else if(type1 == type2){
			return true;
		}
		return false;
	}

	/**
	 * Labels a JDBC code with the same words getDataTypeName uses for the matching internal code:
	 * INTEGER gives Integer, while BIGINT, SMALLINT and TINYINT give Number.
	 */
	public static final String sqlTypeToString(int sqlType) {
		String type;

		switch (sqlType) {
		case -10:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.ROWID:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			type = "String";
			break;

		case java.sql.Types.BIGINT:
			type = "Number";
			break;

		case java.sql.Types.INTEGER:
			type = "Integer";
			break;

		case java.sql.Types.SMALLINT:
			type = "Number";
			break;

		case java.sql.Types.TINYINT:
			type = "Number";
			break;

		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			type = "Number";
			break;

		case java.sql.Types.FLOAT:
			type = "Number";
			break;

		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			type = "Decimal";
			break;

		case java.sql.Types.BIT:
			type = "Boolean";
			break;

		// 9, 10 and 11 are legacy date/time type codes
		case 10:
		case java.sql.Types.TIME:
			type = "Time";
			break;
		case 9:
		case java.sql.Types.DATE:
			type = "Date";
			break;
		case 11:
		case java.sql.Types.TIMESTAMP:
			type = "DateTime";
			break;

		case java.sql.Types.BINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
			type = "Binary";
			break;

		case java.sql.Types.NULL:
			type = "Null";
			break;

		// Codes not listed above, such as JDBC BOOLEAN, CLOB, BLOB and ARRAY, get an empty label
		// instead of an exception. Running sqlTypeToSqlType first turns BOOLEAN into BIT, which
		// then yields Boolean.
		default:
			type = "";
		}
		return type;
	}

	/**
	 * The constants columnNoNulls, columnNullable and columnNullableUnknown are 0, 1 and 2, so
	 * this method and typeIsNullableToSql both return their input for 0 to 2 and throw for any
	 * other value.
	 */
	public static int sqlIsNullableToType (int nullable) {
		switch (nullable) {
		case java.sql.ResultSetMetaData.columnNoNulls:
			return 0;
		case java.sql.ResultSetMetaData.columnNullable:
			return 1;
		case java.sql.ResultSetMetaData.columnNullableUnknown:
			return 2;
		default:
			throw new RuntimeException("Invalid column state convertion");
		}
	}

	public static int typeIsNullableToSql (int nullable) {
		switch (nullable) {
		case 0:
			return java.sql.ResultSetMetaData.columnNoNulls;
		case 1:
			return java.sql.ResultSetMetaData.columnNullable;
		case 2:
			return java.sql.ResultSetMetaData.columnNullableUnknown;
		default:
			throw new RuntimeException("Invalid column state convertion");
		}
	}

	/**
	 * Each date/time converter passes only the getTime() value to the target constructor, so no
	 * field is adjusted; a null argument throws NullPointerException on that call.
	 */
	public static MirevoDate getMirevoDate (java.util.Date date) {
		return new MirevoDate(date.getTime());
	}

	public static MirevoTime getMirevoTime (java.util.Date date) {
		return new MirevoTime(date.getTime());
	}

	public static MirevoTimeStamp getMirevoTimeStamp (java.util.Date date) {
		return new MirevoTimeStamp(date.getTime());
	}

	public static java.util.Date getSQLDate (MirevoDate date) {
		return new java.util.Date(date.getTime());
	}

	public static java.util.Date getSQLDate (MirevoTime time) {
		return new java.util.Date(time.getTime());
	}

	public static java.util.Date getSQLDate (MirevoTimeStamp time) {
		return new java.util.Date(time.getTime());
	}

	public static java.sql.Time getSQLTime (MirevoDate date) {
		return new java.sql.Time(date.getTime());
	}

	public static java.sql.Time getSQLTime (MirevoTime time) {
		return new java.sql.Time(time.getTime());
	}

	public static java.sql.Time getSQLTime (MirevoTimeStamp time) {
		return new java.sql.Time(time.getTime());
	}

	public static java.sql.Timestamp getSQLTimestamp (MirevoDate date) {
		return new java.sql.Timestamp(date.getTime());
	}

	public static java.sql.Timestamp getSQLTimestamp (MirevoTime time) {
		return new java.sql.Timestamp(time.getTime());
	}

	public static java.sql.Timestamp getSQLTimestamp (MirevoTimeStamp time) {
		return new java.sql.Timestamp(time.getTime());
	}

	/**
	 * Picks the wider of two numeric codes along the order BYTE, SHORT, INTEGER, LONG, FLOAT,
	 * DOUBLE, BIGDECIMAL, and gives the same result for either argument order. Examples: (SHORT,
	 * LONG) gives LONG, and (FLOAT, INTEGER) gives FLOAT.
	 */
	public static int getCompatibleNumaricType(int type1, int type2){
		if(isNumeric(type1) && isNumeric(type2)){
			if(type1==type2){
				return type1;
			}
			switch(type1){
				case BYTE:
					return type2;
				case SHORT: if(type2 == BYTE)
								return type1;
							else
								return type2;
				case INTEGER: if(type2 == BYTE || type2 == SHORT)
									return type1;
								else
									return type2;
				case LONG: if(type2 == BYTE || type2 == SHORT || type2 ==INTEGER)
								return type1;
							else
								return type2;
				case FLOAT: if(type2 ==DOUBLE || type2 ==BIGDECIMAL)
								return type2;
							else
								return type1;
				case DOUBLE: if(type2 ==BIGDECIMAL)
								return type2;
							else
								return type1;
				case BIGDECIMAL: return type1;
				default: return type1;

			}
		} else {
			// Any non-numeric argument, including NULL, ends here.
			throw new RuntimeException("Invalid type, must be numaric");
		}

	}

	/**
	 * Returns the decimal digit count for the fixed-size numeric kinds (see the constants above),
	 * 8096 for STRING, 19 for BIGDECIMAL, 8 for date/time kinds and 1 for BOOLEAN. Object-like and
	 * variable-size kinds, and 0, give 0.
	 */
	public static int getMaxPrecision(int type){
		switch(type){
		case STRING:
			return 8096;
		case BIGDECIMAL:
			return 19;//Long.MAX_VALUE
		case BYTE:
			return BYTE_MAX_PRECISION;
		case SHORT:
			return SHORT_MAX_PRECISION;
		case INTEGER:
			return INTEGER_MAX_PRECISION;
		case LONG:
			return LONG_MAX_PRECISION;
		case FLOAT:
			return FLOAT_MAX_PRECISION;
		case DOUBLE:
			return DOUBLE_MAX_PRECISION;
		case TIME:
		case DATE:
		case TIMESTAMP:
				return 8;
		case BOOLEAN:
			return 1;
		case BYTES:
		case BLOB:
		case CUSTOMER:
		case ARRAY:
		case CLOB:
		case REFERENCE:
		case RELATION:
		case UNKNOW:
		case 0:
			return 0;
		default:
			// Unlisted codes, including legacy 9 to 11, return 0 unless assertions are enabled.
			assert false:"not support dataType: "+type;
			return 0;
		}
	}

	/**
	 * 
	 * @param type
	 * @return size of data in bytes
	 */
	public static int dataLength(int type) {
		// Gives the fixed width in bytes of one value of the type; 0 means the type has no fixed
		// width here.
		switch (type) {
		case STRING:
		case BIGDECIMAL:
		case BYTES:
		case BLOB:
		case CLOB:
		case CUSTOMER:
		case ARRAY:
		case REFERENCE:
		case RELATION:
		case UNKNOW:
		case NULL:
			return 0;
		case DATE:
		case TIME:
		case TIMESTAMP:
			return 8;
		case BOOLEAN:
			return 1;
		case BYTE:
			return 1;
		case SHORT:
			return 2;
		case FLOAT:
			return 4;
		case DOUBLE:
			return 8;
		case INTEGER:
			return 4;
		case LONG:
			return 8;
		default:
			assert false : "not support dataType: " + type;
		}
		return 0;
	}

    /**
     * Same as dataLength except that BLOB and CLOB take 8 bytes instead of 0 and TIMESTAMP takes
     * 12 instead of 8, so the two methods are not interchangeable.
     */
    public static int swapDataLength(int type) {
        switch (type) {
        case STRING:
        case BIGDECIMAL:
        case BYTES:
        case CUSTOMER:
        case ARRAY:
        case REFERENCE:
        case RELATION:
        case UNKNOW:
        case NULL:
            return 0;
        case BOOLEAN:
        case BYTE:
            return 1;
        case SHORT:
            return 2;
        case INTEGER:
        case FLOAT:
            return 4;
        case LONG:
        case DOUBLE:
            return 8;
        case DATE:
        case TIME:
        case BLOB:
        case CLOB:
            return 8;
        case TIMESTAMP:
            return 12;
        default:
            assert false : "not support dataType: " + type;
        }
        return 0;
    }

    /**
     * Gives the same result as isBooleanType.
     */
    public static boolean isBoolean(int type) {
        return type == Types.BOOLEAN || type == Types.BOOLEAN;
    }

    /**
     * Returns the sql type of the result of the aggregate function funcName
     * applied to values of the given type.
     */
    public static int getFuncSqlType(String funcName, int type) {
        // Count and DistinctCount must match case exactly, while the Running variants match in any
        // case. Every count gives BIGINT, minimum and maximum keep the input code, Percentage and
        // Permillage give JDBC FLOAT, and the averages give DOUBLE.
        int result = 0;
        if (funcName.equals("Count") ||
                funcName.equals("DistinctCount") ||
                funcName.equalsIgnoreCase("RunningCount") ||
                funcName.equalsIgnoreCase("RunningDistinctCount")) {
            result = java.sql.Types.BIGINT;
        } else if (funcName.equals("Minimum") ||
                funcName.equals("Maximum") ||
                funcName.equalsIgnoreCase("RunningMaximum") ||
                funcName.equalsIgnoreCase("RunningMinimum")) {
            result = type;
        } else if (funcName.equals("Percentage") ||
                funcName.equals("Permillage")) {
            result = java.sql.Types.FLOAT;
        } else if (funcName.equals("Difference")) {
            // Difference keeps numeric input codes, whether internal or JDBC NUMERIC and REAL, and
            // turns anything else, such as DATE, into NUMERIC.
            if (keepsTypeForDifference(type)) {
                result = type;
            } else {
                result = java.sql.Types.NUMERIC;
            }
        } else if (funcName.equals("Average") ||
                funcName.equalsIgnoreCase("RunningAvg")) {
            result = java.sql.Types.DOUBLE;
        } else {
            // Any other function name widens by kind: integral codes go to BIGINT, FLOAT and
            // DOUBLE to DOUBLE, and NUMERIC and BIGDECIMAL to DECIMAL. For example, SHORT gives
            // -5. Codes not listed, such as BOOLEAN, pass through unchanged.
            switch (type) {
            case TIME:
            case DATE:
            case BYTES:
            case TIMESTAMP:
            case CLOB:
            case ARRAY:
            case BLOB:
            case REFERENCE:
            case CUSTOMER:
                result = type;
                break;
            case STRING:
                result = java.sql.Types.VARCHAR;
                break;
            case INTEGER:
            case LONG:
            case SHORT:
            case BYTE:
                result = java.sql.Types.BIGINT;
                break;
            case FLOAT:
            case DOUBLE:
                result = java.sql.Types.DOUBLE;
                break;
            case java.sql.Types.NUMERIC:
            case BIGDECIMAL:
                result = java.sql.Types.DECIMAL;
                break;
            default:
                result = type;
                break;
            }
        }
        return result;
    }

    /**
     * Lists the codes for which Difference keeps the input type.
     */
    private static boolean keepsTypeForDifference(int type) {
        switch (type) {
        case LONG:
        case DOUBLE:
        case FLOAT:
        case BYTE:
        case INTEGER:
        case BIGDECIMAL:
        case SHORT:
        case java.sql.Types.NUMERIC:
        case java.sql.Types.REAL:
            return true;
        default:
            return false;
        }
    }

}
