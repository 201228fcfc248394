package chart.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import chart.util.ChartRenderTools;

/**
 * A fill of one plain colour. A null colour means "no colour": nothing is painted.
 * The alpha is the transparency, 0 for opaque and 1 for fully transparent.
 */
public class ChartColorPattern implements ChartFillPattern
{
	private Color color;
	private float alpha;

	public ChartColorPattern(Color color)
	{
		this.color = color;
	}

	/**
	 * A colour given by name ("Navy", "White") or by its string form ("0xRRGGBB").
	 */
	public ChartColorPattern(String name)
	{
		this.color = ChartRenderTools.mapStringToColor(name);
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public boolean isNoColor()
	{
		return color == null;
	}

	public float getAlpha()
	{
		return alpha;
	}

	public void setAlpha(float alpha)
	{
		this.alpha = alpha < 0 ? 0 : (alpha > 1 ? 1 : alpha);
	}

	/**
	 * The colour as painted: its own alpha channel times the opacity this pattern leaves.
	 */
	public Color getPaintColor()
	{
		if (color == null)
			return null;
		int a = Math.round(color.getAlpha() * (1 - alpha));
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
	}

	public void fill(Graphics2D g, Shape shape)
	{
		if (color == null || shape == null)
			return;
		Color old = g.getColor();
		g.setColor(getPaintColor());
		g.fill(shape);
		g.setColor(old);
	}

	public void highLightFill(Graphics2D g, Shape shape, int pctOfHighLight)
	{
		if (color == null)
			return;
		ChartColorPattern p = (ChartColorPattern) clone();
		p.setColor(ChartGraphicsUtil.highlight(color, pctOfHighLight));
		p.fill(g, shape);
	}

	/**
	 * The colour with the given transparency (0 opaque, 1 invisible); null stays null.
	 */
	public static Color transparent(Color color, float transparency)
	{
		if (color == null)
			return null;
		float t = transparency < 0 ? 0 : (transparency > 1 ? 1 : transparency);
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(color.getAlpha() * (1 - t)));
	}

	public Object clone()
	{
		ChartColorPattern p = new ChartColorPattern(color);
		p.alpha = alpha;
		return p;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ChartColorPattern))
			return false;
		ChartColorPattern p = (ChartColorPattern) o;
		return p.alpha == alpha && (color == null ? p.color == null : color.equals(p.color));
	}

	public int hashCode()
	{
		return color == null ? 0 : color.hashCode();
	}

	public String toString()
	{
		return "ChartColorPattern[" + (color == null ? "No_Color" : ChartRenderTools.mapColorToString(color)) + "," + alpha + "]";
	}
}
