package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.HyperLinkInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.ParagraphText;
import jet.export.rtf.api.writer.ParagraphWriter;

/**
 * The empty paragraph that the export shares for every field without content. It never changes:
 * what is added to it is dropped, and it is never handed out for reuse.
 */
public class RtfBlankParagraph implements ParagraphWriter {

	private static final String CONTENTS = "{\\pard\\plain \\fs24";

	public RtfBlankParagraph(GlobalDoc doc) {
	}

	public String getContents() {
		return CONTENTS + "\\par}";
	}

	public String getNoEndContents() {
		return CONTENTS;
	}

	public void addText(ParagraphText text) {
	}

	public void addImage(ImageInfo image) {
	}

	public void addHyperLink(HyperLinkInfo link) {
	}

	public void setAlignment(byte alignment) {
	}

	public void setLeftIndentation(int indent) {
	}

	public void setRightIndentation(int indent) {
	}

	public void setLineSpace(int lineSpace) {
	}

	public boolean canBeReuse() {
		return false;
	}

	public void clear() {
	}
}
