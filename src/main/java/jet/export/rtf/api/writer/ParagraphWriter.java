package jet.export.rtf.api.writer;

import jet.export.rtf.api.Paragraph;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface ParagraphWriter extends Paragraph {

	String getContents();

	String getNoEndContents();
}
