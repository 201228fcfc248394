package jet.datastream.exportInfo;

/**
 * The state a chart had when the result was saved: scroll bar, legend scroll and motion settings.
 */
public interface ChartExportTimeInfo
{
	/**
	 * start and end of the scroll bar, null when the chart has none
	 */
	public float[] getScrollBarInfo();

	public void setScrollBarInfo(float[] info);

	public int getLegendStartIndex();

	public boolean IsShowAllBubbles();

	public boolean isShowLines();

	public String getMotionValue();

	public String getChartRealTimeData();
}
