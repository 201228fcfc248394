package jet.export.rtf.imp;

import java.awt.Color;

import jet.export.rtf.api.FontEffectInfo;
import jet.export.rtf.api.FontInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.UnderLineInfo;
import jet.export.rtf.api.writer.ParagraphTextWriter;

/**
 * A run of text: a group with its font (from the document's font table), size in half points,
 * style, effects, underline, colors and the escaped text.
 */
public class RtfParagraphText extends WriteTool implements ParagraphTextWriter {

	private GlobalDoc doc;

	private String value;

	private FontInfo font;

	private Color foreColor;

	private Color backColor;

	private LineInfo border;

	public RtfParagraphText(GlobalDoc doc) {
		this.doc = doc;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFont(FontInfo font) {
		this.font = font;
	}

	public void setForeColor(Color color) {
		foreColor = color;
	}

	public void setBackColor(Color color) {
		backColor = color;
	}

	public void setBoder(LineInfo border) {
		this.border = border;
	}

	public String getContents() {
		StringBuffer sb = new StringBuffer(64);
		sb.append("{\\plain");
		if (font != null) {
			sb.append("\\f").append(doc.getFontId(font.getFontName()));
			// a font without a size keeps the size of the paragraph
			if (font.getFontSize() > 0)
				sb.append("\\fs").append(font.getFontSize() * 2);
			if (font.isBold())
				sb.append("\\b");
			if (font.isItalic())
				sb.append("\\i");
			FontEffectInfo effect = font.getEffect();
			if (effect != null) {
				if (effect.isStrike())
					sb.append("\\strike");
				if (effect.isSupScript())
					sb.append("\\super");
				else if (effect.isSubScript())
					sb.append("\\sub");
			}
			UnderLineInfo underLine = font.getUnderLine();
			if (underLine != null) {
				sb.append(underLine.getControlWord());
				if (underLine.getColor() != null)
					sb.append("\\ulc").append(doc.getColorIndex(underLine.getColor()));
			}
		}
		if (foreColor != null)
			sb.append("\\cf").append(doc.getColorIndex(foreColor));
		if (backColor != null)
			sb.append("\\chcbpat").append(doc.getColorIndex(backColor));
		if (border != null && !border.isNoLine()) {
			sb.append("\\chbrdr\\brdrs\\brdrw").append(border.getTwipLineWidth());
			sb.append("\\brdrcf").append(doc.getColorIndex(border.getLineColor()));
		}
		sb.append(' ');
		if (value != null)
			sb.append(prepareText(value));
		sb.append('}');
		return sb.toString();
	}

	/**
	 * True when the text holds nothing, so the export may fill it again.
	 */
	public boolean canBeReuse() {
		return value == null && font == null;
	}

	public void clear() {
		value = null;
		font = null;
		foreColor = null;
		backColor = null;
		border = null;
	}
}
