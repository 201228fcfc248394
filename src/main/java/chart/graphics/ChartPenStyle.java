/*
 * Turns a colour, width, dash number and joint setting into a java.awt BasicStroke, and draws
 * shape outlines with it. Dash numbers index DASH_NAMES and DASHES together, and
 * getBuiltinDashPattern maps a name back to its number. draw saves the caller's stroke and colour
 * and puts them back afterwards.
 */
package chart.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The pen of a line in a chart: colour, width, dash pattern and the joints of its corners.
 */
public class ChartPenStyle implements Cloneable
{
	/**
	 * The two arrays run in parallel. Entries 0 (solid) and 4 (invisible) have no dash array, so
	 * getStroke draws both as solid lines; only isInvisible stops number 4 from drawing.
	 */
	private static final String[] DASH_NAMES = {"Solid Line", "Dashed", "Dotted", "Dash-Dotted", "Invisible"};
	private static final float[][] DASHES = {null, {6f, 3f}, {1f, 2f}, {6f, 2f, 1f, 2f}, null};

	public static final int JOINT_MITER = 0;
	public static final int JOINT_ROUND = 1;
	public static final int JOINT_BEVEL = 2;

	private ChartColorPattern penColor = new ChartColorPattern(Color.black);
	private float penWidth = 1f;
	private int dashPattern = 0;
	private int lineJoints = JOINT_MITER;
	private float jointRadiusPixel;
	/** When set, the dashes grow with the pen width. */
	private boolean variabledDash;

	public ChartPenStyle()
	{
	}

	public ChartPenStyle(float penWidth)
	{
		this.penWidth = penWidth;
	}

	public ChartPenStyle(ChartColorPattern penColor)
	{
		this.penColor = penColor;
	}

	public ChartPenStyle(ChartColorPattern penColor, float penWidth, int dashPattern)
	{
		this.penColor = penColor;
		this.penWidth = penWidth;
		this.dashPattern = dashPattern;
	}

	/** The number of a named dash pattern, -1 for an unknown name. */
	public static int getBuiltinDashPattern(String name)
	{
		for (int i = 0; i < DASH_NAMES.length; i++)
			if (DASH_NAMES[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public void setPenColor(ChartColorPattern penColor) { this.penColor = penColor; }
	public void setPenWidth(float penWidth) { this.penWidth = penWidth; }
	public void setDashPattern(int dashPattern) { this.dashPattern = dashPattern; }
	public void setLineJoints(int lineJoints) { this.lineJoints = lineJoints; }
	public void setJointRadiusPixel(float jointRadiusPixel) { this.jointRadiusPixel = jointRadiusPixel; }
	public void setVariabledDash(boolean variabledDash) { this.variabledDash = variabledDash; }

	/** True when this pen draws nothing. */
	public boolean isInvisible()
	{
		// The pen draws nothing when it uses dash pattern 4, when its width is zero or less, or
		// when it has no colour.
		return dashPattern == 4 || penWidth <= 0 || penColor == null || penColor.getColor() == null;
	}

	public Stroke getStroke()
	{
		int join = lineJoints == JOINT_ROUND ? BasicStroke.JOIN_ROUND
				: (lineJoints == JOINT_BEVEL ? BasicStroke.JOIN_BEVEL : BasicStroke.JOIN_MITER);
		// A dash number outside the table falls back to a solid line rather than failing.
		float[] dash = dashPattern >= 0 && dashPattern < DASHES.length ? DASHES[dashPattern] : null;
		if (dash == null)
			return new BasicStroke(penWidth, BasicStroke.CAP_BUTT, join);
		float[] d = new float[dash.length];
		// Only widths above 1 scale the dashes. For example, with width 3, Dashed {6, 3} becomes
		// {18, 9}, while a width of 0.5 keeps {6, 3}.
		float scale = variabledDash ? Math.max(1f, penWidth) : 1f;
		for (int i = 0; i < d.length; i++)
			d[i] = dash[i] * scale;
		// The stroke uses a miter limit of 10 and dash phase 0, so every segment starts at the
		// beginning of the dash pattern.
		return new BasicStroke(penWidth, BasicStroke.CAP_BUTT, join, 10f, d, 0f);
	}

	/** Draws the outline of the shape with this pen. */
	public void draw(Graphics2D g, Shape shape)
	{
		if (shape == null || isInvisible())
			return;
		// The stroke and colour are saved here and restored after drawing, so the caller's
		// graphics state is unchanged.
		Stroke oldStroke = g.getStroke();
		Color oldColor = g.getColor();
		g.setStroke(getStroke());
		g.setColor(penColor.getPaintColor());
		g.draw(shape);
		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}

	public Object clone()
	{
		try
		{
			// super.clone copies the width, dash and joint fields. The colour pattern is cloned
			// separately so that changing the copy's colour leaves this pen's colour alone.
			ChartPenStyle p = (ChartPenStyle) super.clone();
			if (penColor != null)
				p.penColor = (ChartColorPattern) penColor.clone();
			return p;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
}
