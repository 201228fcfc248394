package jet.export.util;

import java.awt.Image;

/**
 * An image ready to be exported: the image, its position and size inside its box (report units,
 * or pixels for a bare image), its type (ImageEngine.IMAGETYPE_*) and the source it came from.
 */
public class ImageInfo
{
	private Image image;
	private Image originalImage;
	private int x;
	private int y;
	private int width;
	private int height;
	private int type = -1;

	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
	}

	public void setOriginalImage(Image originalImage)
	{
		this.originalImage = originalImage;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
