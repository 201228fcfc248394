package jet.thinviewer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jet.datastream.DSMap;
import jet.datastream.JRVisiableResult;

/**
 * A map on a page: a container of its areas, which exporters also take as one image.
 */
public class JReportMap extends JReportContainer {
	private static final long serialVersionUID = 1L;

	/** The map as an image of its size, or null when it has no size. */
	public Image getMapImage(DSMap map) {
		return paintToImage(map);
	}

	/** Paints a result object into an image of its pixel size; null when it has no size. */
	static Image paintToImage(JRVisiableResult r) {
		Rectangle b = r.getBounds();
		if (b.width <= 0 || b.height <= 0)
			return null;
		BufferedImage image = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			r.paint(g);
		} finally {
			g.dispose();
		}
		return image;
	}
}
