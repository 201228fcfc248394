package chart.graphics;

import java.awt.Color;

/**
 * Colour helpers of the chart graphics.
 */
public class ChartGraphicsUtil
{
	/**
	 * The colour made lighter by a positive percent (towards white) or darker by a negative one
	 * (towards black); the alpha channel stays. Null stays null.
	 */
	public static Color highlight(Color c, int percent)
	{
		if (c == null)
			return null;
		int p = Math.max(-100, Math.min(100, percent));
		int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
		if (p >= 0)
		{
			r += (255 - r) * p / 100;
			g += (255 - g) * p / 100;
			b += (255 - b) * p / 100;
		}
		else
		{
			r += r * p / 100;
			g += g * p / 100;
			b += b * p / 100;
		}
		return new Color(r, g, b, c.getAlpha());
	}
}
