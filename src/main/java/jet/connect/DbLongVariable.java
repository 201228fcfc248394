package jet.connect;

import java.io.File;
import java.io.IOException;

import jet.util.RAFile;

/**
 * A page column whose values are kept outside the page: in a file of their own, or in memory.
 */
public interface DbLongVariable {

    public RAFile createTempFile() throws IOException;

    public File getFile();

    public void setBufFile(RAFile randomFile);

    public void setCacheToFile(boolean cacheToFile);

    /** Keeps the value bytes of row i of the buffer. */
    public void setByteRow(byte[] row, int i);
}
