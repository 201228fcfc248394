package chart.graphics;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A way of filling a shape of a chart: a plain colour, a texture or a gradient.
 */
public interface ChartFillPattern extends Cloneable
{
	public void fill(Graphics2D g, Shape shape);

	/**
	 * Fills the shape with the pattern made lighter (positive percent) or darker (negative).
	 */
	public void highLightFill(Graphics2D g, Shape shape, int pctOfHighLight);

	public float getAlpha();

	public void setAlpha(float alpha);

	public Object clone();
}
