package jet.export.rtf.imp;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.TableCell;
import jet.export.rtf.api.writer.ParagraphWriter;

/**
 * A cell of a table row: its definition (merge, vertical alignment, borders, background and right
 * edge) and its paragraphs, the last of which ends with the cell mark.
 */
public class RtfTableCell extends WriteTool implements TableCell {

	private GlobalDoc doc;

	private List paragraphs = new ArrayList();

	private Color backGround;

	private LineInfo[] borders = new LineInfo[4];

	private byte verAlignment;

	private byte horMerge;

	private byte verMerge;

	public RtfTableCell(GlobalDoc doc) {
		this.doc = doc;
	}

	/**
	 * The paragraph is taken as it is now; it may be cleared afterwards.
	 */
	public void addValue(Paragraph paragraph) {
		if (paragraph instanceof RtfParagraph)
			((RtfParagraph) paragraph).setIsInTable(true);
		ParagraphWriter writer = (ParagraphWriter) paragraph;
		paragraphs.add(new String[] { writer.getNoEndContents(), writer.getContents() });
	}

	public void setBackGround(Color color) {
		backGround = color;
	}

	public void setHorMerge(byte merge) {
		horMerge = merge;
	}

	public void setVerMerge(byte merge) {
		verMerge = merge;
	}

	/**
	 * The control words that define the cell, ending at right twips.
	 */
	String getDefinition(int right) {
		StringBuffer sb = new StringBuffer(64);
		if (horMerge == 1)
			sb.append("\\clmgf");
		else if (horMerge == 2)
			sb.append("\\clmrg");
		if (verMerge == 1)
			sb.append("\\clvmgf");
		else if (verMerge == 2)
			sb.append("\\clvmrg");
		sb.append(verAlignment == 1 ? "\\clvertalc" : verAlignment == 2 ? "\\clvertalb" : "\\clvertalt");
		String[] sides = { "\\clbrdrl", "\\clbrdrt", "\\clbrdrr", "\\clbrdrb" };
		for (int i = 0; i < 4; i++) {
			LineInfo line = borders[i];
			if (line != null && !line.isNoLine()) {
				sb.append(sides[i]).append(line.getLineStyle() == 2 ? "\\brdrdb" : "\\brdrs");
				sb.append("\\brdrw").append(Math.max(1, Math.min(75, line.getTwipLineWidth())));
				sb.append("\\brdrcf").append(doc.getColorIndex(line.getLineColor()));
			}
		}
		if (backGround != null)
			sb.append("\\clcbpat").append(doc.getColorIndex(backGround));
		sb.append("\\cellx").append(right);
		return sb.toString();
	}

	/**
	 * The paragraphs of the cell; the last ends with the cell mark instead of a paragraph mark.
	 */
	String getContents() {
		if (paragraphs.isEmpty())
			return "\\pard\\plain\\intbl\\cell ";
		StringBuffer sb = new StringBuffer(128);
		int last = paragraphs.size() - 1;
		for (int i = 0; i < last; i++)
			sb.append(((String[]) paragraphs.get(i))[1]);
		sb.append(((String[]) paragraphs.get(last))[0]).append("\\cell}");
		return sb.toString();
	}
}
