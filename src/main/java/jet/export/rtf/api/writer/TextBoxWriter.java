package jet.export.rtf.api.writer;

import java.io.IOException;

import jet.export.rtf.api.TextBox;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface TextBoxWriter extends TextBox {

	String getContents() throws IOException;
}
