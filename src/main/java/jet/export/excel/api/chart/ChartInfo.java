package jet.export.excel.api.chart;

/**
 * A chart: its chart types, title, axes and their titles, legend, plot area and chart area.
 */
public interface ChartInfo {

	TypeInfo[] getTypeList();

	boolean isComboChart();

	void setWidthAndHeight(float width, float height);

	void setChartAreaInfo(ChartAreaInfo area);

	void setChartPlotInfo(ChartPlotAreaInfo plotArea);

	void setChartLegend(LegendInfo legend);

	void setChartTitle(TitleInfo title);

	TitleInfo getChartTitle();

	void setXAxisTitle(TitleInfo title);

	TitleInfo getXAxisTitle();

	void setYAxisTitle(TitleInfo title);

	TitleInfo getYAxisTitle();

	/**
	 * Adds a free text box; false when the chart cannot take it.
	 */
	boolean addTextBox(TitleInfo text);

	void setIsShowDataTable(boolean show);

	boolean supportCategoryXAxis();

	boolean supportDateXAxis();

	boolean supportValueXAxis();

	boolean supportValueYAxis();

	void setXAxisInfo(CatAxisInfo axis);

	void setXAxisInfo(DateAxisInfo axis);

	void setXAxisInfo(ValAxisInfo axis);

	void setYAxisInfo(ValAxisInfo axis);
}
