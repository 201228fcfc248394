/*
 * Turns a data-stream container into a tree of viewer components. setProperty reads the
 * container's fill pattern or background, its resolution and its start Y offset. createChildren
 * then clears the old children and passes each prepared child to createComponent, which places the
 * child relative to this container and recurses into nested containers. setProperty must run
 * before createChildren, because child placement uses the resolution and startY it stores.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.List;

import jet.connect.Record;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSPolyLine;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ViewerExportingInfo;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;
import jet.util.image.ImageResource;

public class JReportContainer extends TContainer implements
		JReportObjectRender, JReportContainerable {
	private static final long serialVersionUID = 1L;

	/**
	 * Top of this container in pixels, subtracted from the y of any child that has no start offset
	 * of its own.
	 */
	protected int startY = 0;
	protected int resolution;

	// 缩放系数
	private double zoomX = 1.0d;
	private double zoomY = 1.0d;

	private FillPatternProperties fillProp;

	protected boolean isLCView;
	protected ExportingInfo info = new ViewerExportingInfo();
	protected ExportAuxInfo auxinfo = null;

	public JReportContainer() {
	}

	/**
	 * The argument is cast to both JRObjectResult and DSContainer, so other PropertySetable types
	 * fail with ClassCastException. Sections, table rows and bodies keep a fill pattern; anything
	 * else paints its Background color when one is set, or has erasing turned off.
	 */
	public void setProperty(PropertySetable setable) {
		if (setable instanceof DSSection || setable instanceof DSTableRow
				|| setable instanceof DSBody)
			fillProp = FillPatternAdapter
					.ConvertProperties((JRObjectResult) setable);
		else {
			Color color = getColorPropertyByName(((JRObjectResult) setable),
					"Background");
			if (color != null) {
				this.setBackground(color);
				setEraser(true);
			} else
				setEraser(false);
		}
		// Resolution is read first because the startY conversion on the next step depends on it.
		resolution = ((JRObjectResult) setable).getResolution();
		startY = Unit.convertUnitToPixel(
				((DSContainer) setable).getStartYPos(), resolution);
	}

	public void setProperty(PropertySetable setable, Record record) {
	}

	public void createChildren(DSContainer container) {
		removeAll();
		List children = ViewerTools.prepareChildren(container.getChildren());
		int count = children.size();
		for (int i = 0; i < count; i++) {
			JRObjectResult child = (JRObjectResult) children.get(i);
			JRObjectRender component = null;
			// Interruption is logged and rethrown, so it ends the whole loop; any other failure is
			// reported and only that child is skipped.
			try {
				component = createComponent(child);
			} catch (JRInterruptedException e) {
				if (JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E,"JRInterruptedException",e);
				}
				throw e;
			} catch (Exception e) {
				ViewerTools.reportError(2401503, e);
			}
			if (component != null)
				add((Component) component);
		}
	}

	protected JRObjectRender createComponent(JRObjectResult result) {
		// false once the result was reached through a reference
		boolean set = true;
		// Follows a chain of references to the data at its end.
		while (result instanceof DSReference) {
			result = ((DSReference) result).getRefData();
			set = false;
		}
		if (!info.isExport(result))
			return null;

		JReportObjectRender render = JReportViewer.createRender(result);
		if (render != null) {
			// Polylines return early with only their properties and resolution set, and get no
			// bounds.
			if (result instanceof DSPolyLine) {
				((JReportAreaLine) render).setProperty((DSPolyLine) result);
				((JReportAreaLine) render).setResolution(resolution);
				return render;
			}
			JRVisiableResult vis = (JRVisiableResult) result;
			if (vis.getObjectType() == DSTemplatible.AREA_DBFIELD
					|| vis.getObjectType() == DSTemplatible.AREA_LABEL
					|| vis.getObjectType() == DSTemplatible.MAP_TEXTFIELD) {
				((JReportField) render).setZoom(zoomX,
						zoomY);
			}

			render.setExportInfo(info);
			render.setProperty(vis);
			Rectangle tb = vis.getBounds();
			int h = 0;
			// A child with its own start Y and a section-like parent is placed at its offset
			// inside that parent, converted to pixels; otherwise it goes to the top. A child
			// without one is shifted up by startY, so y 60 with startY 40 becomes 20.
			if (vis.getStartYPos() != 0) {
				if (vis instanceof DSSection || vis instanceof DSSubReport) {
					JRObjectResult prt = (JRObjectResult) vis.getParent();
					if (prt.getObjectType() == DSTemplatible.SECTION_OBJECT
							|| (prt.getObjectType() == DSTemplatible.SUB_REPORT && CCUtil
									.getBooleanPropertyByName(vis, "Embedded"))
							|| (prt.getObjectType() & 0x200) == 512)
						h = Math.max(0, vis.getY()
								- ((JRVisiableResult) prt).getStartYPos());
				}
				if (h > 0)
					tb.y = Unit.convertUnitToPixel(h, resolution);
				else
					tb.y = 0;
			} else
				tb.y -= startY;

			// Direct children are clipped to this container's bottom: a container height of 100, y
			// of 80 and height of 50 give a height of 20. Data reached through a reference keeps
			// its full height.
			if (set)
				tb.height = Math.min(getBounds().height - tb.y, tb.height);

			if (render instanceof JReportParagraph)
				((JReportParagraph) render).setActualSize(tb);
			else if (render instanceof JReportParagraphText)
				((Component) render).setBounds(tb);
			else if (render instanceof JReportChartHeatMapGroupRect) {
				// Heat map cells are grown by one pixel in each direction before placement.
				tb.width++;
				tb.height++;
				((Component) render).setBounds(tb);
			} else if (!(render instanceof JReportChartPlatform))
				((Component) render).setBounds(tb);

			// Nested containers build their own children, but areas do not; tables build theirs
			// below, after chart platforms have received their bounds.
			if (vis instanceof DSContainer
					&& !(vis instanceof DSArea)
					&& !(render instanceof JReportTableObject))
				((JReportContainerable) render)
						.createChildren((DSContainer) vis);

			if (render instanceof JReportChartPlatform)
				((Component) render).setBounds(tb);
			if (render instanceof JReportTableObject)
				((JReportTableObject) render)
						.createChildren((DSTableObject) vis);

		} else {
			// With no renderer, null is returned, and the miss is traced for every kind except
			// groups.
			if (!(result instanceof DSGroup)) {
				if (JRLog.isTrace(JRLog.I))
					JRLog.trace(JRLog.I, 2401518, result);
			}
		}
		return (JRObjectRender) render;
	}

	public FillPatternProperties getFillProp() {
		return fillProp;
	}

	/**
	 * These protected lookups delegate to CCUtil; the image lookup returns null when no resource
	 * exists.
	 */
	protected Color getColorPropertyByName(JRObjectResult tr, String name) {
		return CCUtil.getColorPropertyByName(tr, name);
	}

	protected boolean getBooleanPropertyByName(JRObjectResult tr, String name) {
		return CCUtil.getBooleanPropertyByName(tr, name);
	}

	protected int getIntPropertyByName(JRObjectResult tr, String name) {
		return CCUtil.getIntPropertyByName(tr, name);
	}

	protected Image getImagePropertyByName(JRObjectResult tr, String name) {
		ImageResource resource = CCUtil.getImagePropertyByName(tr, name);
		if (resource == null)
			return null;
		return resource.getImage();
	}

	protected String getStringPropertyByName(JRObjectResult tr, String name) {
		return CCUtil.getStringPropertyByName(tr, name);
	}

	public void setauxinfo(ExportAuxInfo auxinfo2) {
		this.auxinfo = auxinfo2;
	}

	public void setLcView(boolean isLCView2) {
		this.isLCView = isLCView2;
	}

	public void getAuxinfo() {
	}

	public void setExportInfo(ExportingInfo info2) {
		this.info = info2;
	}
}
