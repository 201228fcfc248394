package jet.datastream.exportInfo;

/**
 * Information recorded in a result file for the exporters: chart states and security deny lists.
 */
public interface ExportTimeInfo
{

	public ChartExportInfo getChartExportTimeInfo();

	public SecurityExportInfo getSecurityExportInfo();
}
