package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The text of a shape: one paragraph, turned by a rotation in degrees.
 */
public class TextBody {

	private Paragraph paragraph;
	private short rotation;
	private boolean rotationSet;

	public TextBody(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	public void setRotation(short degrees) {
		rotation = degrees;
		rotationSet = true;
	}

	/**
	 * Writes the txBody element with the given prefix, such as xdr or cdr.
	 */
	public void write(XMLStreamWriter writer, String prefix, String namespace) throws XMLStreamException {
		writer.writeStartElement(prefix, "txBody", namespace);
		writer.writeEmptyElement("a", "bodyPr", FillStyle.A);
		if (rotationSet)
			writer.writeAttribute("rot", String.valueOf(-rotation * 60000));
		writer.writeEmptyElement("a", "lstStyle", FillStyle.A);
		paragraph.write(writer);
		writer.writeEndElement();
	}
}
