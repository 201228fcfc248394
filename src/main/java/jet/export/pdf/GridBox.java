package jet.export.pdf;

import java.awt.Color;

/**
 * A cell of a crosstab grid in points, with its fill colour (null for none).
 */
class GridBox extends Box {
	Color color;

	GridBox(float x, float y, float width, float height, Color color) {
		super(x, y, width, height);
		this.color = color;
	}
}
