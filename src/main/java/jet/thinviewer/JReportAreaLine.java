package jet.thinviewer;

import guitools.Painter;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSPolyLine;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportingInfo;
import jet.util.PropertySetable;

/**
 * A poly line through its vertices (report units in its container), in its line colour, width
 * and style. setResolution places the component around the line.
 */
public class JReportAreaLine extends TComponent implements JReportObjectRender {
	private static final long serialVersionUID = 1L;

	private DSPolyLine line;
	private int[] xs = new int[0];
	private int[] ys = new int[0];
	private int width = 1;

	public void setProperty(PropertySetable obj) {
		line = (DSPolyLine) obj;
	}

	/** Converts the vertices to pixels and sets the bounds to the line's, widened by its width. */
	public void setResolution(int resolution) {
		if (line == null)
			return;
		int[][] poly = line.getPolygon();
		width = Math.max(1, Unit.convertUnitToPixel(line.getLineWidth(), resolution));
		xs = new int[poly.length];
		ys = new int[poly.length];
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int i = 0; i < poly.length; i++) {
			xs[i] = Unit.convertUnitToPixel(poly[i][0], resolution);
			ys[i] = Unit.convertUnitToPixel(poly[i][1], resolution);
			minX = Math.min(minX, xs[i]);
			minY = Math.min(minY, ys[i]);
			maxX = Math.max(maxX, xs[i]);
			maxY = Math.max(maxY, ys[i]);
		}
		if (poly.length == 0)
			return;
		setBounds(minX - width, minY - width, maxX - minX + 2 * width + 1, maxY - minY + 2 * width + 1);
	}

	public void paint(Graphics g) {
		Color color = line == null ? null : line.getLineColorValue();
		if (color == null)
			return;
		int style = line.getLineStyle() <= 0 ? Painter.LINE_SOLID : line.getLineStyle();
		int dx = getX(), dy = getY();
		for (int i = 1; i < xs.length; i++)
			Painter.drawLine(g, xs[i - 1] - dx, ys[i - 1] - dy, xs[i] - dx, ys[i] - dy, color, width, style);
	}

	public void getAuxinfo() {
	}

	public void setauxinfo(ExportAuxInfo info) {
	}

	public void setLcView(boolean lcView) {
	}

	public void setExportInfo(ExportingInfo info) {
	}
}
