/*
 * Holds one background as plain fields with getters and setters.
 * FillPatternAdapter.ConvertProperties fills it and FillPatternAdapter.fillPattern reads it.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.Image;

/**
 * The background of a section, table row or body, read from its BackgroundType property: a plain
 * colour, a texture, a gradient between two colours, or an image.
 */
public class FillPatternProperties
{
	/**
	 * Values of fillPatternType; fillPattern treats any other value like FILL_COLOR.
	 */
	public static final int FILL_COLOR = 0;
	public static final int FILL_TEXTURE = 1;
	public static final int FILL_GRADIENT = 2;
	public static final int FILL_IMAGE = 3;

	/**
	 * Defaults to a plain colour; while backgroundColor is null, that default paints nothing.
	 */
	private int fillPatternType = FILL_COLOR;
	/**
	 * Also the second colour of a texture tile, and the fallback gradient start in
	 * ConvertProperties.
	 */
	private Color backgroundColor;
	private Color gradientStartColor;
	private Color gradientEndColor;
	private int gradientStyle;
	/**
	 * fillPattern clamps this to 0..100 before turning it into the alpha of both gradient colours.
	 */
	private int transparency;
	/**
	 * Passed unchanged to ChartTexturePattern as the texture style.
	 */
	private int textureStyle;
	/**
	 * The first colour given to the texture tile; backgroundColor is the second.
	 */
	private Color textureColor;
	/**
	 * Drawn only when the fill type is FILL_IMAGE; a null image there paints nothing.
	 */
	private Image image;
	private int imageLayout;

	public int getFillPatternType()
	{
		return fillPatternType;
	}

	public void setFillPatternType(int fillPatternType)
	{
		this.fillPatternType = fillPatternType;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public Color getGradientStartColor()
	{
		return gradientStartColor;
	}

	public void setGradientStartColor(Color gradientStartColor)
	{
		this.gradientStartColor = gradientStartColor;
	}

	public Color getGradientEndColor()
	{
		return gradientEndColor;
	}

	public void setGradientEndColor(Color gradientEndColor)
	{
		this.gradientEndColor = gradientEndColor;
	}

	/** 0 horizontal, 1 vertical, 2 diagonal up, 3 diagonal down, 4 from the centre. */
	public int getGradientStyle()
	{
		return gradientStyle;
	}

	public void setGradientStyle(int gradientStyle)
	{
		this.gradientStyle = gradientStyle;
	}

	/** Transparency in percent, 0 opaque. */
	public int getTransparency()
	{
		return transparency;
	}

	public void setTransparency(int transparency)
	{
		this.transparency = transparency;
	}

	public int getTextureStyle()
	{
		return textureStyle;
	}

	public void setTextureStyle(int textureStyle)
	{
		this.textureStyle = textureStyle;
	}

	public Color getTextureColor()
	{
		return textureColor;
	}

	public void setTextureColor(Color textureColor)
	{
		this.textureColor = textureColor;
	}

	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
	}

	/** 0 tiled, 1 stretched, 2 centred. */
	public int getImageLayout()
	{
		return imageLayout;
	}

	public void setImageLayout(int imageLayout)
	{
		this.imageLayout = imageLayout;
	}
}
