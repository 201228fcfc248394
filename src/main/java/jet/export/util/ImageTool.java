package jet.export.util;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Sizes, aligns and creates images for the exporters.
 */
public class ImageTool
{
	/** Resolution image pixels are taken at. */
	private static final int IMAGE_DPI = 96;

	/**
	 * Combines the VerticalAlignment (1 top, 0 middle, 2 bottom) and HorizontalAlignment
	 * (0 left, 2 center, 1 right) properties into one code: row * 3 + column, row and column
	 * each 0 for top or left, 1 for middle or center, 2 for bottom or right.
	 */
	public static int transAlignment(int verticalAlign, int horizontalAlign)
	{
		int row = verticalAlign == 1 ? 0 : (verticalAlign == 0 ? 1 : 2);
		int col = horizontalAlign == 0 ? 0 : (horizontalAlign == 2 ? 1 : 2);
		return row * 3 + col;
	}

	/**
	 * The top left corner of an image of the given size aligned in a box.
	 */
	public static Point getAlignPosition(Dimension box, Dimension image, int alignment)
	{
		if (box == null || image == null)
			return new Point(0, 0);
		int col = alignment % 3;
		int row = alignment / 3;
		int x = (box.width - image.width) * col / 2;
		int y = (box.height - image.height) * row / 2;
		return new Point(x, y);
	}

	/**
	 * The ratio of a resolution to the one image pixels are taken at.
	 */
	public static float getResolutionRatio(int resolution)
	{
		return (float) resolution / IMAGE_DPI;
	}

	/**
	 * The size in report units of an image of the given pixel size, the pixels scaled by ratio.
	 */
	public static Dimension getImageSize(int width, int height, float ratio)
	{
		int dpi = Math.round(IMAGE_DPI * ratio);
		if (dpi <= 0)
			dpi = IMAGE_DPI;
		return new Dimension(Unit.convertPixelToUnit(Math.round(width * ratio), dpi),
				Unit.convertPixelToUnit(Math.round(height * ratio), dpi));
	}

	/**
	 * Fits an image (gwidth by gheight) into a box (currentWidth by currentHeight) by the
	 * ScalingMode: 0 the image size, 1 by width or height whichever keeps all of it, 2 by width,
	 * 3 by height, 4 the box size, 5 the image size; rate, when positive, caps the ratio.
	 */
	public static Dimension getScalingSize(int currentWidth, int currentHeight, int gwidth, int gheight,
			int mode, float rate)
	{
		if (currentWidth == 0 || currentHeight == 0 || gwidth == 0 || gheight == 0)
			return new Dimension(currentWidth, currentHeight);
		if (mode == 5)
			return new Dimension(gwidth, gheight);
		if (mode == 4)
			return new Dimension(currentWidth, currentHeight);
		float wr = (float) gwidth / (float) gheight;
		if (mode == 1)
			mode = wr >= (float) currentWidth / (float) currentHeight ? 2 : 3;
		switch (mode)
		{
			case 2:
				float r2 = (float) currentWidth / (float) gwidth;
				if (rate > 0 && r2 > rate)
				{
					r2 = rate;
					currentWidth = (int) (gwidth * r2);
				}
				currentHeight = (int) (gwidth / wr * r2);
				break;
			case 3:
				float r1 = (float) currentHeight / (float) gheight;
				if (rate > 0 && r1 > rate)
				{
					r1 = rate;
					currentHeight = (int) (gheight * r1);
				}
				currentWidth = (int) (gheight * wr * r1);
				break;
			default:
				currentWidth = gwidth;
				currentHeight = gheight;
		}
		return new Dimension(currentWidth, currentHeight);
	}

	public static BufferedImage creatBufferedImage(boolean transparence, int width, int height)
	{
		return new BufferedImage(Math.max(width, 1), Math.max(height, 1),
				transparence ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	public static void waitImage(Image image)
	{
		ExportUtil.waitImage(image);
	}
}
