/*
 * Holds the chart and security export info objects, creating each on first request and returning
 * that same instance afterwards; clear resets only the chart info, and only once it exists.
 */
package jet.datastream.exportInfo;

public class ExportTimeInfoImpl implements ExportTimeInfo
{
	ChartExportInfo chartExportInfo = null;
	public void clear()
	{
		if(chartExportInfo!=null)
		{
			chartExportInfo.clear();
		}
	}	
	public ChartExportInfo getChartExportTimeInfo()
	{
		if(chartExportInfo == null)
		{
			chartExportInfo = new ChartExportInfoImpl();
		}
		return chartExportInfo;
	}
	
	private SecurityExportInfo securityExportInfo = null;
	public SecurityExportInfo getSecurityExportInfo()
	{
		if (securityExportInfo == null)
		{
			securityExportInfo = new SecurityExportInfoImply();
		}
		return securityExportInfo;
	}
}
