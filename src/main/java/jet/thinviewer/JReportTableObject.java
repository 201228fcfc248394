/*
 * Fills the component from a DSTableObject: each row the ExportingInfo shows becomes a
 * JReportTableRow, placed at its bounds moved up by startY and filled with its cells. Other
 * children become components of their own. A failure on one child is reported and the rest are
 * still built, but an interruption ends the loop.
 */
package jet.thinviewer;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.util.JRInterruptedException;

/**
 * A table object: its rows, each with its cells, placed where the result puts them.
 */
public class JReportTableObject extends JReportContainer {
	private static final long serialVersionUID = 1L;

	public void createChildren(DSTableObject table) {
		removeAll();
		List rows = ViewerTools.prepareChildren(table.getChildren());
		for (int i = 0; i < rows.size(); i++) {
			JRObjectResult child = (JRObjectResult) rows.get(i);
			try {
				if (child instanceof DSTableRow) {
					if (!info.isExport(child))
						continue;
					JReportTableRow row = new JReportTableRow();
					row.setExportInfo(info);
					row.setProperty(child);
					Rectangle r = ((DSTableRow) child).getBounds();
					// Row bounds become relative to this container's top.
					r.y -= startY;
					row.setBounds(r);
					row.createChildren((DSTableRow) child);
					add(row);
				} else {
					Object comp = createComponent(child);
					if (comp != null)
						add((Component) comp);
				}
			} catch (JRInterruptedException e) {
				throw e;
			} catch (Exception e) {
				ViewerTools.reportError(2401503, e);
			}
		}
	}
}
