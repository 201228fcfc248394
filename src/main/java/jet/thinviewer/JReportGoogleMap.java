package jet.thinviewer;

import java.awt.Image;

import jet.datastream.DSGMap;
import jet.export.util.GMapTool;

/**
 * A web map on a page: the static map image of its place and markers, as GMapTool fetches it.
 */
public class JReportGoogleMap extends JReportContainer {
	private static final long serialVersionUID = 1L;

	/** The map image, or null when it cannot be had. */
	public Image getMapImage(DSGMap map) {
		return GMapTool.getImage(map);
	}
}
