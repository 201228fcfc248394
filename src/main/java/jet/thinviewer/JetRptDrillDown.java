package jet.thinviewer;

import jet.datastream.DSPage;
import jet.datastream.DataStream;

/**
 * Shows the pages that a drill-down or a table of contents opens, each on a card of its own.
 */
public interface JetRptDrillDown {

	public void addDrillDownCard(DSPage page, String tableID, String parameters, DataStream stream);
}
