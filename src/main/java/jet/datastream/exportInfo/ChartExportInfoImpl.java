package jet.datastream.exportInfo;

import java.io.DataInput;
import java.io.IOException;
import java.util.Hashtable;

import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;

/**
 * Layout of read: an int count, then for each chart a UTF id and its
 * ChartExportTimeInfoImpl.
 */
public class ChartExportInfoImpl implements ChartExportInfo
{
	private Hashtable chartInfos = new Hashtable();

	private ConditionalExportTimeInfo conditionalInfo = null;

	public void clear()
	{
		chartInfos.clear();
		if(conditionalInfo != null)
			conditionalInfo.clear();
	}

	public Hashtable getChartExportTimeInfo()
	{
		return chartInfos;
	}

	/**
	 * null when the chart has no recorded state
	 */
	public ChartExportTimeInfo getChartExportTimeInfo(String chartID)
	{
		if(chartID == null)
			return null;
		return (ChartExportTimeInfo)chartInfos.get(chartID);
	}

	public ConditionalExportTimeInfo getConditionalChartExportInfo()
	{
		if(conditionalInfo == null)
			conditionalInfo = new ConditionalExportTimeInfo();
		return conditionalInfo;
	}

	public void setConditionalChartExportInfo(ConditionalExportTimeInfo info)
	{
		conditionalInfo = info;
	}

	public void read(DataInput in, int version) throws IOException
	{
		int count = in.readInt();
		for(int i = 0; i < count; i++)
		{
			String id = in.readUTF();
			ChartExportTimeInfoImpl info = new ChartExportTimeInfoImpl();
			info.read(in);
			chartInfos.put(id, info);
		}
	}

	/**
	 * Older result files keep the same layout inside the block header.
	 */
	public void readLayoutInfo(DataInput in, int version) throws IOException
	{
		read(in, version);
	}
}
