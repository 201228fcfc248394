/*
 * Converts among four ways of naming a type: java.sql.Types codes, the Java class names in
 * strSQLType, the TYPE_* parameter labels, and the rows of column properties in iColProperty. Two
 * static tables, built at class load, map class names and nullability names to integers, and
 * switch methods cover the other directions. Lookups can be chained; for example,
 * getColumnProperty(String) turns a class name into a code and then into a row. Unknown input is
 * handled differently by each method: NullPointerException, a default value, a logged
 * pass-through, RuntimeException or Types.OTHER.
 */
package toolkit.db.gui;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Hashtable;

import jet.log.JRLogger;

public class MappingSQLType
{
    /**
     * Labels returned by mapSQLTypeToString and accepted by mergeParamTypeToSQLType and
     * mapSQLTypeToInt; matching is case-sensitive.
     */
    public final static String TYPE_INTEGER = "Integer";

	public final static String TYPE_NUMBER = "Number";

	public final static String TYPE_STRING = "String";

	public final static String TYPE_DECIMAL = "Decimal";

	public final static String TYPE_CURRENCY = "Currency";

	public final static String TYPE_BOOLEAN = "Boolean";

	public final static String TYPE_DATE = "Date";

	public final static String TYPE_TIME = "Time";

	public final static String TYPE_DATETIME = "DateTime";

	public final static String TYPE_BINARY = "Binary";

	public final static String TYPE_NULL = "Null";

	/**
	 * Same order as the iColProperty rows and the index constants VARCHAR to TIMESTAMP; for
	 * example, entry 5, "int", pairs with row INTEGER.
	 */
	public final static String strSQLType[] = 
	{
      "String", "java.math.BigDecimal", "boolean", "byte", "short", 
	  "int", "long", "float", "double", "java.io.InputStream", 
      "java.sql.Date", "java.sql.Time", "java.sql.Timestamp"
    };

	public final static String strDefaultSQLType = "String";

	//				 precision          display   scale  radix
	//				 digits             size      digits
	
	public final static int iColProperty[][] =
	{
               		    { 254,               254,    0,      0},       // STRING_TYPE
	                    { 18,                20,     2,      10},      // BCD_TYPE
                        { 1,                   1,     0,      2},       // BOOLEAN_TYPE
	                    { 3,                 1,      0,      10},      // BYTE_TYPE
                        { 5,                 2,      0,      10},      // SHORT_TYPE
                        { 10,                4,      0,      10},      // INT_TYPE
                        { 19,                8,      0,      10},      // LONG_TYPE
                        { 7,                 4,      2,      10},      // FLOAT_TYPE
                        { 15,                8,      2,      10},      // DOUBLE_TYPE
                        { -1,               -1,      0,	  0},       // INPUTSTREAM_TYPE
                        { 8,                 8,      0,	  0},       // DATE_TYPE
                        { 16,                16,     0,      10},      // TIME_TYPE
                        { 23,                16,     3,      10},      // DATETIME_TYPE
                        { 0,                 0,      0,      0}};      // NOSUPPORT_TYPE

	/**
	 * These are row indexes into iColProperty and only share names with java.sql.Types: VARCHAR
	 * here is 0, while Types.VARCHAR is 12.
	 */
	public final static int VARCHAR = 0;

	public final static int NUMERIC = 1;

	public final static int BIT = 2;

	public final static int TINYINT = 3;

	public final static int SMALLINT = 4;

	public final static int INTEGER = 5;

	public final static int BIGINT = 6;

	public final static int REAL = 7;

	public final static int DOUBLE = 8;

	public final static int LONGVARBINARY = 9;

	public final static int DATE = 10;

	public final static int TIME = 11;

	public final static int TIMESTAMP = 12;

	public final static int UNKNOWN = 13;

	/**
	 * Same three names that mappingNullableType accepts.
	 */
	public final static String strNullable[] = {"NO_NULLS", "NULLABLE", "NULLABLE_UNKNOWN"};

