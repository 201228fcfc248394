package jet.export.rtf.api.writer;

import jet.export.rtf.api.ParagraphText;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface ParagraphTextWriter extends ParagraphText {

	String getContents();
}
