/*
 * Collects gradient stops in the order they are added and writes them as a:gradFill. It writes one
 * a:gs per stop inside a:gsLst, then a circular a:path for types 5 and 6 or an a:lin angle for any
 * other type. Stops are neither sorted nor checked when added; their positions and transparencies
 * are only normalised at write time.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Color;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.GradientInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A gradient fill, a:gradFill: colors at positions from 0 to 1, each with a transparency. The
 * gradient type gives its direction: 1 horizontal, 2 vertical, 3 and 4 diagonal, 5 from a
 * corner, 6 from the center.
 */
public class GradientFill extends FillStyle implements GradientInfo {

	private byte gradientType;
	/**
	 * Each element is an Object[] of {Color, Double position, Double transparency}, read back by
	 * index in write.
	 */
	private Vector stops = new Vector();

	public GradientFill(byte gradientType) {
		this.gradientType = gradientType;
	}

	@Override
	public boolean isGradientFill() {
		return true;
	}

	@Override
	public void addGradientStop(Color color, double position, double transparency) {
		stops.add(new Object[] { color, Double.valueOf(position), Double.valueOf(transparency) });
	}

	@Override
	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "gradFill", A);
		writer.writeAttribute("rotWithShape", "1");
		writer.writeStartElement("a", "gsLst", A);
		for (int i = 0; i < stops.size(); i++) {
			Object[] stop = (Object[]) stops.get(i);
			double pos = ((Double) stop[1]).doubleValue();
			// A position above 1 is taken as a percentage: 50 becomes 0.5, and the clamp to 0..1
			// and the scaling then give pos="50000".
			if (pos > 1)
				pos = pos / 100;
			writer.writeStartElement("a", "gs", A);
			writer.writeAttribute("pos", String.valueOf(Math.round(Math.max(0, Math.min(1, pos)) * 100000)));
			Color c = (Color) stop[0];
			// A null color is written as white, and toAlpha turns a transparency of 0.3 into an
			// alpha of 70000.
			writeColor(writer, c == null ? 0xFFFFFF : c.getRGB(), toAlpha(((Double) stop[2]).doubleValue()));
			writer.writeEndElement();
		}
		writer.writeEndElement();
		if (gradientType == 5 || gradientType == 6) {
			writer.writeStartElement("a", "path", A);
			writer.writeAttribute("path", "circle");
			writer.writeEmptyElement("a", "fillToRect", A);
			// Type 6 writes 50000 for all four fillToRect edges; type 5 writes l=0, t=0, r=100000,
			// b=100000.
			String half = "50000";
			writer.writeAttribute("l", gradientType == 6 ? half : "0");
			writer.writeAttribute("t", gradientType == 6 ? half : "0");
			writer.writeAttribute("r", gradientType == 6 ? half : "100000");
			writer.writeAttribute("b", gradientType == 6 ? half : "100000");
			writer.writeEndElement();
		} else {
			// Type 2 maps to 0 degrees, 3 to 45, 4 to 135, and any other value, 1 included, to 90.
			// ang is in 60000ths of a degree, so 45 is written as 2700000.
			int angle = gradientType == 2 ? 0 : gradientType == 3 ? 45 : gradientType == 4 ? 135 : 90;
			writer.writeEmptyElement("a", "lin", A);
			writer.writeAttribute("ang", String.valueOf(angle * 60000));
			writer.writeAttribute("scaled", "1");
		}
		writer.writeEndElement();
	}
}
