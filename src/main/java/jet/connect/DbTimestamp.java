package jet.connect;

import java.sql.Timestamp;

/**
 * A value of SQL type TIMESTAMP: milliseconds plus the nanoseconds of the second, as
 * java.sql.Timestamp keeps them. Its text is yyyy-mm-dd hh:mm:ss.fffffffff.
 */
public class DbTimestamp extends DbDateTime {

    int nanos;

    public DbTimestamp(DbColDesc desc) {
        super(desc);
    }

    /** Sets the milliseconds; the nanoseconds become those of the milliseconds. */
    public void set(long v) {
        super.set(v);
        nanos = (int) Math.floorMod(v, 1000L) * 1000000;
    }

    public int getNanos() {
        return nanos;
    }

    public void setNanos(int nanos) {
        this.nanos = nanos;
    }

    protected void copyFrom(DbValue v) {
        super.copyFrom(v);
        if (v instanceof DbTimestamp)
            nanos = ((DbTimestamp) v).nanos;
    }

    protected void parse(String s) {
        s = s.trim();
        if (s.length() == 0) {
            setNull();
            return;
        }
        Timestamp t = Timestamp.valueOf(s);
        set(t.getTime());
        nanos = t.getNanos();
    }

    protected long parseTime(String s) {
        return Timestamp.valueOf(s).getTime();
    }

    public java.util.Date getDate() {
        Timestamp t = new Timestamp(value);
        t.setNanos(nanos);
        return t;
    }

    protected int compareValue(DbValue v) {
        int c = super.compareValue(v);
        if (c == 0 && v instanceof DbTimestamp)
            c = Integer.compare(nanos, ((DbTimestamp) v).nanos);
        return c;
    }
}
