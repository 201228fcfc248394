/*
 * Writes a shape's position in a chart drawing as cdr:from and cdr:to markers, each holding x and
 * y as fractions of the chart size.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The place of a shape in a chart, as fractions (0 to 1) of the chart's width and height.
 */
public class RelativeSizeAnchor {

	private static final String CDR = "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";

	private double x1, y1, x2, y2;

	public RelativeSizeAnchor(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * Writes cdr:from and cdr:to.
	 */
	public void write(XMLStreamWriter writer) throws XMLStreamException {
		writeMarker(writer, "from", x1, y1);
		writeMarker(writer, "to", x2, y2);
	}

	private static void writeMarker(XMLStreamWriter writer, String tag, double x, double y)
			throws XMLStreamException {
		writer.writeStartElement("cdr", tag, CDR);
		writer.writeStartElement("cdr", "x", CDR);
		// The double is written as Java prints it, with no clamping or rounding: 0.25 gives 0.25,
		// and values outside 0..1 go out unchanged.
		writer.writeCharacters(String.valueOf(x));
		writer.writeEndElement();
		writer.writeStartElement("cdr", "y", CDR);
		writer.writeCharacters(String.valueOf(y));
		writer.writeEndElement();
		writer.writeEndElement();
	}
}
