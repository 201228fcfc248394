package jet.export.rtf.api.writer;

import java.io.IOException;

import jet.export.rtf.api.Table;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface TableWriter extends Table {

	String getContents() throws IOException;
}
