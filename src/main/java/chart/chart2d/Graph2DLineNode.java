package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNodeProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The marker of a point of a line: a shape (see ChartNodeProperties) of the node size centred
 * on its location, in the node fill or the given fill.
 */
public class Graph2DLineNode {

	private ChartNodeProperties properties = new ChartNodeProperties();
	private ChartFillPattern fillPattern;
	private float x, y;

	public void setProperties(ChartNodeProperties properties) {
		this.properties = properties == null ? new ChartNodeProperties() : properties;
	}

	public void setFillPattern(ChartFillPattern fillPattern) {
		this.fillPattern = fillPattern;
	}

	public void setLoc(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The outline of the marker, null for shape 0. */
	public Shape getShape() {
		float s = properties.getNodeSize();
		float h = s / 2;
		switch (properties.getNodeShape()) {
		case 0:
			return null;
		case 2:
			return new Ellipse2D.Float(x - h, y - h, s, s);
		case 3: {
			GeneralPath p = new GeneralPath();
			p.moveTo(x, y - h);
			p.lineTo(x + h, y);
			p.lineTo(x, y + h);
			p.lineTo(x - h, y);
			p.closePath();
			return p;
		}
		case 4: {
			GeneralPath p = new GeneralPath();
			p.moveTo(x, y - h);
			p.lineTo(x + h, y + h);
			p.lineTo(x - h, y + h);
			p.closePath();
			return p;
		}
		default:
			return new Rectangle2D.Float(x - h, y - h, s, s);
		}
	}

	public void drawNode(Graphics2D g) {
		Shape shape = getShape();
		if (shape == null)
			return;
		ChartFillPattern fill = fillPattern != null ? fillPattern : properties.getNodeFill();
		if (fill != null)
			fill.fill(g, shape);
		new ChartPenStyle(new ChartColorPattern(Color.darkGray), 0.5f, 0).draw(g, shape);
	}
}
