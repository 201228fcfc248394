/*
 * Writes a chart element's c:txPr: an a:bodyPr with an optional rotation, an empty a:lstStyle, and
 * one a:p whose a:pPr carries the run properties as a:defRPr. runProps is written on every call,
 * so it must not be null.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The text format of a chart element, c:txPr: its font and rotation.
 */
public class TextProps {

	private static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	private TextRunProps runProps;
	private short rotation;
	private boolean rotationSet;

	public TextProps(TextRunProps runProps) {
		this.runProps = runProps;
	}

	/**
	 * The rotation in degrees, counterclockwise.
	 */
	public void setRotation(short degrees) {
		rotation = degrees;
		rotationSet = true;
	}

	public void write(XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("c", "txPr", C);
		writer.writeEmptyElement("a", "bodyPr", FillStyle.A);
		if (rotationSet)
			writer.writeAttribute("rot", String.valueOf(-rotation * 60000));
		writer.writeEmptyElement("a", "lstStyle", FillStyle.A);
		writer.writeStartElement("a", "p", FillStyle.A);
		writer.writeStartElement("a", "pPr", FillStyle.A);
		runProps.write(writer, "defRPr");
		writer.writeEndElement();
		writer.writeEmptyElement("a", "endParaRPr", FillStyle.A);
		writer.writeAttribute("lang", "en-US");
		writer.writeEndElement();
		writer.writeEndElement();
	}
}
