package jet.export.excel.v7x;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * A page layout that can be moved to a temp file and read back, so only a few pages stay in
 * memory.
 */
public interface WriteAble {

	void writeToFile(BufferedOutputStream output) throws IOException;

	void read(BufferedInputStream input) throws IOException;

	boolean canReuse();

	void setCanReuse(boolean flag);

	void clear();
}
