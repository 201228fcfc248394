package jet.connect;

/**
 * A page column of DATE values, as milliseconds.
 */
public class DbDateColumnBuffer extends DbLongColumnBuffer {

    public DbDateColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
    }
}
