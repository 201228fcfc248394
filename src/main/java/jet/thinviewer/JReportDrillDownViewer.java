package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSBody;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.export.util.ViewerExportingInfo;

/**
 * Viewer for one drill-down page. It keeps only content whose groupby matches its own.
 */
public class JReportDrillDownViewer extends JReportViewer {

	DSPage currentPage = null;

	public JReportDrillDownViewer(DataStream ds, String groupby) {
		super(ds);
		this.groupby = groupby;
		res = ds.getCommunicator().getResolution();
	}

	@Override
	boolean filter(String groupby) {
		// True means filtered out, which is anything whose groupby differs from this viewer's.
		return !this.groupby.equals(groupby);
	}

	/**
	 * The printable area is in report units and is converted at the data stream's resolution.
	 * Insets shift only the position, not the size.
	 */
	public void setCurPage(DSPage page) {
		this.currentPage = page;
		Insets insets = getInsets();
		Rectangle rect = page.getPrintableArea();
		Rectangle r = new Rectangle();
		r.x = Unit.convertUnitToPixel(rect.x, res) + insets.left;
		r.y = Unit.convertUnitToPixel(rect.y, res) + insets.top;
		r.width = Unit.convertUnitToPixel(rect.width, res);
		r.height = Unit.convertUnitToPixel(rect.height, res);
		viewerClient.setBounds(r);
	}

	@Override
	protected void addChild() {
		// Sections stack from y 0 in page order. An underlay section sits at the current height
		// without pushing later ones down. Each child is inserted at index 0, so later children
		// come first in component order.
		int pageHeight = 0;
		int pageCount = this.currentPage.size();
		for (int i = 0; i < pageCount; i++) {
			JRObjectResult bodyChild = this.currentPage.getObject(i);
			int objectType = bodyChild.getObjectType();
			// Objects with this bit set are handled as sections.
			if ((objectType & 0x200) == 512) {
				DSSection section = (DSSection) bodyChild;
				Rectangle r = section.getBounds();
				JReportContainer ct = (JReportContainer) createRender((JRObjectResult) section);
				ct.setExportInfo(info);
				ct.setProperty(section);
				ct.setBounds(r.x, pageHeight, r.width, r.height);
				ct.setExportInfo(new ViewerExportingInfo());
				ct.createChildren(section);
				viewerClient.add(ct, 0);
				boolean beUnderlay = ((Boolean) section.getPropertyByName(
						"Underlay").getObject()).booleanValue();
				if (!beUnderlay) {
					pageHeight += r.height;
				}
			} else if (objectType == 262177) {
				JReportBody gp = (JReportBody) createRender(bodyChild);
				gp.setProperty(bodyChild);
				gp.setBounds(((DSBody) bodyChild).getBounds());
				gp.createChildren((DSBody) bodyChild);
				viewerClient.add(gp, 0);
			}
		}
		add(viewerClient);
		validate();

		// The client only grows. If the stacked sections are taller than it, both the viewer and
		// the client grow by the difference, and the listener gets the new size.
		Dimension thisSize = viewerClient.getSize();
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

	public void drillDown(String idx, DSSection section)
			throws JRStopEngineException {
		// Without a drill-down handler this does nothing. If the section is on no page, or the
		// search fails, no card is added.
		if (drillDownImplement != null) {
			int cardIndex = -1;
			try {
				cardIndex = findPageIndex(section);
			} catch (IOException e) {
				ViewerTools.reportError(2401519, e);
				status = -1;
			}
			DSPage page = null;
			if (cardIndex != -1) {
				page = dataStream.getCommunicator()
						.getDrillDownPage(section.getDataStream().getSubIndex(),
								cardIndex, section.getRecordIndex(), section
										.getTemplateIndex(),
										((Integer) (section.getTemplate()
												.getPropertyByName("BranchIdx"))
												.getObject()).intValue(),
												section);
			}

			if (page != null) {
				drillDownImplement.addDrillDownCard(page, idx,
						section.groupValue.toString(), dataStream);
			}
		}
	}

	/**
	 * Pages are numbered from 1. Returns the first page that contains the section, or -1.
	 */
	private int findPageIndex(DSSection section) throws IOException,
			JRStopEngineException {
		int cardIndex = -1;
		int pageCount = dataStream.getCommunicator().getPageNum();
		for (int i = 1; i <= pageCount; i++) {
			DSPage page = dataStream.getPage(i);
			if (search(page, section)) {
				cardIndex = i;
				break;
			}
		}
		return cardIndex;
	}

	/**
	 * Depth-first match by equals, descending only into DSContainer children.
	 */
	private boolean search(DSContainable container, DSSection section) {
		if (container.equals(section))
			return true;

		List children = container.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.get(i);
			if (child instanceof DSContainer) {
				if (search((DSContainer) child, section))
					return true;
			}
		}
		return false;
	}

	static JReportObjectRender createRender(JRObjectResult jreportData) {
		return (JReportObjectRender) ViewerTools.createRenderer(jreportData, true);
	}
}
