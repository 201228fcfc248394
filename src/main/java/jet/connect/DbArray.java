/*
 * Holds one array column value as a primitive or object array chosen by the element SQL type, with
 * per-element nanoseconds for the date and time kinds. set converts the elements of an incoming
 * Array through a type switch, using number for numeric coercion, and ends with setValue, which
 * also sets the null flag. toString writes the elements back as comma-joined text, and equals,
 * hashCode and compareValue all compare through that text. parse reads such text back by wrapping
 * the parts as a VARCHAR array and sending them through set.
 */
package jet.connect;

import java.math.BigDecimal;
import java.sql.Types;

import com.mirevo.api.datatypes.Array;
import jet.dataengine.api.DSException;

/**
 * An array value. The elements are held in a primitive array by the descriptor's SQL type:
 * boolean[] (BIT), byte[] (TINYINT), short[] (SMALLINT), int[] (INTEGER), long[] (BIGINT, and
 * DATE, TIME and TIMESTAMP as milliseconds, with the nanoseconds of a TIMESTAMP beside them),
 * float[] (REAL, FLOAT), double[] (DOUBLE), BigDecimal[] (DECIMAL, NUMERIC) or String[].
 */
public class DbArray extends DbValue {

    Object value;

    int length;

    /**
     * Nanoseconds per element, filled only for DATE, TIME and TIMESTAMP; set leaves it null for
     * every other type.
     */
    int[] nanos;

    /** the SQL type of the elements: the descriptor's, or the array's own for an ARRAY column */
    int elementType;

    public DbArray(DbColDesc desc) {
        super(desc);
        elementType = desc.sqlType;
    }

    public Object getValue() {
        return value;
    }

    /** A null array makes the value null. */
    public void setValue(Object v, int length) {
        this.value = v;
        this.length = length;
        bNull = v == null;
    }

    public int[] getNanos() {
        return nanos;
    }

    public void setNanos(int[] nanos) {
        this.nanos = nanos;
    }

