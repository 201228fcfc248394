package jet.connect;

/**
 * A value of SQL type DATE; its text is yyyy-mm-dd.
 */
public class DbDate extends DbDateTime {

    public DbDate(DbColDesc desc) {
        super(desc);
    }

    protected long parseTime(String s) {
        return java.sql.Date.valueOf(s).getTime();
    }

    public java.util.Date getDate() {
        return new java.sql.Date(value);
    }
}
