package guitools;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Greys an image out for a disabled control: each visible pixel is mixed halfway with the
 * background colour, and transparent pixels take the background.
 */
public class DisableFilter extends RGBImageFilter
{
	private final int background;

	public DisableFilter(int width, int height, Color background)
	{
		this.background = (background == null ? Color.lightGray : background).getRGB();
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb)
	{
		if ((rgb >>> 24) == 0)
			return background;
		int gray = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
		int r = (gray + ((background >> 16) & 0xff)) / 2;
		int g = (gray + ((background >> 8) & 0xff)) / 2;
		int b = (gray + (background & 0xff)) / 2;
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}
}
