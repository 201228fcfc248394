package jet.thinviewer;

import jet.JRStopEngineException;
import jet.datastream.DSSection;

/**
 * The container above a chart that follows the chart's links: an address, or a group value to
 * drill down to.
 */
public interface ChartDrillDownImplementor {

	public void drilldownInChart(String href, DSSection section);

	public void drilldownInChart(String group, String value, DSSection section) throws JRStopEngineException;
}
