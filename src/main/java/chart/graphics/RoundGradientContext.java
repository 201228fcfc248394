/*
 * Fills each device rectangle that Java2D asks for with a colour chosen by each pixel's distance
 * from the centre. The colour moves in a straight line from the first colour to the second as the
 * distance goes from zero to the radius length. Beyond the radius the second colour holds.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * The raster maker of RoundGradientPaint, in device space.
 */
public class RoundGradientContext implements PaintContext
{
	protected Point2D point;
	protected Point2D radius;
	protected Color c1, c2;

	public RoundGradientContext(Point2D p, Color c1, Point2D r, Color c2)
	{
		this.point = p;
		this.c1 = c1;
		this.radius = r;
		this.c2 = c2;
	}

	public void dispose()
	{
	}

	public ColorModel getColorModel()
	{
		// This is the default ARGB model, so the raster's bands are red, green, blue and alpha.
		return ColorModel.getRGBdefault();
	}

	public Raster getRaster(int x, int y, int w, int h)
	{
		WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
		// The array holds four ints per pixel, in the red, green, blue, alpha band order of the
		// colour model.
		int[] data = new int[w * h * 4];
		double rad = radius.distance(0, 0);
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
			{
				// x + i and y + j are device coordinates, the same space as the centre. For
				// example, with the centre at 0,0, a radius length of 10 and a pixel at 5,0, the
				// ratio is 0.5 and the colour is the midpoint. Pixels 10 or more away stay at
				// ratio 1.
				double ratio = Math.min(1.0, point.distance(x + i, y + j) / rad);
				int base = (j * w + i) * 4;
				data[base] = (int) (c1.getRed() + ratio * (c2.getRed() - c1.getRed()));
				data[base + 1] = (int) (c1.getGreen() + ratio * (c2.getGreen() - c1.getGreen()));
				data[base + 2] = (int) (c1.getBlue() + ratio * (c2.getBlue() - c1.getBlue()));
				data[base + 3] = (int) (c1.getAlpha() + ratio * (c2.getAlpha() - c1.getAlpha()));
			}
		raster.setPixels(0, 0, w, h, data);
		return raster;
	}
}
