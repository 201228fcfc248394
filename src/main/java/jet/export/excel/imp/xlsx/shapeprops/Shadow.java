/*
 * Writes a fixed outer shadow as a:effectLst/a:outerShdw with a partly transparent black.
 * Instances come only from createDefaultShadow, because the constructor is private.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * An outer shadow, written as the a:effectLst of a shape.
 */
public class Shadow {

	private int blurRadius;
	private int distance;
	private int direction;

	private Shadow(int blurRadius, int distance, int direction) {
		this.blurRadius = blurRadius;
		this.distance = distance;
		this.direction = direction;
	}

	/**
	 * A gray shadow down and right of the shape.
	 */
	public static Shadow createDefaultShadow() {
		// Sizes are in EMU at 12700 a point and angles in 60000ths of a degree: a 4 pt blur and a
		// 3 pt offset at 45 degrees.
		return new Shadow(50800, 38100, 2700000);
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "effectLst", FillStyle.A);
		writer.writeStartElement("a", "outerShdw", FillStyle.A);
		writer.writeAttribute("blurRad", String.valueOf(blurRadius));
		writer.writeAttribute("dist", String.valueOf(distance));
		writer.writeAttribute("dir", String.valueOf(direction));
		writer.writeAttribute("algn", "tl");
		writer.writeAttribute("rotWithShape", "0");
		writer.writeStartElement("a", "prstClr", FillStyle.A);
		writer.writeAttribute("val", "black");
		writer.writeEmptyElement("a", "alpha", FillStyle.A);
		// 40000 of 100000 makes the black 40 percent opaque.
		writer.writeAttribute("val", "40000");
		writer.writeEndElement();
		writer.writeEndElement();
		writer.writeEndElement();
	}
}
