/*
 * Fills shapes with an 8 by 8 hatch tile. getTile decides each pixel with hatch and paints it in
 * the foreground or background colour. fill repeats the tile with a TexturePaint anchored at the
 * origin, so neighbouring shapes share one aligned hatch. Both public fill paths end in the
 * private fill, which applies the pattern's own transparency. highLightFill lightens or darkens
 * both colours first.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * A fill of a small repeated hatch: the foreground colour draws the hatch over the background
 * colour. Pattern numbers: 0 none (background only), 1 horizontal, 2 vertical, 3 forward
 * diagonal, 4 backward diagonal, 5 cross, 6 diagonal cross, 7 dots; other numbers repeat them.
 */
public class ChartTexturePattern implements ChartFillPattern
{
	private static final int SIZE = 8;

	private int pattern;
	private ChartColorPattern foreground;
	private ChartColorPattern background;
	private float alpha;

	public ChartTexturePattern(int pattern, ChartColorPattern foreground, ChartColorPattern background)
	{
		this.pattern = pattern;
		// A null colour becomes a no-colour pattern, so the fill, highlight and clone code never
		// meets a null pattern.
		this.foreground = foreground == null ? new ChartColorPattern((Color) null) : foreground;
		this.background = background == null ? new ChartColorPattern((Color) null) : background;
	}

	public int getPattern() { return pattern; }
	public ChartColorPattern getForeground() { return foreground; }
	public ChartColorPattern getBackground() { return background; }
	public float getAlpha() { return alpha; }
	public void setAlpha(float alpha) { this.alpha = alpha < 0 ? 0 : (alpha > 1 ? 1 : alpha); }

	/** Whether the hatch covers the pixel x, y of its 8 by 8 tile. */
	static boolean hatch(int pattern, int x, int y)
	{
		// Numbers above 7 wrap around: 8 gives (7 % 7) + 1 = 1, which is horizontal. Zero and
		// negative numbers give 0, which is background only.
		switch (pattern <= 0 ? 0 : (pattern - 1) % 7 + 1)
		{
			case 1: return y % 4 == 0;
			case 2: return x % 4 == 0;
			case 3: return (x + y) % 4 == 0;
			// Adding SIZE keeps x - y non-negative, so the remainder is 0 to 3. For example, x =
			// 1, y = 5 gives 4, so that pixel is part of the hatch.
			case 4: return (x - y + SIZE) % 4 == 0;
			case 5: return x % 4 == 0 || y % 4 == 0;
			case 6: return (x + y) % 4 == 0 || (x - y + SIZE) % 4 == 0;
			case 7: return x % 4 == 0 && y % 4 == 0;
			default: return false;
		}
	}

	public BufferedImage getTile(Color fg, Color bg)
	{
		BufferedImage tile = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++)
			{
				Color c = hatch(pattern, x, y) ? fg : bg;
				// A null colour leaves the pixel at its initial value of zero, which is fully
				// transparent in an ARGB image.
				if (c != null)
					tile.setRGB(x, y, c.getRGB());
			}
		return tile;
	}

	public void fill(Graphics2D g, Shape shape)
	{
		fill(g, shape, foreground.getPaintColor(), background.getPaintColor());
	}

	private void fill(Graphics2D g, Shape shape, Color fg, Color bg)
	{
		// When neither colour exists there is nothing to paint, and the graphics is left
		// untouched.
		if (shape == null || (fg == null && bg == null))
			return;
		// The pattern's transparency multiplies each colour's own alpha. For example, an opaque
		// foreground with pattern alpha 0.5 is drawn at 128 of 255.
		if (alpha > 0)
		{
			fg = ChartColorPattern.transparent(fg, alpha);
			bg = ChartColorPattern.transparent(bg, alpha);
		}
		java.awt.Paint old = g.getPaint();
		// The anchor rectangle at 0,0 ties the tile grid to user-space coordinates, not to the
		// shape's position.
		g.setPaint(new TexturePaint(getTile(fg, bg), new Rectangle(0, 0, SIZE, SIZE)));
		g.fill(shape);
		g.setPaint(old);
	}

	public void highLightFill(Graphics2D g, Shape shape, int pctOfHighLight)
	{
		// The highlight keeps a null colour null, so a missing background stays transparent when
		// highlighted.
		fill(g, shape, ChartGraphicsUtil.highlight(foreground.getPaintColor(), pctOfHighLight),
				ChartGraphicsUtil.highlight(background.getPaintColor(), pctOfHighLight));
	}

	public Object clone()
	{
		// Both colours are cloned so that the copy's colours can change apart from this pattern's
		// colours.
		ChartTexturePattern p = new ChartTexturePattern(pattern, (ChartColorPattern) foreground.clone(),
				(ChartColorPattern) background.clone());
		p.alpha = alpha;
		return p;
	}
}
