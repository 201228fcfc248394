package jet.thinviewer;

import jet.JRStopEngineException;
import jet.datastream.DSSection;

/**
 * The container above a chart that follows the chart's links: an address, or a group value to
 * drill down to.
 */
public interface ChartDrillDownImplementor {

	public void drilldownInChart(String href, DSSection section);

	/** Drills down on the category of the series (null for a chart of one group). */
	public void drilldownInChart(String category, String series, DSSection section) throws JRStopEngineException;
}
