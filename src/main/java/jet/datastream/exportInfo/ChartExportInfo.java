package jet.datastream.exportInfo;

import java.io.DataInput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;

/**
 * The export-time states of the charts of a result, keyed by chart id.
 */
public interface ChartExportInfo
{
	public void clear();

	/**
	 * chart id to ChartExportTimeInfo
	 */
	public Hashtable getChartExportTimeInfo();

	public ConditionalExportTimeInfo getConditionalChartExportInfo();

	public void setConditionalChartExportInfo(ConditionalExportTimeInfo info);

	public void read(DataInput in, int version) throws IOException, JRStopEngineException;

	public void readLayoutInfo(DataInput in, int version) throws IOException;

}
