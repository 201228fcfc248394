package jet.thinviewer;

import java.awt.Image;

import jet.datastream.DSGeoMap;

/**
 * A geographic map on a page: a container of its regions and markers, which exporters also take
 * as one image.
 */
public class JReportGoMap extends JReportContainer {
	private static final long serialVersionUID = 1L;

	/** The map as an image of its size, or null when it has no size. */
	public Image getMapImage(DSGeoMap map) {
		return JReportMap.paintToImage(map);
	}
}
