/*
 * Renders one page of a data stream for a drill-down restricted to the group-by value given at
 * construction. setCurPage stores the page and sizes the client area, and addChild then renders
 * that page. setCurPage must be called first.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.export.util.ViewerExportingInfo;

public class JReportDrillDownViewer extends JReportViewer {

	DSPage currentPage = null;

	public JReportDrillDownViewer(DataStream ds, String groupby) {
		super(ds);
		this.groupby = groupby;
		res = ds.getCommunicator().getResolution();
	}

	@Override
	boolean filter(String groupby) {
		// True for every group-by value except the stored one.
		return !this.groupby.equals(groupby);
	}

	public void setCurPage(DSPage page) {
		this.currentPage = page;
		Insets insets = getInsets();
		Rectangle rect = page.getPrintableArea();
		Rectangle r = new Rectangle();
		// The printable area is in report units; it is converted to pixels and offset by the
		// insets.
		r.x = Unit.convertUnitToPixel(rect.x, res) + insets.left;
		r.y = Unit.convertUnitToPixel(rect.y, res) + insets.top;
		r.width = Unit.convertUnitToPixel(rect.width, res);
		r.height = Unit.convertUnitToPixel(rect.height, res);
		viewerClient.setBounds(r);
	}

	@Override
	protected void addChild() {
		int pageHeight = 0;
		int pageCount = this.currentPage.size();
		for (int i = 0; i < pageCount; i++) {
			JRObjectResult bodyChild = this.currentPage.getObject(i);
			int objectType = bodyChild.getObjectType();
			// Objects with the 0x200 bit set are stacked top to bottom at pageHeight; an underlay
			// section does not advance it, so the next section overlaps it.
			if ((objectType & 0x200) == 512) {
				DSSection section = (DSSection) bodyChild;
				Rectangle r = section.getBounds();
				JReportContainer ct = (JReportContainer) createRender((JRObjectResult) section);
				ct.setExportInfo(info);
				ct.setProperty(section);
				ct.setBounds(r.x, pageHeight, r.width, r.height);
				// Children are built with a fresh ViewerExportingInfo, not the viewer's own info.
				ct.setExportInfo(new ViewerExportingInfo());
				ct.createChildren(section);
				viewerClient.add(ct, 0);
				boolean beUnderlay = ((Boolean) section.getPropertyByName(
						"Underlay").getObject()).booleanValue();
				if (!beUnderlay) {
					pageHeight += r.height;
				}
			} else if (objectType == DSTemplatible.REPORT_BODY) {
				JReportBody gp = (JReportBody) createRender(bodyChild);
				gp.setProperty(bodyChild);
				gp.setBounds(((DSBody) bodyChild).getBounds());
				gp.createChildren((DSBody) bodyChild);
				viewerClient.add(gp, 0);
			}
		}
		add(viewerClient);
		validate();

		Dimension thisSize = viewerClient.getSize();
		// When the stacked sections are taller than the client, the viewer and the client both
		// grow: client 500, pageHeight 650 adds 150.
		if (pageHeight > thisSize.height) {
			Dimension oldSize = getSize();
			setSize(oldSize.width, oldSize.height + pageHeight
					- thisSize.height);
			viewerClient.setSize(thisSize.width, pageHeight);
			if (sizeChangedListener != null)
				sizeChangedListener.viewerSizeChanged(getSize());
		}
		status = 4;
	}

	static JReportObjectRender createRender(JRObjectResult jreportData) {
		return (JReportObjectRender) ViewerTools.createRenderer(jreportData, true);
	}
}