	/**
	 * Used only by mapColType, for codes it does not recognise.
	 */
	private static JRLogger logger = JRLogger.getLogger(MappingSQLType.class.getName());
	
	/**
	 * Keyed by the thirteen names of strSQLType.
	 */
	static Hashtable sqlTypeToInt = new Hashtable();
	static
	{
		sqlTypeToInt.put("boolean", new Integer(Types.BIT));
		sqlTypeToInt.put("byte", new Integer(Types.TINYINT));
		sqlTypeToInt.put("short", new Integer(Types.SMALLINT));
		sqlTypeToInt.put("int", new Integer(Types.INTEGER));
		sqlTypeToInt.put("long", new Integer(Types.BIGINT));
		sqlTypeToInt.put("float", new Integer(Types.REAL));
		sqlTypeToInt.put("double", new Integer(Types.DOUBLE));
		sqlTypeToInt.put("java.math.BigDecimal", new Integer(Types.NUMERIC));
		sqlTypeToInt.put("String", new Integer(Types.VARCHAR));
		sqlTypeToInt.put("java.sql.Date", new Integer(Types.DATE));
		sqlTypeToInt.put("java.sql.Time", new Integer(Types.TIME));
		sqlTypeToInt.put("java.sql.Timestamp", new Integer(Types.TIMESTAMP));
		sqlTypeToInt.put("java.io.InputStream", new Integer(Types.LONGVARBINARY));
	}

	public static int mappingSQLTypeToInt(String str)
	{
		// Any name outside the table, or null, ends in NullPointerException.
		return ((Integer)sqlTypeToInt.get(str)).intValue();
	}

	static Hashtable nullableToInt = new Hashtable();
	static
	{
		nullableToInt.put("NO_NULLS", new Integer(ResultSetMetaData.columnNoNulls));
		nullableToInt.put("NULLABLE", new Integer(ResultSetMetaData.columnNullable));
		nullableToInt.put("NULLABLE_UNKNOWN", new Integer(ResultSetMetaData.columnNullableUnknown));
	}

	public static int mappingNullableType(String str)
	{
		// Only the names in strNullable are accepted; anything else ends in NullPointerException.
		return ((Integer)nullableToInt.get(str)).intValue();
	}

	public static String mappingIntToSQLType(int i)
	{
		String result;
		// DECIMAL and NUMERIC both give java.math.BigDecimal, so DECIMAL comes back as NUMERIC
		// through mappingSQLTypeToInt. Every unlisted code, CHAR included, gives "String".
		switch (i)
		{
			case Types.BIT:
				result = "boolean";
				break;

			case Types.TINYINT:
				result = "byte";
				break;

			case Types.SMALLINT:
				result = "short";
				break;

			case Types.INTEGER:
				result = "int";
				break;

			case Types.BIGINT:
				result = "long";
				break;

			case Types.REAL:
				result = "float";
				break;

			case Types.DOUBLE:
				result = "double";
				break;

			case Types.NUMERIC:
			case Types.DECIMAL:
				result = "java.math.BigDecimal";
				break;

			case Types.VARCHAR:
				result = "String";
				break;

			case Types.DATE:
				result = "java.sql.Date";
				break;

			case Types.TIME:
				result = "java.sql.Time";
				break;

			case Types.TIMESTAMP:
				result = "java.sql.Timestamp";
				break;

			case Types.LONGVARBINARY:
				result = "java.io.InputStream";
				break;

			default :
				result = "String";
				break;
		}
		return result;
	}

	public static int[] getColumnProperty(String strSQLTypeName)
	{
		// For example, "int" gives Types.INTEGER and then row INTEGER, {10, 4, 0, 10}. An unknown
		// name throws before any row is chosen.
		return getColumnProperty(mappingSQLTypeToInt(strSQLTypeName));
	}

