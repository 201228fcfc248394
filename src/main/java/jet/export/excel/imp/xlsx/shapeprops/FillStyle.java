package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * The fill of a shape, line or chart area in DrawingML.
 */
public abstract class FillStyle implements FillInfo {

	static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

	/**
	 * Writes the fill element; part is the part the drawing is written into.
	 */
	public abstract void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException;

	@Override
	public boolean isColorFill() {
		return false;
	}

	@Override
	public boolean isGradientFill() {
		return false;
	}

	@Override
	public boolean isPatternFill() {
		return false;
	}

	@Override
	public boolean isPictureFill() {
		return false;
	}

	/**
	 * An RGB color with its alpha, as a:srgbClr.
	 */
	static void writeColor(XMLStreamWriter writer, int rgb, int alpha) throws XMLStreamException {
		String hex = Integer.toHexString(0x1000000 | (rgb & 0xFFFFFF)).substring(1).toUpperCase();
		if (alpha >= 100000) {
			writer.writeEmptyElement("a", "srgbClr", A);
			writer.writeAttribute("val", hex);
		} else {
			writer.writeStartElement("a", "srgbClr", A);
			writer.writeAttribute("val", hex);
			writer.writeEmptyElement("a", "alpha", A);
			writer.writeAttribute("val", String.valueOf(alpha < 0 ? 0 : alpha));
			writer.writeEndElement();
		}
	}

	/**
	 * A transparency from 0 (opaque) to 1 as an alpha from 100000 to 0.
	 */
	static int toAlpha(double transparency) {
		if (transparency <= 0)
			return 100000;
		if (transparency >= 1)
			return 0;
		return (int) Math.round((1 - transparency) * 100000);
	}
}
