/*
 * Gathers text runs, hyperlinks and images plus alignment, indents and line spacing; canBeReuse
 * and clear mirror the pair on FillInfo and LineInfo.
 */
package jet.export.rtf.api;

import java.io.IOException;

/**
 * A paragraph of texts and pictures.
 */
public interface Paragraph {

	void addText(ParagraphText text);

	void addHyperLink(HyperLinkInfo link);

	void addImage(ImageInfo image) throws IOException;

	void setAlignment(byte alignment);

	void setLeftIndentation(int indent);

	void setRightIndentation(int indent);

	void setLineSpace(int lineSpace);

	boolean canBeReuse();

	void clear();
}
