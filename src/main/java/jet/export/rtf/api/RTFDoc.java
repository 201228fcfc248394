package jet.export.rtf.api;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * The document: its pages, written out in the order they were added.
 */
public interface RTFDoc {

	void addPage(DocPage page) throws IOException;

	void output(BufferedOutputStream out) throws IOException;

	void free() throws IOException;
}
