package jet.export.excel.api;

import java.awt.Color;

/**
 * A line or border: its color, width and transparency; the dash style is given at creation.
 */
public interface LineStyle {

	void setColor(Color color);

	void setWidth(double width);

	void setTransparency(double transparency);
}
