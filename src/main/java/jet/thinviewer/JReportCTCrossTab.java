/*
 * Paints a crosstab container: first its grid cell backgrounds and borders, then its child
 * components on top through the inherited paint. setProperty takes the grid as a list of rows,
 * each a list of CTGridInfo cells. The cell rectangles are in report units and are converted to
 * pixels at paint time.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

public class JReportCTCrossTab extends JReportContainer {
	// CrossTab
	Color borderColor = null;
	boolean drawBorder;

	List bgRect = null;

	public JReportCTCrossTab() {
		setLayout(null);
		setEraser(false);
	}

	@Override
	public void setProperty(PropertySetable obj) {
		super.setProperty(obj);
		JRObjectResult o = (JRObjectResult) obj;
		borderColor = getColorPropertyByName(o, "BorderColor");
		// Borders are drawn only when a border colour exists and Hasborder is true.
		drawBorder = borderColor == null ? false : getBooleanPropertyByName(o, "Hasborder");
		bgRect = ((DSCrossTab) obj).getGridInfos();
	}

	private void paintGridRects(Graphics g) {
		Dimension dim = getSize();

		// clear background if has eraser
		if (hasEraser()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, dim.width - 1, dim.height - 1);
		}

		if (bgRect == null) 	return;

		// Draw CTGrid's Rect
		int rows = bgRect.size();
		for (int i = 0; i < rows; i++) {
			List ttlRowList = (List) bgRect.get(i);
			int cols = ttlRowList.size();
			for (int j = 0; j < cols; j++) {
				CTGridInfo info = (CTGridInfo) ttlRowList.get(j);
				// skip the first cell when it has no children
				if (i == 0 && j == 0 && info.getChildren().size() ==0) {
					continue;
				}

				Rectangle rc = new Rectangle();
				rc.x = Unit.convertUnitToPixel(info.bgRect.x, resolution);
				rc.y = Unit.convertUnitToPixel(info.bgRect.y, resolution);
	 			// Width and height come from converting both edges and subtracting. Neighbouring
	 			// cells that share an edge in report units therefore also share it in pixels, with
	 			// no gap or overlap from rounding.
	 			rc.width = Unit.convertUnitToPixel(info.bgRect.x + info.bgRect.width, resolution) - rc.x;
				rc.height = Unit.convertUnitToPixel(info.bgRect.y + info.bgRect.height, resolution) - rc.y;
				// Shifts the rectangle from report coordinates into this component's coordinates.
				rc.y -= startY;

				if (info.fillColor != null) {
					g.setColor(info.fillColor);
					g.fillRect(rc.x, rc.y, rc.width, rc.height);
				}

				if (drawBorder) {
					g.setColor(borderColor);
					// Width and height are capped so the outline ends no further than the last
					// pixel row and column of the component.
					g.drawRect(rc.x, rc.y, Math.min(rc.width, dim.width - rc.x - 1), Math.min(rc.height, dim.height - rc.y - 1));
				}
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		paintGridRects(g);
		super.paint(g);
	}

}
