package com.mirevo.datatypes;

/**
 * Helpers on data types.
 */
public class DataTypeUtils {
    /**
     * The format used for a value of the given java.sql.Types code when its field names none,
     * or null for a type shown as it is.
     */
    public static String getDefaultFormat( int sqlType) {
        switch( sqlType) {
            case java.sql.Types.DATE:
                return "yyyy-MM-dd";
            case java.sql.Types.TIME:
                return "HH:mm:ss";
            case java.sql.Types.TIMESTAMP:
                return "yyyy-MM-dd HH:mm:ss";
            default:
                return null;
        }
    }
}
