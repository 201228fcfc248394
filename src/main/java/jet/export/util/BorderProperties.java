package jet.export.util;

import java.awt.Color;

/**
 * Border of a report object: the joint of its corners, the style of each side (top, left, bottom,
 * right), its colour and its width in pixels.
 */
public class BorderProperties
{
	/** Joint values as the BorderJoint property holds them (those of ChartPenStyle). */
	public static final int BORDERJOINT_MITER = 0;
	public static final int BORDERJOINT_ROUND = 1;

	/** Property names of the side styles, in the order top, left, bottom, right. */
	public static final String[] BORDERLINENAME = new String[] { "TopLine", "LeftLine", "BottomLine", "RightLine" };

	private int borderJoint = BORDERJOINT_MITER;
	private int roundJointRadius;
	private int[] borderStyle = new int[4];
	private Color borderColor = Color.black;
	private int borderWidth;

	public int getBorderJoint()
	{
		return borderJoint;
	}

	public void setBorderJoint(int borderJoint)
	{
		this.borderJoint = borderJoint;
	}

	public int getRoundJointRadius()
	{
		return roundJointRadius;
	}

	public void setRoundJointRadius(int roundJointRadius)
	{
		this.roundJointRadius = roundJointRadius;
	}

	public int[] getBorderStyle()
	{
		return borderStyle;
	}

	public void setBorderStyle(int[] borderStyle)
	{
		this.borderStyle = borderStyle;
	}

	public Color getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	public int getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}
}
