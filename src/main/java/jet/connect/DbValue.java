package jet.connect;

import java.sql.ResultSetMetaData;
import java.sql.Types;

import jet.util.DbValueable;
import jet.util.QuickSortableNode;

/**
 * One typed cell value: its column descriptor and a null flag. The kinds below hold the value
 * itself. toString() gives the value's text and setValue(String) reads that text back.
 */
public abstract class DbValue implements DbValueable, QuickSortableNode, Cloneable, Comparable {

    public static final DbColDesc CHAR_DESC = new DbColDesc(null, Types.VARCHAR, 0, 0, ResultSetMetaData.columnNullableUnknown);
    public static final DbColDesc INTEGER_DESC = new DbColDesc(null, Types.INTEGER, 0, 0, ResultSetMetaData.columnNullableUnknown);
    public static final DbColDesc DATE_DESC = new DbColDesc(null, Types.DATE, 0, 0, ResultSetMetaData.columnNullableUnknown);
    public static final DbColDesc TIME_DESC = new DbColDesc(null, Types.TIME, 0, 0, ResultSetMetaData.columnNullableUnknown);

    public DbColDesc desc;

    public boolean bNull = true;

    protected DbValue(DbColDesc desc) {
        this.desc = desc;
    }

    /**
     * Makes the kind of value that holds the descriptor's SQL type, null at first. An array
     * descriptor gives a DbArray, an unknown type a DbChar.
     */
    public static DbValue makeDbValue(DbColDesc desc) {
        if (desc.isArray())
            return new DbArray(desc);
        switch (desc.sqlType) {
        case Types.BIT:
        case Types.BOOLEAN:
            return new DbBit(desc);
        case Types.TINYINT:
            return new DbTinyInt(desc);
        case Types.SMALLINT:
            return new DbSmallInt(desc);
        case Types.INTEGER:
            return new DbInteger(desc);
        case Types.BIGINT:
            return new DbBigInt(desc);
        case Types.REAL:
            return new DbReal(desc);
        case Types.FLOAT:
        case Types.DOUBLE:
            return new DbDouble(desc);
        case Types.DECIMAL:
        case Types.NUMERIC:
            return new DbDecimal(desc);
        case Types.DATE:
            return new DbDate(desc);
        case Types.TIME:
            return new DbTime(desc);
        case Types.TIMESTAMP:
            return new DbTimestamp(desc);
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return new DbBinary(desc);
        default:
            return new DbChar(desc);
        }
    }

    public DbColDesc getColDesc() {
        return desc;
    }

    public void setColDesc(DbColDesc desc) {
        this.desc = desc;
    }

    public int getSqlType() {
        return desc.sqlType;
    }

    public int getPrecision() {
        return desc.precision;
    }

    public int getScale() {
        return desc.scale;
    }

    public boolean isCurrency() {
        return desc.isCurrency();
    }

    public boolean isNull() {
        return bNull;
    }

    public void setNull() {
        bNull = true;
    }

    /**
     * Copies the value of v, which should be of the same kind; a null v or a null value makes
     * this null.
     */
    public void set(DbValue v) {
        if (v == null || v.isNull()) {
            setNull();
            return;
        }
        copyFrom(v);
    }

    public void setValue(DbValue v) {
        set(v);
    }

    /**
     * Reads the text that toString() gives. A null or empty text makes a non-character value
     * null.
     */
    public void setValue(String s) {
        if (s == null) {
            setNull();
            return;
        }
        parse(s);
    }

    /** Copies a non-null value of another DbValue. */
    protected abstract void copyFrom(DbValue v);

    /** Reads the value from its text. */
    protected abstract void parse(String s);

    /** The value as a Java object, null for a null value. */
    public abstract Object getObject();

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Null sorts first. Numbers compare by value, other kinds by their object or their text.
     */
    public int compareTo(Object o) {
        DbValue v = (DbValue) o;
        if (isNull())
            return v == null || v.isNull() ? 0 : -1;
        if (v == null || v.isNull())
            return 1;
        return compareValue(v);
    }

    protected int compareValue(DbValue v) {
        Object a = getObject();
        Object b = v.getObject();
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return toString().compareTo(v.toString());
    }

    public boolean equals(Object o) {
        if (!(o instanceof DbValue))
            return false;
        DbValue v = (DbValue) o;
        if (isNull() || v.isNull())
            return isNull() && v.isNull();
        return compareTo(v) == 0;
    }

    public int hashCode() {
        Object o = getObject();
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            return Double.valueOf(d == 0 ? 0.0 : d).hashCode();
        }
        return o == null ? 0 : o.hashCode();
    }

    public String toString() {
        if (isNull())
            return null;
        Object o = getObject();
        return o == null ? null : o.toString();
    }
}
