package jet.export.rtf.api.writer;

import java.io.IOException;

import jet.export.rtf.api.TextField;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface TextFieldWriter extends TextField {

	String getContents() throws IOException;
}
