/*
 * Builds one paragraph's RTF as a growing string. Construction opens a group that resets
 * formatting at 12-point text, setters append control words, and text, links and images arrive
 * already formatted. getContents closes the group once, canBeReuse recycles an instance that
 * received no alignment or text, and clear drops the buffer.
 */
package jet.export.rtf.imp;

import java.io.IOException;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.HyperLinkInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.ParagraphText;
import jet.export.rtf.api.writer.ParagraphTextWriter;
import jet.export.rtf.api.writer.ParagraphWriter;

public class RtfParagraph implements ParagraphWriter {
	
	private StringBuffer	content;
	private boolean			open;
	/**
	 * Only alignment and text clear this flag; indents, links, images and the table flag do not
	 * count as content.
	 */
	private boolean			empty;
	private GlobalDoc		doc;
	
	public RtfParagraph(GlobalDoc doc) {
		this.doc = doc;
		init();
	}
	
	private void init() {
		content = new StringBuffer(64);
		content.append("{\\pard\\plain \\fs24");
		open = true;
		empty = true;
	}
	
	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setAlignment(byte)
	 */
	public void setAlignment(byte alignment) {	
		empty = false;
		// Codes 0 to 4 map to left, right, centred, justified and distributed; any other value
		// falls back to left.
		switch(alignment) {
			case 0: 
				content.append("\\ql");
				break;
			case 1:
				content.append("\\qr");
				break;
			case 2:
				content.append("\\qc");
				break;
			case 3:
				content.append("\\qj");
				break;
			case 4:
				content.append("\\qd");
				break;
			default:
				content.append("\\ql");
		}
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#addText(jet.export.rtf.api.ParagraphText)
	 */
	public void addText(ParagraphText text) {
		empty = false;
		// The argument must also be a ParagraphTextWriter or the cast fails; its text is copied in
		// before the source is cleared.
		content.append(((ParagraphTextWriter)text).getContents());
		text.clear();
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#getContents()
	 */
	public String getContents() {
		if (open) {
			content.append("\\par}");
			open = false;
		}
		return content.toString();
	}
	
	/**
	 * Returns the paragraph without the closing mark, so a caller can add more control words and
	 * close it itself.
	 */
	public String getNoEndContents(){
		return content.toString();
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setFirstLineIndentation(int)
	 */
	public void setFirstLineIndentation(int indent) {
		// Zero and negative values write nothing, so no hanging indent can be set here.
		if(indent > 0){
			content.append("\\fi").append(indent);
		}
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setLeftIndentation(int)
	 */
	public void setLeftIndentation(int indent) {
		content.append("\\li").append(indent);
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setRightIndentation(int)
	 */
	public void setRightIndentation(int indent) {
		content.append("\\ri").append(indent);
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setBeforeSpace(int)
	 */
	public void setBeforeSpace(int space) {
	}

	/* (non-Javadoc)
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setAfterSpace(int)
	 */
	public void setAfterSpace(int space) {
	}
	
	public void addHyperLink(HyperLinkInfo info){
		RtfLinkObj link = new RtfLinkObj(doc,info,false);
		if(link.getLinkText() != null)
			content.append(link.getLinkText());
	}

	/**
	 * Returns true and starts a fresh buffer only when nothing was recorded as content; otherwise
	 * it leaves the paragraph as is and returns false.
	 */
	public synchronized boolean canBeReuse() {
		boolean isEmpty = empty;
		if(empty){
			init();
		}
		return isEmpty;
	}

	public void setIsInTable(boolean val){
		if(val){
			content.append("\\intbl");
		}
	}

	public void addImage(ImageInfo info) throws IOException {
		RtfImageObj img = new RtfImageObj(false,info,doc);
		content.append(img.getContents());
	}

	public synchronized void clear() {
		content = null;
		empty = true;
	}

	/* 
	 * @see jet.export.rtf.api.writer.ParagraphWriter#setLineSpace(int)
	 */
	public void setLineSpace(int lineSpace) {
		// A negative \sl value with \slmult0 asks for exactly this line height in twips, not at
		// least this height.
		content.append("\\sl-").append(lineSpace).append("\\slmult0 ");
	}
}
