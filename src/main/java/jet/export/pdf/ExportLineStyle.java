package jet.export.pdf;

import java.awt.Color;

/**
 * How a line is drawn: its width in points, its type (the line style of the report) and colour.
 */
class ExportLineStyle {
	float width;
	int lineType;
	Color color;

	ExportLineStyle(float width, int lineType, Color color) {
		this.width = width;
		this.lineType = lineType;
		this.color = color;
	}
}
