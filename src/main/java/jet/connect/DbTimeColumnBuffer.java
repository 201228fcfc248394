package jet.connect;

/**
 * A page column of TIME values, as milliseconds.
 */
public class DbTimeColumnBuffer extends DbLongColumnBuffer {

    public DbTimeColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);
    }
}