	public static int[] getColumnProperty(int SQLType)
	{
		int result[];

		// DECIMAL shares the NUMERIC row, and codes such as CHAR or FLOAT get the all-zero UNKNOWN
		// row.
		switch (SQLType)
		{
			case Types.BIT:
				result = iColProperty[BIT];
				break;

			case Types.TINYINT:
				result = iColProperty[TINYINT];
				break;

			case Types.SMALLINT:
				result = iColProperty[SMALLINT];
				break;

			case Types.INTEGER:
				result = iColProperty[INTEGER];
				break;

			case Types.BIGINT:
				result = iColProperty[BIGINT];
				break;

			case Types.REAL:
				result = iColProperty[REAL];
				break;

			case Types.DOUBLE:
				result = iColProperty[DOUBLE];
				break;

			case Types.NUMERIC:
			case Types.DECIMAL:
				result = iColProperty[NUMERIC];
				break;

			case Types.VARCHAR:
				result = iColProperty[VARCHAR];
				break;

			case Types.DATE:
				result = iColProperty[DATE];
				break;

			case Types.TIME:
				result = iColProperty[TIME];
				break;

			case Types.TIMESTAMP:
				result = iColProperty[TIMESTAMP];
				break;

			case Types.LONGVARBINARY:
				result = iColProperty[LONGVARBINARY];
				break;

			default :
				result = iColProperty[UNKNOWN];
				break;
		}
		return result;
	}
	
    /**
     * 把列类型代码规整为标准的 JDBC 类型，未知类型原样返回并记录错误。
     * @param i
     * @return
     */
    public static final int mapColType(int i)
    {
        // -10 becomes LONGVARCHAR, NVARCHAR becomes VARCHAR, ROWID becomes CHAR and BOOLEAN
        // becomes BIT. The listed codes pass through unchanged, and any other code is logged and
        // also returned unchanged.
        switch(i)
        {
            case -10:
                i = Types.LONGVARCHAR;
                break;
            case Types.NVARCHAR:
                i = Types.VARCHAR;
                break;
            case Types.ROWID:
                i = Types.CHAR;
                break;
            case Types.BIT:
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR:
            case Types.NULL:
            case Types.CHAR:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.VARCHAR:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.ARRAY:
            case Types.BLOB:
            case Types.CLOB:
                break;
            case 9:
            case 10:
            case 11:
                // 映射为 DATE、TIME、TIMESTAMP
                i = i + 82;
                break;
            case Types.BOOLEAN:
                i = Types.BIT;
                break;
            
            default:
                if (logger.isErrorEnabled()) logger.error("MappingSQLType\n" + i + " unknow type!");
                break;
        }
        return i;
    }

    /**
     * 单纯根据关系表的数据类型定义生成用于SQL处理的类型。<br>
     * 如果有不支持的类型，则会报RuntimeException。
     * 
     * @param iMappingSQLType
     * @return
     */
    public static final int mapRelationTypeToSQLType(int iMappingSQLType)
    {
        int result;
        // Integer kinds widen to BIGINT and FLOAT to DOUBLE. REAL, NUMERIC, CHAR and every other
        // unlisted code throw RuntimeException.
        switch (iMappingSQLType)
        {
            case Types.BIT:
                result = Types.BIT;
                break;

            case Types.TINYINT:
            case Types.BIGINT:
                result = Types.BIGINT;
                break;

            case Types.INTEGER:
            case Types.SMALLINT:
                result = Types.BIGINT;
                break;

            case Types.FLOAT:
            case Types.DOUBLE:
                result = Types.DOUBLE;
                break;

            case Types.DECIMAL:
                result = Types.DECIMAL;
                break;

            case Types.VARCHAR:
                result = Types.VARCHAR;
                break;

            case Types.DATE:
                result = Types.DATE;
                break;

            case Types.TIME:
                result = Types.TIME;
                break;

            case Types.TIMESTAMP:
                result = Types.TIMESTAMP;
                break;

            default :
                throw new RuntimeException("Invalid data type : " + iMappingSQLType);
        }
        return result;
    }

