package jet.datastream;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.util.Propertiable;

/**
 * A line or box drawn over the sections of a page or subreport: 18 arc, 19 ellipse, 20 rounded
 * rectangle, 22 line, 23 rectangle. Its ends are attached to the children of the page or
 * subreport at topAttachIndex and bottomAttachIndex (-1: the page's edge); the page lays it out
 * in pixels before painting, and may hide it with setInv(false).
 */
public class DSShape extends JRObjectResult {

	int topAttachIndex = -1;

	int bottomAttachIndex = -1;

	private transient Rectangle bounds = new Rectangle(0, 0, 0, 0);

	/**
	 * end points of a line, in page pixels
	 */
	private transient int x1, y1, x2, y2;

	private transient boolean inv = true;

	public int getTopAttachIndex() {
		return topAttachIndex;
	}

	public void setTopAttachIndex(int index) {
		topAttachIndex = index;
	}

	public int getBottomAttachIndex() {
		return bottomAttachIndex;
	}

	public void setBottomAttachIndex(int index) {
		bottomAttachIndex = index;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds = new Rectangle(x, y, width, height);
	}

	/**
	 * Places a line from (x1, y1) to (x2, y2); its bounds cover both ends.
	 */
	public void setCoordinates(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		bounds = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1,
				Math.abs(y2 - y1) + 1);
	}

	/**
	 * false when the shape's attachments are not shown, so it is not painted
	 */
	public boolean getInv() {
		return inv;
	}

	public void setInv(boolean inv) {
		this.inv = inv;
	}

	private Object property(String name) {
		Propertiable p = getPropertyByName(name);
		return p == null ? null : p.getObject();
	}

	private int intProperty(String name) {
		Object o = property(name);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	/**
	 * Fills the inside with the background; g is placed at the shape's bounds.
	 */
	public void paintInterior(Graphics g) {
		Color bg = (Color) property("Background");
		if (bg == null)
			return;
		g.setColor(bg);
		int w = bounds.width, h = bounds.height;
		switch (getObjectType()) {
		case DSTemplatible.ARCSHAPE:
			g.fillArc(0, 0, w, h, intProperty("StartAngle"), intProperty("ArcAngle"));
			break;
		case DSTemplatible.OVALSHAPE:
			g.fillOval(0, 0, w, h);
			break;
		case DSTemplatible.ROUNDBOXSHAPE:
			int c = Unit.convertUnitToPixel(intProperty("CornerFactor"), getResolution());
			g.fillRoundRect(0, 0, w, h, c, c);
			break;
		case DSTemplatible.BOX:
			g.fillRect(0, 0, w, h);
			break;
		}
	}

	/**
	 * Draws the line, or the outline of a box; g is placed at the shape's bounds.
	 */
	public void paintShape(Graphics g) {
		int res = getResolution();
		if (getObjectType() == DSTemplatible.LINE) {
			int width = Math.max(1, Unit.convertUnitToPixel(intProperty("LineWidth"), res));
			Painter.drawLine(g, x1 - bounds.x, y1 - bounds.y, x2 - bounds.x, y2 - bounds.y,
					(Color) property("LineColor"), width, intProperty("LineStyle"));
			return;
		}
		int width = Unit.convertUnitToPixel(intProperty("BorderWidth"), res);
		Color color = (Color) property("BorderColor");
		if (width <= 0 || color == null || intProperty("BorderStyle") == Painter.LINE_NONE)
			return;
		g.setColor(color);
		if (g instanceof Graphics2D)
			((Graphics2D) g).setStroke(new BasicStroke(width));
		// the stroke is centred on the outline, which is moved in to stay inside the bounds
		int d = width / 2;
		int w = bounds.width - width, h = bounds.height - width;
		switch (getObjectType()) {
		case DSTemplatible.ARCSHAPE:
			g.drawArc(d, d, w, h, intProperty("StartAngle"), intProperty("ArcAngle"));
			break;
		case DSTemplatible.OVALSHAPE:
			g.drawOval(d, d, w, h);
			break;
		case DSTemplatible.ROUNDBOXSHAPE:
			int c = Unit.convertUnitToPixel(intProperty("CornerFactor"), res);
			g.drawRoundRect(d, d, w, h, c, c);
			break;
		default:
			g.drawRect(d, d, w, h);
		}
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		topAttachIndex = in.readInt();
		bottomAttachIndex = in.readInt();
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(topAttachIndex);
		out.writeInt(bottomAttachIndex);
	}

	protected int propLength() {
		return super.propLength() + 8;
	}

	public Object copyObject() {
		return dup(new DSShape());
	}

	public DSShape dup(DSShape shape) {
		super.dup(shape);
		shape.topAttachIndex = topAttachIndex;
		shape.bottomAttachIndex = bottomAttachIndex;
		return shape;
	}
}
