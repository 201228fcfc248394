package jet.connect;

/**
 * A value of a binary type (BINARY, VARBINARY, LONGVARBINARY, BLOB).
 */
public class DbBinary extends DbValue {

    public byte[] value;

    public DbBinary(DbColDesc desc) {
        super(desc);
    }

    public byte[] get() {
        return value;
    }

    /** A null array makes the value null. */
    public void set(byte[] v) {
        value = v;
        bNull = v == null;
    }

    protected void copyFrom(DbValue v) {
        if (v instanceof DbBinary)
            set(((DbBinary) v).value);
        else
            parse(v.toString());
    }

    /** Reads the hexadecimal text that toString() gives. */
    protected void parse(String s) {
        s = s.trim();
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        set(b);
    }

    public Object getObject() {
        return isNull() ? null : value;
    }

    protected int compareValue(DbValue v) {
        return toString().compareTo(v.toString());
    }

    public boolean equals(Object o) {
        if (o instanceof DbBinary && !isNull() && !((DbBinary) o).isNull())
            return java.util.Arrays.equals(value, ((DbBinary) o).value);
        return super.equals(o);
    }

    public int hashCode() {
        return isNull() ? 0 : java.util.Arrays.hashCode(value);
    }

    /** The bytes in hexadecimal, two digits each. */
    public String toString() {
        if (isNull())
            return null;
        StringBuffer sb = new StringBuffer(value.length * 2);
        for (int i = 0; i < value.length; i++) {
            int b = value[i] & 0xff;
            if (b < 16)
                sb.append('0');
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }
}
