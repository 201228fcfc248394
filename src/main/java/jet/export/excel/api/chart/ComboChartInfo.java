package jet.export.excel.api.chart;

/**
 * A chart of several chart types, with a second pair of axes for the types not on the primary
 * ones.
 */
public interface ComboChartInfo extends ChartInfo {

	/**
	 * Adds a chart type, on the primary value axis when valOnPrimary is true; false when the
	 * chart cannot take it.
	 */
	boolean addChartType(TypeInfo type, boolean valOnPrimary);

	boolean supportSecondCategoryXAxis();

	boolean supportSecondDateXAxis();

	boolean supportSecondValueXAxis();

	boolean supportSecondValueYAxis();

	void setSecondXAxis(CatAxisInfo axis);

	void setSecondXAxis(DateAxisInfo axis);

	void setSecondXAxis(ValAxisInfo axis);

	void setSecondYAxis(ValAxisInfo axis);

	void setSecondYAxisTitle(TitleInfo title);

	TitleInfo getSecondYAxisTitle();
}
