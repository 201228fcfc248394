package jet.export.rtf.api.writer;

import java.io.IOException;

import jet.export.rtf.api.ImageField;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface ImageFieldWriter extends ImageField {

	String getContents() throws IOException;
}
