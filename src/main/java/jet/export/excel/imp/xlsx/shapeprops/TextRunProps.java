/*
 * Collects font settings from the ExcelFont calls and writes them as one DrawingML run property
 * element, under the name the caller chooses. Attributes come first, then the child elements
 * a:solidFill and a:latin. The element is opened as a start element only when one of those
 * children is needed.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;

/**
 * The font of chart and drawing text: written as a:rPr, a:defRPr or a:endParaRPr.
 */
public class TextRunProps implements ExcelFont {

	private String fontName;
	private double size = -1;
	/**
	 * -1 means no color. setFontColor keeps only the low 24 bits, so no real color, black
	 * included, can equal -1.
	 */
	private int color = -1;
	private boolean bold, italic, strike;
	private byte underline;
	private short baseline;

	public TextRunProps() {
	}

	public TextRunProps(String fontName, double size) {
		this.fontName = fontName;
		this.size = size;
	}

	@Override
	public void setFontColor(Color c) {
		color = c == null ? -1 : c.getRGB() & 0xFFFFFF;
	}

	@Override
	public void setIsBold(boolean b) {
		bold = b;
	}

	@Override
	public void setIsItalic(boolean b) {
		italic = b;
	}

	@Override
	public void setIsStruckout(boolean b) {
		strike = b;
	}

	/**
	 * DrawingML has no outline text; the flag is not kept.
	 */
	@Override
	public void setIsOutline(boolean b) {
	}

	/**
	 * DrawingML has no text shadow flag; the flag is not kept.
	 */
	@Override
	public void setIsShadow(boolean b) {
	}

	@Override
	public void setUnderline(byte u) {
		underline = u;
	}

	/**
	 * 1 superscript, 2 subscript.
	 */
	@Override
	public void setSuperSubScript(short s) {
		baseline = s;
	}

	/**
	 * Writes the element of the given name, such as "defRPr".
	 */
	public void write(XMLStreamWriter writer, String tag) throws XMLStreamException {
		boolean hasChildren = color != -1 || fontName != null;
		if (hasChildren)
			writer.writeStartElement("a", tag, FillStyle.A);
		else
			writer.writeEmptyElement("a", tag, FillStyle.A);
		if (size > 0)
			writer.writeAttribute("sz", String.valueOf(Math.round(size * 100)));
		writer.writeAttribute("b", bold ? "1" : "0");
		writer.writeAttribute("i", italic ? "1" : "0");
		// Underline codes 1 and 0x21 give single, 2 and 0x22 give double; any other value writes
		// no u attribute.
		if (underline == 1 || underline == 0x21)
			writer.writeAttribute("u", "sng");
		else if (underline == 2 || underline == 0x22)
			writer.writeAttribute("u", "dbl");
		if (strike)
			writer.writeAttribute("strike", "sngStrike");
		// 1 raises the baseline by 30000, that is 30 percent, and 2 lowers it by 25000; other
		// values write nothing.
		if (baseline == 1)
			writer.writeAttribute("baseline", "30000");
		else if (baseline == 2)
			writer.writeAttribute("baseline", "-25000");
		if (color != -1) {
			writer.writeStartElement("a", "solidFill", FillStyle.A);
			FillStyle.writeColor(writer, color, 100000);
			writer.writeEndElement();
		}
		if (fontName != null) {
			writer.writeEmptyElement("a", "latin", FillStyle.A);
			writer.writeAttribute("typeface", fontName);
		}
		if (hasChildren)
			writer.writeEndElement();
	}
}
