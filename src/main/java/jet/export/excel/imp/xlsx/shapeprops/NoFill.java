package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * No fill: the area, or the line, is not drawn.
 */
public class NoFill extends FillStyle implements ColorFillInfo {

	@Override
	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeEmptyElement("a", "noFill", A);
	}

	@Override
	public boolean isColorFill() {
		return true;
	}

	@Override
	public boolean isNoFill() {
		return true;
	}

	/**
	 * Nothing is drawn, so there is nothing to make transparent.
	 */
	@Override
	public void setTransparency(double transparency) {
	}
}
