package jet.connect;

/**
 * A value of SQL type TIME; its text is hh:mm:ss.
 */
public class DbTime extends DbDateTime {

    public DbTime(DbColDesc desc) {
        super(desc);
    }

    protected long parseTime(String s) {
        return java.sql.Time.valueOf(s).getTime();
    }

    public java.util.Date getDate() {
        return new java.sql.Time(value);
    }
}
