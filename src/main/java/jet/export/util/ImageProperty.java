package jet.export.util;

import java.awt.Image;

/**
 * How an image is to be placed in its box: the image and its type, the rotation in degrees, the
 * alignment (ImageTool.transAlignment), the scaling mode and the largest scaling ratio.
 */
public class ImageProperty
{
	private Image image;
	private int type;
	private double angle;
	private int alignment;
	private int scaleMode;
	private float maxRatio;

	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public double getAngle()
	{
		return angle;
	}

	public void setAngle(double angle)
	{
		this.angle = angle;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public int getScaleMode()
	{
		return scaleMode;
	}

	public void setScaleMode(int scaleMode)
	{
		this.scaleMode = scaleMode;
	}

	public float getMaxRatio()
	{
		return maxRatio;
	}

	public void setMaxRatio(float maxRatio)
	{
		this.maxRatio = maxRatio;
	}
}
