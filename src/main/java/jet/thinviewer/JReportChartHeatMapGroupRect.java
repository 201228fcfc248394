/*
 * Draws one group rectangle of a heat map chart and turns clicks on it into drill-down requests.
 * setProperty reads from the element which of the four edges get a border and fills per-edge
 * style, width and colour arrays. paint fills the rectangle with the element's fill pattern before
 * the inherited painting runs. Mouse events are enabled in the constructor so processMouseEvent
 * receives them. processMouseEvent finds the enclosing JReportViewer by walking up the parents and
 * asks it whether the element can be drilled.
 */
package jet.thinviewer;

import chart.graphics.ChartFillPattern;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.export.util.BorderProperties;
import jet.util.PropertySetable;

/**
 * ChartHeatMapArea implementation.
 */
public class JReportChartHeatMapGroupRect extends JReportNewContainer implements JReportObjectRender, ActionListener {

	boolean insetBorder = false;
	Color fillColor = null;
	boolean enabled = true;
	int inset = 0;
	BorderProperties borderProperties = null;
	DSChartHeatMapGroupRect groupRect = null;
	/**
	 * Replaced by the element's list in setProperty, which reads four Booleans from it.
	 */
	Vector drawBorderList = new Vector();

	public JReportChartHeatMapGroupRect() {
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Sets this element properties
	 * 
	 * @param obj the element to get properties from
	 */
	@Override
	public void setProperty(PropertySetable obj) {
		super.setProperty(obj);
		groupRect = (DSChartHeatMapGroupRect) obj;
		drawBorderList = groupRect.getIsDrawBroderList();
		// Indices 0 to 3 stand for top, left, bottom and right, matching the slots of the three
		// arrays below.
		boolean topEdge_drawBorder = ((Boolean) drawBorderList.get(0)).booleanValue();
		boolean leftEdge_drawBorder = ((Boolean) drawBorderList.get(1)).booleanValue();
		boolean bottomEdge_drawBorder = ((Boolean) drawBorderList.get(2)).booleanValue();
		boolean rightEdge_drawBorder = ((Boolean) drawBorderList.get(3)).booleanValue();
		// New arrays are made on every call, so an edge without a border keeps style and width 0
		// and a null colour.
		borderLines = new int[4];// style
		borderWidths = new int[4];// width
		borderColors = new Color[4];// color
		int borderTransparency = getIntPropertyByName(groupRect, "BorderPenTransparency");
		if (topEdge_drawBorder) {
			borderLines[0] = mapBorderStyle(getIntPropertyByName(groupRect, "BorderPenStyle"));
			borderWidths[0] = Unit.convertUnitToPixel(getIntPropertyByName(groupRect, "BorderPenThickness"), resolution);
			// Thicknesses above one pixel are halved with integer division, so 5 becomes 2, while
			// 1 stays 1.
			if (borderWidths[0] > 1) {
				borderWidths[0] = borderWidths[0] / 2;
			}
			borderColors[0] = withTransparency(getColorPropertyByName(groupRect, "BorderPenColor"), borderTransparency);
		}
		if (leftEdge_drawBorder) {
			borderLines[1] = mapBorderStyle(getIntPropertyByName(groupRect, "BorderPenStyle"));
			borderWidths[1] = Unit.convertUnitToPixel(getIntPropertyByName(groupRect, "BorderPenThickness"), resolution);
			if (borderWidths[1] > 1) {
				borderWidths[1] = borderWidths[1] / 2;
			}
			borderColors[1] = withTransparency(getColorPropertyByName(groupRect, "BorderPenColor"), borderTransparency);
		}
		if (bottomEdge_drawBorder) {
			borderLines[2] = mapBorderStyle(getIntPropertyByName(groupRect, "BorderPenStyle"));
			borderWidths[2] = Unit.convertUnitToPixel(getIntPropertyByName(groupRect, "BorderPenThickness"), resolution);
			if (borderWidths[2] > 1) {
				borderWidths[2] = borderWidths[2] / 2;
			}
			borderColors[2] = withTransparency(getColorPropertyByName(groupRect, "BorderPenColor"), borderTransparency);
		}
		if (rightEdge_drawBorder) {
			borderLines[3] = mapBorderStyle(getIntPropertyByName(groupRect, "BorderPenStyle"));
			borderWidths[3] = Unit.convertUnitToPixel(getIntPropertyByName(groupRect, "BorderPenThickness"), resolution);
			if (borderWidths[3] > 1) {
				borderWidths[3] = borderWidths[3] / 2;
			}
			borderColors[3] = withTransparency(getColorPropertyByName(groupRect, "BorderPenColor"), borderTransparency);
		}
	}

	/**
	 * Blends a colour toward white by tp percent; values up to 5 leave it unchanged. For example,
	 * red 100 with tp 40 gives (100 * 60 + 255 * 40) / 100 = 162.
	 */
	private Color withTransparency(Color c, int tp) {
		if (c == null) {
			return null;
		}
		if (tp <= 5) {
			return c;
		}
		int rF = 255, gF = 255, bF = 255;
		int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
		int newR = (r * (100 - tp) + rF * tp) / 100;
		int newG = (g * (100 - tp) + gF * tp) / 100;
		int newB = (b * (100 - tp) + bF * tp) / 100;
		return new Color(newR, newG, newB);
	}

	/**
	 * Translates pen style codes into border style codes: 0 to 1; 1 and 6 to 3; 2 and 3 to 2; 4,
	 * 5, 7 and 8 to 4; and 9 to 0. Any other value passes through unchanged.
	 */
	private int mapBorderStyle(int style) {
		if (style == 0) {
			return 1;
		}
		if (style == 1 || style == 6) {
			return 3;
		}
		if (style == 2 || style == 3) {
			return 2;
		}
		if (style == 4 || style == 5 || style == 7 ||
			style == 8) {
			return 4;
		}
		if (style == 9) {
			return 0;
		}
		return style;
	}

	/**
	 * Paints this group rectangle.
	 * 
	 * @param g this component's <code>Graphics</code> context
	 */
	@Override
	public void paint(Graphics g) {
		paintFill(g);
		super.paint(g);
	}

	private void paintFill(Graphics g) {
		Rectangle r = groupRect.getBounds();
		ChartFillPattern fill = groupRect.getBackgroupFillPattern();
		if (fill != null) {
			int x = r.x;
			int y = r.y;
			int w = r.width;
			int h = r.height;
			if (insetBorder) {
				w -= inset;
				h -= inset;
			}
			// The fill covers the element's width and height starting from the component's own
			// origin, not from the element's bounds position.
			Rectangle rt = new Rectangle(0, 0, r.width, r.height);
			fill.fill((Graphics2D) g, rt);
		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_CLICKED) {
			// A drillable element is drilled on a single click, except inside a
			// JReportDrillDownViewer.
			if (canDrill()) {
				if (e.getClickCount() == 1) {
					JReportViewer viewer = findViewer();
					if (viewer.canDrillDown(groupRect) && !(viewer instanceof JReportDrillDownViewer))
						try {
							viewer.drillDown(groupRect);
						} catch (JRStopEngineException ex) {
							ViewerTools.reportError(131600, ex);
						}
				}
			} else {
				if (!e.isMetaDown()) {
					JReportViewer viewer = findViewer();
					if (viewer.canDrillDown(groupRect))
						try {
							viewer.drillDown(groupRect);
						} catch (JRStopEngineException ex) {
							ViewerTools.reportError(131600, ex);
						}
				}
			}
		} else if (e.getID() == MouseEvent.MOUSE_ENTERED) {
			JReportViewer viewer = findViewer();
			// Inside a drill-down viewer the cursor is left as it is; elsewhere it shows a hand
			// only over drillable elements.
			if (!(viewer instanceof JReportDrillDownViewer))
				if (viewer.canDrillDown(groupRect)) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
		}
		// Passed on so that registered mouse listeners still get the event.
		super.processMouseEvent(e);
	}

	private JReportViewer findViewer() {
		Container parent = getParent();
		// Walks up the parent chain until it reaches a JReportViewer.
		while (!(parent instanceof JReportViewer)) {
			parent = parent.getParent();
		}
		return (JReportViewer) parent;
	}

	private boolean canDrill() {
		JReportViewer viewer = findViewer();
		return viewer.canDrillDown(groupRect);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
