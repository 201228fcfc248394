package jet.export.rtf.api.writer;

import java.io.BufferedOutputStream;
import java.io.IOException;

import jet.export.rtf.api.DocPage;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface DocPageWriter extends DocPage {

	void output(BufferedOutputStream out) throws IOException;
}
