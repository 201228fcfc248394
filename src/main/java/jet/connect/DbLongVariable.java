package jet.connect;

import jet.util.RAFile;

/**
 * A page column whose values are kept outside the page: in a file of their own, or in memory.
 */
public interface DbLongVariable {

    public void setBufFile(RAFile randomFile);

    public void setCacheToFile(boolean cacheToFile);

    /** Keeps the value bytes of row i of the buffer. */
    public void setByteRow(byte[] row, int i);
}
