/*
 * Gives a radial gradient to Java2D painting. Each fill calls createContext, which moves the
 * centre and radius into device space and hands them to a RoundGradientContext that computes the
 * pixels. getTransparency tells Java2D whether it may treat the fill as opaque.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A radial gradient: the point colour at the centre turning into the background colour at the
 * distance that the radius vector gives.
 */
public class RoundGradientPaint implements Paint
{
	protected Point2D point;
	protected Point2D radius;
	protected Color pointColor;
	protected Color backgroundColor;

	public RoundGradientPaint(Point2D point, Color pointColor, Point2D radius, Color backgroundColor)
	{
		// A zero radius vector is rejected here because the context divides each distance by the
		// radius length.
		if (radius.distance(0, 0) <= 0)
			throw new IllegalArgumentException("Radius must be greater than 0.");
		this.point = point;
		this.pointColor = pointColor;
		this.radius = radius;
		this.backgroundColor = backgroundColor;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints)
	{
		// The centre is transformed as a point, including translation. The radius uses
		// deltaTransform because it is a length vector, so only scaling and rotation apply to it.
		Point2D p = xform.transform(point, null);
		Point2D r = xform.deltaTransform(radius, null);
		return new RoundGradientContext(p, pointColor, r, backgroundColor);
	}

	public int getTransparency()
	{
		// The bitwise AND of the two alphas equals 0xff only when both are 255, so the paint is
		// opaque only when both colours are fully opaque.
		return ((pointColor.getAlpha() & backgroundColor.getAlpha()) == 0xff) ? Transparency.OPAQUE
				: Transparency.TRANSLUCENT;
	}
}
