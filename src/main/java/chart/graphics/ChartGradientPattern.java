/*
 * Builds gradient fills for chart shapes from a pattern index, two colour patterns and two points
 * given as fractions of a bounding box. The int constructor loads one of four presets, and the
 * name constructor maps a name to a preset index through getBuiltinGradient. getPaint turns the
 * settings into a reusable Paint, but only for the two linear patterns. fill paints directly,
 * covering all four patterns. In getPaint and fill, a missing colour is derived from the other
 * one, and the fractional points are scaled into the target bounds.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ChartGradientPattern implements ChartFillPattern
{
    /**
     * Position in this array is the pattern index used by the constructors, getPaint and fill, so
     * 0 is linear, 1 cyclic linear, 2 square radial and 3 round radial.
     */
    private static final String[] BUILTIN_GRADIENT_NAMES = {
	"Linear","Cyclic Linear","Square Radial","Round Radial"
    };

    private int pattern;
    private boolean cyclic;
    private ChartColorPattern startColor;
    /**
     * Start and end points are fractions of the bounds, not pixels; for example, 0.5 means halfway
     * across the width.
     */
    private Point2D.Float startPoint;
    private ChartColorPattern endColor;
    private Point2D.Float endPoint;

    public ChartGradientPattern(int pattern,boolean cyclic,
				ChartColorPattern startColor,Point2D.Float startPoint,
				ChartColorPattern endColor,Point2D.Float endPoint)
    {
	this.pattern = pattern;
	this.cyclic = cyclic;
	this.startColor = startColor;
	this.startPoint = startPoint;
	this.endColor = endColor;
	this.endPoint = endPoint;
    }

    /**
     * Loads preset colours, points and the cyclic flag for patterns 0 to 3; any other index only
     * dumps a stack trace and leaves the colours and points null.
     */
    public ChartGradientPattern(int pattern)
    {
	this.pattern = pattern;
	switch(pattern) {
	case 0: // Linear
	    startColor = new ChartColorPattern("Navy");
	    endColor = new ChartColorPattern("LightCoral");
	    startPoint = new Point2D.Float(0.50F,0.28F);
	    endPoint = new Point2D.Float(0.50F,0.93F);
	    cyclic = false;
	    break;

	case 1: // Cyclic Linear
	    startColor = new ChartColorPattern("Blue");
	    endColor = new ChartColorPattern("White");
	    startPoint = new Point2D.Float(0.40F,0.60F);
	    endPoint = new Point2D.Float(0.60F,0.40F);
	    cyclic = true;
	    break;

	case 2: // Square Radial
	    startColor = new ChartColorPattern("White");
	    endColor = new ChartColorPattern("Navy");
	    startPoint = new Point2D.Float(0.35F,0.37F);
	    endPoint = new Point2D.Float(0.70F,0.84F);
	    cyclic = false;
	    break;

	case 3:
	    startColor = new ChartColorPattern("White");
	    endColor = new ChartColorPattern("Black");
	    startPoint = new Point2D.Float(0.28F,0.19F);
	    endPoint = new Point2D.Float(0.98F,0.75F);
	    cyclic = false;
	    break;

	default:
	    Thread.dumpStack();
	}
    }

    /**
     * An unknown name gives -1 from getBuiltinGradient and so reaches the default branch of the
     * int constructor.
     */
    public ChartGradientPattern(String name)
    {
	this(getBuiltinGradient(name));
    }

    public int getPattern()
    {
	return pattern;
    }

    public ChartColorPattern getStartColor()
    {
	return startColor;
    }

    public ChartColorPattern getEndColor()
    {
	return endColor;
    }

    public Point2D.Float getStartPoint()
    {
	return startPoint;
    }

    public Point2D.Float getEndPoint()
    {
	return endPoint;
    }

    public float getAlpha()
    {
	// When the start colour is marked as no colour, its alpha would not describe the visible fill,
	// so the end colour's alpha is reported instead.
	return startColor.isNoColor() ? endColor.getAlpha() : startColor.getAlpha();
    }

    public void setAlpha(float alpha)
    {
	startColor.setAlpha(alpha);
	endColor.setAlpha(alpha);
    }

    public boolean isCyclic()
    {
	return cyclic;
    }

    public Paint getPaint(Graphics2D g, Rectangle2D bounds)
    {
	Color fromColor = startColor.getColor();
	Color toColor = endColor.getColor();
	// If only one colour is present, the other is derived from it: a missing start becomes the end
	// colour brighter, and a missing end becomes the start colour darker. With neither colour,
	// nothing is produced.
	if(fromColor == null) {
	    if(toColor == null) {
		return null;
	    }
	    // toColor is OK. Set a color derived from the toColor
	    fromColor = toColor.brighter();
	}
	if(toColor == null) {
	    if(fromColor == null) {
		return null;
	    }
	    // fromColor is OK. Set a color derived from the fromColor
	    toColor = fromColor.darker();
	}

	float x = (float)bounds.getX(), y = (float)bounds.getY();
	float width = (float)bounds.getWidth();
	float height = (float)bounds.getHeight();

	// Scales the fractions into the bounds; with bounds (10,20,200,100) and preset 0, the start is
	// (110,48) and the end is (110,113).
	Point2D.Float startPt = new Point2D.Float(x + width * startPoint.x,
						  y + height * startPoint.y);
	Point2D.Float endPt = new Point2D.Float(x + width * endPoint.x,
						y + height * endPoint.y);

	// Only patterns 0 and 1 yield a Paint here; the radial patterns fall through and return null,
	// so callers must use fill for them.
	switch(pattern) {
	case 0:
	case 1: // Linear
	    return new GradientPaint(startPt,fromColor,endPt,toColor,cyclic);

	case 2: // Square Radial
	    break;

	case 3:
	    break;
	}
	return null;
    }

    public void fill(Graphics2D g, Shape shape)
    {
	Color fromColor = startColor.getColor();
	Color toColor = endColor.getColor();
	if(fromColor == null) {
	    if(toColor == null) {
		return;
	    }
	    // toColor is OK. Set a color derived from the toColor
	    fromColor = toColor.brighter();
	}
	if(toColor == null) {
	    if(fromColor == null) {
		return;
	    }
	    // fromColor is OK. Set a color derived from the fromColor
	    toColor = fromColor.darker();
	}

	Rectangle2D bounds2D = shape.getBounds2D();
	float x = (float)bounds2D.getX(), y = (float)bounds2D.getY();
	float width = (float)bounds2D.getWidth();
	float height = (float)bounds2D.getHeight();

	Point2D.Float startPt = new Point2D.Float(x + width * startPoint.x,
						  y + height * startPoint.y);
	Point2D.Float endPt = new Point2D.Float(x + width * endPoint.x,
						y + height * endPoint.y);

	g.setColor(fromColor);
	g.fill( new Rectangle(0,0,0,0) ); // Force it to set the color.

	switch(pattern) {
	case 0:
	case 1: // Linear
	    g.setPaint(new GradientPaint(startPt,fromColor,endPt,toColor,cyclic));
	    g.fill(shape);
	    break;

	// Splits the box at startPt into four quadrants and paints each with a plain linear gradient
	// running from startPt toward that quadrant's corner direction, clipped to the quadrant and
	// the shape. With the preset on a 100x100 box at the origin, startPt is (35,37), dx is 35 and
	// dy is 47, so the first end is (0,-10) over quadrant (0,0,35,37).
	case 2: { // Square Radial
		float dx = Math.abs(endPt.x - startPt.x);
		float dy = Math.abs(endPt.y - startPt.y);

		// Upper Left Corner
		endPt.x = startPt.x - dx;
		endPt.y = startPt.y - dy;
		g.setPaint(new GradientPaint(startPt,fromColor,endPt,toColor,false));
		Rectangle2D.Double quadrant =
		    new Rectangle2D.Double(x,y,
					   startPt.x - x, startPt.y - y);
		// Each quadrant clip is intersected with the caller's clip and then restored, so later
		// quadrants and callers see the original clip.
		Shape oldClip = g.getClip();
		g.clip(intersect(quadrant,shape));
		g.fill(shape);
		g.setClip(oldClip);

		// Upper Right Corner
		endPt.x = startPt.x + dx;
		g.setPaint(new GradientPaint(startPt,fromColor,endPt,toColor,false));

		quadrant.x = startPt.x;
		// The quadrant rectangle is reused, so each width and height is the box size minus the
		// previous quadrant's extent; in the example, 100 - 35 gives a width of 65.
		quadrant.width = width - quadrant.width;
		oldClip = g.getClip();
		g.clip(intersect(quadrant,shape));
		g.fill(shape);
		g.setClip(oldClip);

		// Lower Left Corner
		endPt.x = startPt.x - dx;
		endPt.y = startPt.y + dy;
		g.setPaint(new GradientPaint(startPt,fromColor,endPt,toColor,false));

		quadrant.x = x;
		quadrant.y = startPt.y;
		quadrant.width = startPt.x - x;
		quadrant.height = height - quadrant.height;
		oldClip = g.getClip();
		g.clip(intersect(quadrant,shape));
		g.fill(shape);
		g.setClip(oldClip);

		// Lower Right Corner
		endPt.x = startPt.x + dx;
		endPt.y = startPt.y + dy;
		g.setPaint(new GradientPaint(startPt,fromColor,endPt,toColor,false));

		quadrant.x = startPt.x;
		quadrant.y = startPt.y;
		quadrant.width = width - quadrant.width;
		oldClip = g.getClip();
		g.clip(intersect(quadrant,shape));
		g.fill(shape);
		g.setClip(oldClip);
	    }
	    break;

	case 3: { // Round Radial
		// The distance from startPt to endPt becomes the vertical offset handed to
		// RoundGradientPaint. For the preset on a 100x100 box this is about 89.6, and a zero
		// distance is replaced by 1.0.
		double distance = Point2D.distance(startPt.x, startPt.y,
						    endPt.x, endPt.y);
		if(distance <= 0.0) {
		    distance = 1.0;
		}
		Point2D.Double offset = new Point2D.Double(0.0,distance);

		g.setPaint(new RoundGradientPaint(startPt,fromColor,offset,toColor));
		g.fill(shape);
	    }
	    break;
	}
    }

    /**
     * Computes the intersection by subtraction: shape2 minus shape1 is the part outside shape1,
     * and removing that part from shape2 leaves what both cover.
     */
    private static Shape intersect(Shape shape1, Shape shape2)
    {
	Area area1 = new Area(shape2);
	Area area2 = new Area(shape1);
	Area returnArea = (Area)area1.clone();
	returnArea.subtract(area2);
	area1.subtract(returnArea);
	return area1;
    }

    public void setPattern(int pattern)
    {
	this.pattern = pattern;
    }

    public void setStartColor(ChartColorPattern startColor)
    {
	this.startColor = startColor;
    }

    public void setEndColor(ChartColorPattern endColor)
    {
	this.endColor = endColor;
    }

    public void setStartPoint(Point2D.Float startPoint)
    {
	this.startPoint = startPoint;
    }

    public void setEndPoint(Point2D.Float endPoint)
    {
	this.endPoint = endPoint;
    }
    public void setCyclic(boolean cyclic)
    {
	this.cyclic = cyclic;
    }

    /**
     * The colour patterns are cloned, but the start and end point objects are passed as they are,
     * so the copy and the original share them.
     */
    public Object clone()
    {
	return this == null ? null : new ChartGradientPattern(pattern, cyclic,
	    (ChartColorPattern)startColor.clone(), startPoint,
	    (ChartColorPattern)endColor.clone(), endPoint);
    }

    public static String[] getBuiltinGradientNames()
    {
        return BUILTIN_GRADIENT_NAMES;
    }

    /**
     * Uses exact, case-sensitive matching and returns -1 when no built-in name matches; a null
     * name throws NullPointerException from equals.
     */
    public static int getBuiltinGradient(String name)
    {
	for(int i=0; i < BUILTIN_GRADIENT_NAMES.length; i++) {
	    if(name.equals(BUILTIN_GRADIENT_NAMES[i])) {
		return i;
	    }
	}
	return -1;
    }

    public void highLightFill(Graphics2D g,Shape shape,int pctOfHighLight)
    {
	// Works on clones of both colours, so the setColor calls target those clones. A throwaway
	// pattern with the same index, points and cyclic flag then does the fill.
	if(startColor != null && endColor != null) {
	    ChartColorPattern s = (ChartColorPattern)startColor.clone();
	    ChartColorPattern e = (ChartColorPattern)endColor.clone();
	    s.setColor( ChartGraphicsUtil.highlight(s.getColor(),pctOfHighLight) );
	    e.setColor( ChartGraphicsUtil.highlight(e.getColor(),pctOfHighLight) );
	    new ChartGradientPattern(pattern,cyclic,s,startPoint,e,endPoint).fill(g,shape);
	}
    }
}