    /**
     * Takes the elements of an array, converted to the element kind of this value's SQL type.
     */
    public void set(Array arr) throws DSException {
        if (arr == null) {
            setNull();
            return;
        }
        Object src = arr.getArray();
        if (src == null) {
            setNull();
            return;
        }
        int n = java.lang.reflect.Array.getLength(src);
        // An ARRAY column takes its element type from the incoming array's base type, so a column
        // of integer arrays fills an int[]. Any other column converts the elements to its own SQL
        // type.
        int type = getSqlType() == Types.ARRAY ? arr.getBaseType() : getSqlType();
        elementType = type;
        Object v;
        int[] ns = null;
        switch (type) {
        case Types.BIT:
        case Types.BOOLEAN: {
            boolean[] b = new boolean[n];
            for (int i = 0; i < n; i++) {
                Object o = java.lang.reflect.Array.get(src, i);
                // A Boolean is kept, a Number is true when its int value is non-zero, and anything
                // else is true only for the text "true" in any case. So 2 gives true, while "yes"
                // and a null element give false.
                b[i] = o instanceof Boolean ? ((Boolean) o).booleanValue()
                        : o instanceof Number ? ((Number) o).intValue() != 0 : "true".equalsIgnoreCase(String.valueOf(o));
            }
            v = b;
            break;
        }
        case Types.TINYINT: {
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++)
                b[i] = number(src, i).byteValue();
            v = b;
            break;
        }
        case Types.SMALLINT: {
            short[] b = new short[n];
            for (int i = 0; i < n; i++)
                b[i] = number(src, i).shortValue();
            v = b;
            break;
        }
        case Types.INTEGER: {
            int[] b = new int[n];
            for (int i = 0; i < n; i++)
                b[i] = number(src, i).intValue();
            v = b;
            break;
        }
        case Types.BIGINT: {
            long[] b = new long[n];
            for (int i = 0; i < n; i++)
                b[i] = number(src, i).longValue();
            v = b;
            break;
        }
        case Types.REAL:
        case Types.FLOAT: {
            float[] b = new float[n];
            for (int i = 0; i < n; i++)
                b[i] = number(src, i).floatValue();
            v = b;
            break;
        }
        case Types.DOUBLE: {
            double[] b = new double[n];
            for (int i = 0; i < n; i++)
                b[i] = number(src, i).doubleValue();
            v = b;
            break;
        }
        case Types.DECIMAL:
        case Types.NUMERIC: {
            BigDecimal[] b = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
                Object o = java.lang.reflect.Array.get(src, i);
                // Null elements stay null. Other values are parsed from trimmed text, and text
                // that is not a number throws NumberFormatException, which is not turned into a
                // DSException.
                b[i] = o == null ? null : o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString().trim());
            }
            v = b;
            break;
        }
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP: {
            long[] b = new long[n];
            ns = new int[n];
            for (int i = 0; i < n; i++) {
                Object o = java.lang.reflect.Array.get(src, i);
                if (o instanceof java.util.Date) {
                    b[i] = ((java.util.Date) o).getTime();
                    // A plain Date has no nanosecond field, so the nanoseconds come from the
                    // millisecond part. floorMod keeps them non-negative before 1970: -1500 ms
                    // gives 500 ms, stored as 500000000 ns.
                    ns[i] = o instanceof java.sql.Timestamp ? ((java.sql.Timestamp) o).getNanos()
                            : (int) Math.floorMod(b[i], 1000L) * 1000000;
                } else if (o instanceof String) {
                    String s = ((String) o).trim();
                    // Text is parsed in the JDBC escape form of the column kind, such as
                    // yyyy-mm-dd for DATE; malformed text throws IllegalArgumentException out of
                    // set.
                    java.util.Date d = type == Types.DATE ? java.sql.Date.valueOf(s)
                            : type == Types.TIME ? (java.util.Date) java.sql.Time.valueOf(s) : java.sql.Timestamp.valueOf(s);
                    b[i] = d.getTime();
                    ns[i] = d instanceof java.sql.Timestamp ? ((java.sql.Timestamp) d).getNanos() : (int) Math.floorMod(b[i], 1000L) * 1000000;
                } else {
                    b[i] = number(src, i).longValue();
                    ns[i] = (int) Math.floorMod(b[i], 1000L) * 1000000;
                }
            }
            v = b;
            break;
        }
        // Every other type, CHAR and VARCHAR among them, keeps its elements as strings, with null
        // elements left null.
        default: {
            String[] b = new String[n];
            for (int i = 0; i < n; i++) {
                Object o = java.lang.reflect.Array.get(src, i);
                b[i] = o == null ? null : o.toString();
            }
            v = b;
        }
        }
        // Assigned every time, so nanos left over from an earlier date value are dropped when a
        // non-date array is set.
        nanos = ns;
        setValue(v, n);
    }

    private static Number number(Object src, int i) throws DSException {
        Object o = java.lang.reflect.Array.get(src, i);
        if (o instanceof Number)
            return (Number) o;
        if (o instanceof java.util.Date)
            return Long.valueOf(((java.util.Date) o).getTime());
        if (o instanceof com.mirevo.api.datatypes.Date)
            return Long.valueOf(((com.mirevo.api.datatypes.Date) o).getTime());
        if (o instanceof com.mirevo.api.datatypes.Time)
            return Long.valueOf(((com.mirevo.api.datatypes.Time) o).getTime());
        if (o instanceof com.mirevo.api.datatypes.Timestamp)
            return Long.valueOf(((com.mirevo.api.datatypes.Timestamp) o).getTime());
        if (o instanceof Boolean)
            return Integer.valueOf(((Boolean) o).booleanValue() ? 1 : 0);
        // A null element reaches this point as the text "null", so it fails with DSException "Not
        // a number: null"; padded text such as "  12 " parses to 12.
        try {
            return new BigDecimal(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            throw new DSException("Not a number: " + o);
        }
    }

    protected void copyFrom(DbValue v) {
        if (v instanceof DbArray) {
            DbArray a = (DbArray) v;
            // The arrays of another DbArray are shared, not copied, so changing elements of one
            // shows in the other; any other kind of value is copied through its text.
            setValue(a.value, a.length);
            nanos = a.nanos;
            elementType = a.elementType;
        } else
            parse(v.toString());
    }

    /** Reads the comma separated elements that toString() gives. */
    protected void parse(String s) {
        // Empty text gives zero elements, and the -1 limit keeps trailing empty parts, so "a,,b,"
        // gives four parts. For an INTEGER column an empty part makes set throw DSException, and
        // the catch below leaves the value null.
        String[] parts = s.length() == 0 ? new String[0] : s.split(",", -1);
        try {
            set(new com.mirevo.datatypes.MirevoArrayBaseObject(Types.VARCHAR, parts));
        } catch (DSException e) {
            setNull();
        }
    }

    public Object getObject() {
        return isNull() ? null : value;
    }

    public boolean equals(Object o) {
        // Two non-null arrays are equal when their text matches, so int[]{1,2} and long[]{1,2} are
        // equal.
        if (o instanceof DbArray && !isNull() && !((DbArray) o).isNull())
            return toString().equals(o.toString());
        return super.equals(o);
    }

    public int hashCode() {
        return isNull() ? 0 : toString().hashCode();
    }

    protected int compareValue(DbValue v) {
        // Compares text, not numbers, so an array that starts with 10 sorts before one that starts
        // with 9.
        return toString().compareTo(v.toString());
    }

    /** The elements joined by commas; dates and times in their JDBC text. */
    public String toString() {
        if (isNull())
            return null;
        StringBuffer sb = new StringBuffer();
        int n = java.lang.reflect.Array.getLength(value);
        int type = elementType;
        for (int i = 0; i < n; i++) {
            if (i > 0)
                sb.append(',');
            Object o = java.lang.reflect.Array.get(value, i);
            // Date and time elements are stored as Long milliseconds and are turned back into
            // java.sql objects here, so the text is in JDBC form rather than raw milliseconds.
            if (o instanceof Long && (type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP)) {
                long t = ((Long) o).longValue();
                if (type == Types.DATE)
                    o = new java.sql.Date(t);
                else if (type == Types.TIME)
                    o = new java.sql.Time(t);
                else {
                    java.sql.Timestamp ts = new java.sql.Timestamp(t);
                    // nanos may be null or have a different length from value, because setValue
                    // and setNanos are separate calls.
                    if (nanos != null && i < nanos.length)
                        ts.setNanos(nanos[i]);
                    o = ts;
                }
            } else if (o instanceof BigDecimal)
                o = ((BigDecimal) o).toPlainString();
            // BigDecimal text was made plain above, so 1E+3 is written as 1000; other elements use
            // their own toString, and a null element appends "null".
            sb.append(o);
        }
        return sb.toString();
    }
}
