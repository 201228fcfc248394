/*
 * Maps a java.sql.Types code to the name of its constant through a single switch, with no state.
 */
package jet.connect;

import java.sql.Types;

/**
 * SQL type helpers.
 */
public class Db {

    /** The name of a java.sql.Types code, or the number itself when it has none. */
    public static String toTypeString(int sqlType) {
        // BIT and BOOLEAN, REAL and FLOAT, and DECIMAL and NUMERIC each keep their own name,
        // although the pairs are close kinds.
        switch (sqlType) {
        case Types.BIT: return "BIT";
        case Types.BOOLEAN: return "BOOLEAN";
        case Types.TINYINT: return "TINYINT";
        case Types.SMALLINT: return "SMALLINT";
        case Types.INTEGER: return "INTEGER";
        case Types.BIGINT: return "BIGINT";
        case Types.REAL: return "REAL";
        case Types.FLOAT: return "FLOAT";
        case Types.DOUBLE: return "DOUBLE";
        case Types.DECIMAL: return "DECIMAL";
        case Types.NUMERIC: return "NUMERIC";
        case Types.CHAR: return "CHAR";
        case Types.VARCHAR: return "VARCHAR";
        case Types.LONGVARCHAR: return "LONGVARCHAR";
        case Types.CLOB: return "CLOB";
        case Types.DATE: return "DATE";
        case Types.TIME: return "TIME";
        case Types.TIMESTAMP: return "TIMESTAMP";
        case Types.BINARY: return "BINARY";
        case Types.VARBINARY: return "VARBINARY";
        case Types.LONGVARBINARY: return "LONGVARBINARY";
        case Types.BLOB: return "BLOB";
        case Types.ARRAY: return "ARRAY";
        // Codes not listed, such as NCHAR or JAVA_OBJECT, come back as their decimal digits, so
        // the result is never null.
        default: return String.valueOf(sqlType);
        }
    }
}
