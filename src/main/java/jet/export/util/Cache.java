package jet.export.util;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.File;
import java.io.IOException;

/**
 * The cache of one export: what the layouts ask (ExportingInfo), and the temporary files of the
 * export, deleted by clear.
 */
public interface Cache extends ExportingInfo {
	public void clear();

	public File getTemporaryPath() throws OutOfSpaceException, IOException;

	public File getNextTemporaryFile() throws IOException, OutOfSpaceException;

	public boolean isOneHeaderFooter();

	public void fileUpdated(File file) throws OutOfSpaceException, IOException;

	public void delete(File file);

	public String getFormat();
}
