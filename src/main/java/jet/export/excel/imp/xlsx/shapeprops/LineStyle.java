package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A line or border in DrawingML, written as a:ln: its width, its fill (a color, or none) and its
 * dash. Dash types are those of the image borders: 0 solid, 2 dot, 6 dash, 7 long dash, 8 dash
 * dot, 9 long dash dot, 10 long dash dot dot.
 */
public class LineStyle implements jet.export.excel.api.LineStyle {

	private int dashType;
	private double width = -1;
	private FillStyle fill;
	private double transparency;

	public LineStyle() {
	}

	public LineStyle(int dashType) {
		this.dashType = dashType;
	}

	public void setFill(FillStyle fill) {
		this.fill = fill;
	}

	/**
	 * A null color means no line.
	 */
	@Override
	public void setColor(Color color) {
		if (color == null) {
			fill = new NoFill();
		} else {
			SolidFill f = new SolidFill(color.getRGB());
			f.setTransparency(transparency);
			fill = f;
		}
	}

	/**
	 * The width in points.
	 */
	@Override
	public void setWidth(double width) {
		this.width = width;
	}

	@Override
	public void setTransparency(double transparency) {
		this.transparency = transparency;
		if (fill instanceof SolidFill)
			((SolidFill) fill).setTransparency(transparency);
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "ln", FillStyle.A);
		if (width >= 0)
			writer.writeAttribute("w", String.valueOf(Math.round(width * 12700)));
		if (fill != null)
			fill.write(writer, part);
		String dash = getPresetDash();
		if (dash != null) {
			writer.writeEmptyElement("a", "prstDash", FillStyle.A);
			writer.writeAttribute("val", dash);
		}
		writer.writeEndElement();
	}

	private String getPresetDash() {
		switch (dashType) {
		case 2:
			return "sysDot";
		case 6:
			return "dash";
		case 7:
			return "lgDash";
		case 8:
			return "dashDot";
		case 9:
			return "lgDashDot";
		case 10:
			return "lgDashDotDot";
		default:
			return null;
		}
	}
}
