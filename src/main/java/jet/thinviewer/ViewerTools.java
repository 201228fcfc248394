package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartORGNode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSForm;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSOLEObj;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSPolyLine;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExportingInfo;
import jet.udo.JRObjectRender;
import jet.util.Containable;
import jet.util.PropertySetable;
import com.mirevo.util.loader.DynamicClassManager;

/**
 * What the view components share: the choice of the component for a result object, the order of
 * a container's children, the drawing of borders, and the logging of errors.
 */
public class ViewerTools {

	/** Logs an error by its message number. */
	public static void reportError(int code, Exception e) {
		if (JRLog.isError(JRLog.E))
			JRLog.error(JRLog.E, code, e);
	}

	/** A container's children in the order their components are added; nulls are left out. */
	public static List prepareChildren(List children) {
		List list = new ArrayList(children == null ? 0 : children.size());
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) != null)
					list.add(children.get(i));
			}
		}
		return list;
	}

	/**
	 * The view component of a result object, or null for objects shown by their container
	 * (shapes, groups). A user-defined object is shown by the class its UDORenderName names. With
	 * followReference, a reference gets the component of the object it refers to.
	 */
	public static Object createRenderer(JRObjectResult r, boolean followReference) {
		if (r instanceof DSReference)
			return followReference ? createRenderer(((DSReference) r).getRefData(), true) : null;
		if (r instanceof JRVisiableResult && r.getPropertyByName("UDORenderName") != null) {
			Object name = r.getPropertyByName("UDORenderName").getObject();
			if (name instanceof String && ((String) name).length() > 0) {
				try {
					return DynamicClassManager.getInstance().getClass((String) name).newInstance();
				} catch (Exception e) {
					reportError(2401518, e);
					return null;
				}
			}
		}
		if (r instanceof DSPolyLine)
			return new JReportAreaLine();
		if (r instanceof DSShape)
			return null;
		if (r instanceof DSChartPlatform)
			return new JReportChartPlatform();
		if (r instanceof DSChartHeatMapGroupRect)
			return new JReportChartHeatMapGroupRect();
		if (r instanceof DSChartORGNode)
			return new JReportChartORGNode();
		if (r instanceof DSBarcode)
			return new JReportBarcode();
		if (r instanceof DSField)
			return new JReportField();
		if (r instanceof DSParagraph)
			return new JReportParagraph();
		if (r instanceof DSParagraphText)
			return new JReportParagraphText();
		if (r instanceof DSPicture)
			return new JReportPicture();
		if (r instanceof DSCrossTab)
			return new JReportCTCrossTab();
		if (r instanceof DSBody)
			return new JReportBody();
		if (r instanceof DSSection)
			return new JReportSection();
		if (r instanceof DSSubReport)
			return new JReportSubReport();
		if (r instanceof DSTable)
			return new JReportTable();
		if (r instanceof DSColumn)
			return new JReportColumn();
		if (r instanceof DSTableObject)
			return new JReportTableObject();
		if (r instanceof DSTableRow)
			return new JReportTableRow();
		if (r instanceof DSGMap)
			return new JReportGoogleMap();
		if (r instanceof DSGeoMap)
			return new JReportGoMap();
		if (r instanceof DSMap)
			return new JReportMap();
		if (r instanceof DSArea || r instanceof DSOLEObj)
			return new JReportBox();
		if (r instanceof DSTextBox || r instanceof DSTextObj || r instanceof DSForm || r instanceof DSParameterForm
				|| r instanceof DSTabular || r instanceof DSTabularCell || r instanceof DSTableCell)
			return new JReportNewContainer();
		if (r instanceof DSContainer)
			return new JReportContainer();
		return null;
	}

	/**
	 * The component of a line, box, oval, arc or rounded box, drawn by the shape itself. The
	 * shape is first laid out in pixels at the resolution between the objects its ends are
	 * attached to, relative to the container that holds it; null when an attached object is
	 * hidden.
	 */
	public static JRObjectRender getShapeViewObject(DSShape shape, int resolution) {
		Rectangle r = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
		if (r == null)
			return null;
		Containable parent = shape.getParent();
		if (parent instanceof JRVisiableResult && !(parent instanceof DSSubReport)) {
			r.x -= ((JRVisiableResult) parent).getX();
			r.y -= ((JRVisiableResult) parent).getY();
		}
		int x1 = Unit.convertUnitToPixel(r.x, resolution);
		int y1 = Unit.convertUnitToPixel(r.y, resolution);
		int x2 = Unit.convertUnitToPixel(r.x + r.width, resolution);
		int y2 = Unit.convertUnitToPixel(r.y + r.height, resolution);
		if (shape.getObjectType() == DSTemplatible.LINE)
			shape.setCoordinates(x1, y1, x2, y2);
		else
			shape.setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		ShapeView view = new ShapeView();
		view.setProperty(shape);
		// room for a line drawn across the shape's edge
		view.pad = Math.max(1, Unit.convertUnitToPixel(
				CCUtil.getIntPropertyByName(shape, shape.getObjectType() == DSTemplatible.LINE ? "LineWidth" : "BorderWidth"), resolution));
		Rectangle b = shape.getBounds();
		view.setBounds(b.x - view.pad, b.y - view.pad, b.width + 2 * view.pad, b.height + 2 * view.pad);
		return view;
	}

	static class ShapeView extends TComponent implements JReportObjectRender {
		private static final long serialVersionUID = 1L;
		private DSShape shape;
		int pad;

		public void setProperty(PropertySetable obj) {
			shape = (DSShape) obj;
		}

		public void paint(Graphics g) {
			if (shape == null || !shape.getInv())
				return;
			Graphics sg = g.create();
			try {
				sg.translate(pad, pad);
				if (CCUtil.getColorPropertyByName(shape, "Background") != null)
					shape.paintInterior(sg);
				shape.paintShape(sg);
			} finally {
				sg.dispose();
			}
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

	/**
	 * Draws a background and a border whose sides, in the order top, bottom, left, right, each
	 * have their own line style, width and colour; the shadow flags are those of
	 * Painter.drawBorder.
	 */
	public static void paintBorders(Graphics g, Dimension size, Color background, int[] lines, int[] widths,
			Color[] colors, boolean shadowCorner, boolean shadowRight, boolean shadowBottom, boolean isTop,
			Color shadowColor, int shadowWidth) {
		Painter.drawBorder(g, size, background, null, 0, 0, 0, 0, 0, shadowCorner, shadowRight, shadowBottom,
				isTop, shadowColor, shadowWidth);
		if (lines == null || widths == null || colors == null)
			return;
		int sw = (shadowRight || shadowBottom) ? shadowWidth : 0;
		int w = (shadowRight ? size.width - sw : size.width) - 1;
		int h = (shadowBottom ? size.height - sw : size.height) - 1;
		for (int side = 0; side < 4; side++) {
			int style = lines[side];
			int bw = Math.max(1, widths[side]);
			if (style == Painter.LINE_NONE || widths[side] <= 0)
				continue;
			Color c = colors[side] != null ? colors[side] : Color.black;
			int half = (style == Painter.LINE_DOUBLE ? 3 * bw : bw) / 2;
			switch (side) {
			case 0:
				Painter.drawLine(g, 0, half, w, half, c, bw, style);
				break;
			case 1:
				Painter.drawLine(g, 0, h - half, w, h - half, c, bw, style);
				break;
			case 2:
				Painter.drawLine(g, half, 0, half, h, c, bw, style);
				break;
			default:
				Painter.drawLine(g, w - half, 0, w - half, h, c, bw, style);
			}
		}
	}
}
