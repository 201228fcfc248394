/*
 * Turns a component's border properties into a BorderProperties value in pixels and strokes it
 * around a shape with ChartPenStyle. One constructor takes ready-made properties; the other
 * converts them from the component at the given resolution, scaling radius and width with
 * Unit.convertUnitToPixel. drawBorder then insets the shape's bounds by half the pen width and
 * draws a plain or rounded rectangle.
 */
package jet.export.util;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import jet.datastream.JRObjectResult;

/**
 * 采用ChartPenStyle来画边框
 */

public class DrawBorderAdapter
{
	BorderProperties borderProperties;

	public DrawBorderAdapter(BorderProperties border)
	{
		this.borderProperties = border;
	}

	public DrawBorderAdapter(JRObjectResult component, int currentResolution)
	{
		this.borderProperties = ConvertBorderProperties(component, currentResolution);
	}

	public BorderProperties getBorderProperties()
	{
		return this.borderProperties;
	}

	static public BorderProperties ConvertBorderProperties(JRObjectResult component, int currentResolution) {
		BorderProperties border = new BorderProperties();

		// The round radius is read only for the round joint style; otherwise it keeps the
		// BorderProperties default.
		int style = CCUtil.getIntPropertyByName(component, "BorderJoint");
		border.setBorderJoint(style);

		if(style == BorderProperties.BORDERJOINT_ROUND)
			border.setRoundJointRadius(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(component, "RoundJointRadius"),currentResolution));

		int cnt = 4;
		int[] style2 = new int[cnt];
		// Fills all four side styles, from index 3 down to 0, using the property names in
		// BORDERLINENAME.
		while (-- cnt >= 0)
			style2[cnt] = CCUtil.getIntPropertyByName(component, BorderProperties.BORDERLINENAME[cnt]);
		border.setBorderStyle(style2);

		border.setBorderColor(CCUtil.getColorPropertyByName(component, "BorderColor"));
		border.setBorderWidth(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(component, "BorderWidth"),currentResolution));

		return border;
	}

	public void drawBorder(Graphics g, Shape shape)
	{
		// The cast requires a Graphics2D.
		drawBorderLine((Graphics2D) g, shape);
	}

	private void drawBorderLine(Graphics2D g, Shape shape)
	{
		ChartPenStyle cps = new ChartPenStyle();
		cps.setPenWidth(this.borderProperties.getBorderWidth());
		cps.setLineJoints(this.borderProperties.getBorderJoint());
		cps.setJointRadiusPixel(this.borderProperties.getRoundJointRadius());
		cps.setPenColor(new ChartColorPattern(this.borderProperties.getBorderColor()));
		// Only side style 0 picks the dash pattern, so the whole outline uses one pattern.
		cps.setDashPattern(getDashPattern(this.borderProperties.getBorderStyle()[0]));
	    cps.setVariabledDash(true);
        
		float lineWidth = this.borderProperties.getBorderWidth();
		// Example: bounds (0,0,100,50) with pen width 4 give a rectangle of (2,2,95,45), so the
		// centred stroke covers pixels 0 to 99 and stays inside the bounds.
		float x = shape.getBounds().x + lineWidth / 2;
		float y = shape.getBounds().y + lineWidth / 2;
		float w = shape.getBounds().width - lineWidth - 1;
		float h = shape.getBounds().height - lineWidth - 1;

		RectangularShape rect = null;
		if (this.borderProperties.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
		{
			rect = new RoundRectangle2D.Float(x, y, w, h, this.borderProperties.getRoundJointRadius(),
								  this.borderProperties.getRoundJointRadius());
		}else
		{
			rect = new Rectangle2D.Float(x, y, w, h);
		}

		cps.draw(g, rect);
	}

	/**
	 * Maps border styles to built-in patterns: 0 invisible, 1 and 5 solid, 2 dashed, 3 dotted, 4
	 * dash-dotted. Other values are traced at warning level and drawn invisible.
	 */
	private int getDashPattern(int dash)
	{
		int n;
		switch (dash)
		{
			case 1:
				n = ChartPenStyle.getBuiltinDashPattern("Solid Line");
				break;
			case 3:
				n = ChartPenStyle.getBuiltinDashPattern("Dotted");
				break;
			case 2:
				n = ChartPenStyle.getBuiltinDashPattern("Dashed");
				break;
			case 4:
				n = ChartPenStyle.getBuiltinDashPattern("Dash-Dotted");
				break;
			case 0:
				n = ChartPenStyle.getBuiltinDashPattern("Invisible");
				break;
			case 5:
				n = ChartPenStyle.getBuiltinDashPattern("Solid Line");
				break;
			default:
				if(JRLog.isTrace(JRLog.W))
					JRLog.trace(JRLog.W, 3401002, new Integer(dash));
				n = ChartPenStyle.getBuiltinDashPattern("Invisible");
		}
		return n;
	}
}
