/*
 * Paints a table column: an optional background fill, then its children, then an optional vertical
 * line on its right edge in the foreground colour.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.util.PropertySetable;

/**
 * Column implementation.
 */
public class JReportColumn extends JReportContainer {

	boolean showBorder;
	Color backgroundColor;

	/**
	 * Sets this element properties
	 * 
	 * @param obj the element to get properties from
	 */
	@Override
	public void setProperty(PropertySetable obj) {
		JRObjectResult o = (JRObjectResult) obj;
		backgroundColor = CCUtil.getColorPropertyByName(o, "Background");
		// Falls back to the parent element's Background when the column has none. With neither,
		// the background is set to white and the eraser is not switched on here.
		if (backgroundColor == null)
			backgroundColor = CCUtil.getColorPropertyByName((JRObjectResult) o.getParent(), "Background");
		if (backgroundColor != null) {
			setBackground(backgroundColor);
			setEraser(true);
		} else {
			setBackground(Color.white);
		}
		showBorder = getBooleanPropertyByName(o, "ShowBorder");
	}

	/**
	 * Paints a report column.
	 * 
	 * @param g this component's <code>Graphics</code> context
	 */
	@Override
	public void paint(Graphics g) {
		Dimension dim = getSize();
		if (hasEraser()) {
			if (backgroundColor != null) {
				g.setColor(backgroundColor);
			} else {
				g.setColor(getBackground());
			}

			g.fillRect(0, 0, dim.width, dim.height);
		}
		super.paint(g);
		if (showBorder) {
			// The line runs down the last pixel column, so only the right side is outlined. It is
			// drawn after the children so it stays on top.
			int x1 = dim.width - 1;
			int x2 = x1;
			int y1 = 0;
			int y2 = dim.height - 1;
			g.setColor(getForeground());
			g.drawLine(x1, y1, x2, y2);
		}
	}

}
