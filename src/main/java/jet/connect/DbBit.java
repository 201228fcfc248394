package jet.connect;

/**
 * A value of SQL type BIT or BOOLEAN.
 */
public class DbBit extends DbValue {

    public boolean value;

    public DbBit(DbColDesc desc) {
        super(desc);
    }

    public boolean get() {
        return value;
    }

    public void set(boolean v) {
        value = v;
        bNull = false;
    }

    protected void copyFrom(DbValue v) {
        if (v instanceof DbBit)
            set(((DbBit) v).value);
        else if (v instanceof DbNumber)
            set(((DbNumber) v).longValue() != 0);
        else
            parse(v.toString());
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(s.equalsIgnoreCase("true") || s.equals("1"));
    }

    public Object getObject() {
        return isNull() ? null : Boolean.valueOf(value);
    }

    public String toString() {
        return isNull() ? null : String.valueOf(value);
    }
}
