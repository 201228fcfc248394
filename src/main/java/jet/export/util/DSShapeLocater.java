package jet.export.util;

import java.awt.Rectangle;

import jet.datastream.DSShape;

/**
 * Locates a shape between the objects it is attached to.
 */
public class DSShapeLocater
{
	/**
	 * The bounds of the shape inside printable (a line from its top to its bottom attachment may
	 * run in any direction), or null when the shape has no region or lies outside printable.
	 */
	public static Rectangle getShapeBound(DSShape shape, Rectangle printable)
	{
		Rectangle region = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
		if (region == null)
			return null;
		int x1 = Math.min(region.x, region.x + region.width);
		int y1 = Math.min(region.y, region.y + region.height);
		Rectangle bound = new Rectangle(x1, y1, Math.abs(region.width), Math.abs(region.height));
		if (printable == null)
			return bound;
		// the region is measured from the printable area's own corner, like the other results
		int left = Math.max(bound.x, 0);
		int top = Math.max(bound.y, 0);
		int right = Math.min(bound.x + bound.width, printable.width);
		int bottom = Math.min(bound.y + bound.height, printable.height);
		if (right < left || bottom < top)
			return null;
		return new Rectangle(left, top, right - left, bottom - top);
	}
}
