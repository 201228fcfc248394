package chart;

/**
 * Names one show value of a chart: its value type, the chart type it is drawn with, the Y axis
 * it belongs to (0 first, 1 second), its data format and its display name.
 */
public class ChartShowValueInfo
{
	private int valueType;
	private int chartType;
	private int aixsType;
	private String dataFormat;
	private String display;
	private String valueOrignName;

	public ChartShowValueInfo(int valueType, int chartType, int aixsType, String display)
	{
		this(valueType, chartType, aixsType, null, display);
	}

	public ChartShowValueInfo(int valueType, int chartType, int aixsType, String dataFormat, String display)
	{
		this.valueType = valueType;
		this.chartType = chartType;
		this.aixsType = aixsType;
		this.dataFormat = dataFormat;
		this.display = display;
	}

	public int getValueType() { return valueType; }
	public int getChartType() { return chartType; }
	public int getAixsType() { return aixsType; }
	public String getDataFormat() { return dataFormat; }
	public String getDisplay() { return display; }
	public void setValueOrignName(String valueOrignName) { this.valueOrignName = valueOrignName; }

	/**
	 * The same show value: same value type, chart type, axis and display name.
	 */
	public boolean isEqual(ChartShowValueInfo o)
	{
		if (o == null)
			return false;
		return valueType == o.valueType && chartType == o.chartType && aixsType == o.aixsType
				&& (display == null ? o.display == null : display.equals(o.display));
	}
}
