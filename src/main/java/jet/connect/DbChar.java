package jet.connect;

import java.io.UnsupportedEncodingException;

/**
 * A value of a character type (CHAR, VARCHAR, LONGVARCHAR, CLOB). The raw form is the text in
 * the column's encoding.
 */
public class DbChar extends DbValue {

    public String value;

    public DbChar() {
        this(new DbColDesc(null, java.sql.Types.VARCHAR, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown));
    }

    public DbChar(String value) {
        this();
        set(value);
    }

    public DbChar(DbColDesc desc) {
        super(desc);
    }

    public String get() {
        return value;
    }

    /** A null string makes the value null. */
    public void set(String v) {
        value = v;
        bNull = v == null;
    }

    /** The text in the column's encoding; an empty array for a null value. */
    public byte[] getRaw() {
        if (value == null)
            return new byte[0];
        try {
            return value.getBytes(encoding());
        } catch (UnsupportedEncodingException e) {
            return value.getBytes();
        }
    }

    public void setRaw(byte[] raw) {
        if (raw == null) {
            setNull();
            return;
        }
        try {
            set(new String(raw, encoding()));
        } catch (UnsupportedEncodingException e) {
            set(new String(raw));
        }
    }

    private String encoding() {
        String enc = desc == null ? null : desc.getEncodingName();
        return enc == null || enc.length() == 0 ? "UTF-8" : enc;
    }

    protected void copyFrom(DbValue v) {
        set(v instanceof DbChar ? ((DbChar) v).value : v.toString());
    }

    protected void parse(String s) {
        set(s);
    }

    public Object getObject() {
        return isNull() ? null : value;
    }

    public String toString() {
        return isNull() ? null : value;
    }
}
