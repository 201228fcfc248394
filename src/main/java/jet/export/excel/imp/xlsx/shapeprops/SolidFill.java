/*
 * Holds one RGB value and an alpha and writes them as a:solidFill through writeColor. The alpha
 * starts opaque at 100000, and only setTransparency changes it, through toAlpha.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A fill of one color, given as RGB, with a transparency.
 */
public class SolidFill extends FillStyle implements ColorFillInfo {

	private int rgb;
	private int alpha = 100000;

	public SolidFill(int rgb) {
		// writeColor keeps only the low 24 bits, so any alpha byte in rgb is dropped.
		this.rgb = rgb;
	}

	@Override
	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "solidFill", A);
		writeColor(writer, rgb, alpha);
		writer.writeEndElement();
	}

	@Override
	public boolean isColorFill() {
		return true;
	}

	@Override
	public boolean isNoFill() {
		return false;
	}

	@Override
	public void setTransparency(double transparency) {
		alpha = toAlpha(transparency);
	}
}
