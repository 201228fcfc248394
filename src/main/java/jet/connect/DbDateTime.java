package jet.connect;

/**
 * A date or time value, held as milliseconds since 1970-01-01 UTC.
 */
public abstract class DbDateTime extends DbValue {

    public long value;

    protected DbDateTime(DbColDesc desc) {
        super(desc);
    }

    public long get() {
        return value;
    }

    public void set(long v) {
        value = v;
        bNull = false;
    }

    protected void copyFrom(DbValue v) {
        if (v instanceof DbDateTime)
            set(((DbDateTime) v).value);
        else
            parse(v.toString());
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        set(parseTime(s));
    }

    /** Reads the text that toString() gives. */
    protected abstract long parseTime(String s);

    /** The value as the java.sql kind of date. */
    public abstract java.util.Date getDate();

    public Object getObject() {
        return isNull() ? null : getDate();
    }

    protected int compareValue(DbValue v) {
        if (v instanceof DbDateTime)
            return Long.compare(value, ((DbDateTime) v).value);
        return super.compareValue(v);
    }

    public String toString() {
        return isNull() ? null : getDate().toString();
    }
}