    /**
     * Integer widens to BIGINT and Number to DOUBLE, as in mapRelationTypeToSQLType. Decimal,
     * Binary and Null throw, and a null label throws NullPointerException at the first equals.
     */
    public static final int mergeParamTypeToSQLType(String sParamType)
    {
        // JR 参数的基本类型: Boolean, Integer, Number, Currency, String, Date, Time, DateTime
        if (sParamType.equals(TYPE_BOOLEAN))
            return Types.BIT;
        if (sParamType.equals(TYPE_INTEGER))
            return Types.BIGINT;
        if (sParamType.equals(TYPE_NUMBER))
            return Types.DOUBLE;
        if (sParamType.equals(TYPE_CURRENCY))
            return Types.DECIMAL;
        if (sParamType.equals(TYPE_STRING))
            return Types.VARCHAR;
        if (sParamType.equals(TYPE_DATE))
            return Types.DATE;
        if (sParamType.equals(TYPE_TIME))
            return Types.TIME;
        if (sParamType.equals(TYPE_DATETIME))
            return Types.TIMESTAMP;
        
        throw new RuntimeException("Not support parameter type : " + sParamType);
    }

	public static final String mapSQLTypeToString(int SQLType)
	{
		String strResult = "";

		// CLOB, BLOB, OTHER and any unlisted code give an empty string. Decimal is never returned,
		// since DECIMAL and NUMERIC both give Currency.
		switch (SQLType)
		{
			case Types.BIT :
				strResult = TYPE_BOOLEAN;
				break;
			case Types.TINYINT :
			case Types.BIGINT :
			case Types.INTEGER :
			case Types.SMALLINT :
				strResult = TYPE_INTEGER;
				break;
			case Types.FLOAT :
			case Types.DOUBLE :
			case Types.REAL :
				strResult = TYPE_NUMBER;
				break;
			case Types.DECIMAL :
			case Types.NUMERIC :
				strResult = TYPE_CURRENCY;
				break;
			case Types.DATE :
				strResult = TYPE_DATE;
				break;
			case Types.TIME :
				strResult = TYPE_TIME;
				break;
			case Types.TIMESTAMP :
				strResult = TYPE_DATETIME;
				break;
			case Types.BINARY :
			case Types.LONGVARBINARY :
			case Types.VARBINARY :
				strResult = TYPE_BINARY;
				break;
			case Types.CHAR :
			case Types.LONGVARCHAR :
			case Types.VARCHAR :
				strResult = TYPE_STRING;
				break;
			case Types.NULL :
				strResult = TYPE_NULL;
				break;
			case Types.CLOB :
			case Types.BLOB :
			case Types.REF :
			case Types.STRUCT :
			case Types.OTHER :
			case Types.JAVA_OBJECT :
			default :
				break;
		}

		return strResult;
	}
	
	public static final int mapSQLTypeToInt(String sParamType)
	{
		// Unlike mergeParamTypeToSQLType, String gives LONGVARCHAR and Integer gives INTEGER, and
		// unknown labels, Decimal included, give Types.OTHER. So Types.BIGINT turns into "Integer"
		// in mapSQLTypeToString and comes back here as Types.INTEGER.
		int iResult = Types.OTHER;

		if (sParamType.equals(TYPE_BOOLEAN))
		{
			iResult = Types.BIT;
		}
		else if (sParamType.equals(TYPE_INTEGER))
		{
			iResult = Types.INTEGER;
		}
		else if (sParamType.equals(TYPE_NUMBER))
		{
			iResult = Types.DOUBLE;
		}
		else if (sParamType.equals(TYPE_CURRENCY))
		{
			iResult = Types.DECIMAL;
		}
		else if (sParamType.equals(TYPE_STRING))
		{
			iResult = Types.LONGVARCHAR;
		}
		else if (sParamType.equals(TYPE_DATE))
		{
			iResult = Types.DATE;
		}
		else if (sParamType.equals(TYPE_TIME))
		{
			iResult = Types.TIME;
		}
		else if (sParamType.equals(TYPE_DATETIME))
		{
			iResult = Types.TIMESTAMP;
		}
		else if (sParamType.equals(TYPE_BINARY))
		{
			iResult = Types.LONGVARBINARY;
		}
		else if (sParamType.equals(TYPE_NULL))
		{
			iResult = Types.NULL;
		}

		return iResult;
	}
}
