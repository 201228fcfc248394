package chart.data;

import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one chart type of a chart: the value lists of its show values, each a list per
 * series of a list per category, turned into series (one per show value and series) by
 * initDataSeries.
 */
public abstract class ChartDataSet {

	protected ChartDataSetModel model;
	protected ChartDataSetInfo dataSetInfo;
	/** The raw value lists of this data set: data.get(value).get(series).get(category). */
	protected List data;
	/** The series, show value by show value. */
	protected List dataSeriesList = new ArrayList();
	private int showValueBeginIndex;
	private int showValueEndIndex;
	private String[] valuesName;
	private ChartShowValueSubCondition[][] subConditions;

	public ChartDataSet(ChartDataSetModel model, ChartDataSetInfo dataSetRequest) {
		this.model = model;
		this.dataSetInfo = dataSetRequest;
	}

	/** Builds dataSeriesList from data. */
	public abstract void initDataSeries();

	public abstract void calculateMinMax();

	public abstract double getMin();

	public abstract double getMax();

	public abstract List getLegendSeriesLabels();

	public abstract List getFilterLegendSeriesLabels();

	public abstract void setChartConditions(ChartPlatform platform);

	public abstract ChartShowValueCondition getCondition(int seriesIndex, int categoryIndex);

	/** Builds the series and the value range. */
	public void init() {
		initDataSeries();
		calculateMinMax();
	}

	public ChartDataSetInfo getChartDataSetInfo() {
		return dataSetInfo;
	}

	public ChartDataSetModel getChartDataSetModel() {
		return model;
	}

	public int getSeriesSize() {
		return dataSeriesList == null ? 0 : dataSeriesList.size();
	}

	public int getCategorySize() {
		return model.getCategoryCount();
	}

	/** The series at the index of the series list. */
	public Object getSeries(int index) {
		return dataSeriesList.get(index);
	}

	public int getShowValueBeginIndex() {
		return showValueBeginIndex;
	}

	public int getShowValueEndIndex() {
		return showValueEndIndex;
	}

	void setShowValueIndex(int begin, int end) {
		this.showValueBeginIndex = begin;
		this.showValueEndIndex = end;
	}

	public void setValuesName(String[] values, int start, int end) {
		if (values == null)
			return;
		valuesName = new String[Math.max(0, Math.min(end, values.length) - start)];
		for (int i = 0; i < valuesName.length; i++)
			valuesName[i] = values[start + i];
	}

	public String[] getValuesName() {
		return valuesName;
	}

	/**
	 * A copy of the outer list, so that padding it leaves the model's lists alone.
	 */
	protected List convertSubListToArrayList(List list) {
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	/** The value drawn for an item, used to pick its sub condition; null when there is none. */
	protected Number getConditionValue(int seriesIndex, int categoryIndex) {
		return null;
	}

	/**
	 * Finds, for every item, the branch of its show value condition that takes it (by the item's
	 * value or by its expression index). Run after setChartConditions.
	 */
	public void initCondition() {
		int rows = getSeriesSize();
		int cols = getCategorySize();
		int seriesCount = Math.max(1, model.getSeriesCount());
		subConditions = new ChartShowValueSubCondition[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int k = 0; k < cols; k++) {
				ChartShowValueCondition c = getCondition(i, k);
				Number v = getConditionValue(i, k);
				if (c != null)
					subConditions[i][k] = c.getSubCondition(i % seriesCount, k, v);
			}
		}
	}

	public ChartShowValueSubCondition getSubCondition(int seriesIndex, int categoryIndex) {
		if (subConditions == null || seriesIndex < 0 || seriesIndex >= subConditions.length)
			return null;
		ChartShowValueSubCondition[] r = subConditions[seriesIndex];
		return categoryIndex < 0 || categoryIndex >= r.length ? null : r[categoryIndex];
	}

	public String getFormatedHintValue(Object value) {
		return model.getFormatedHintValue(value);
	}

	public String getFormatedHintStringValue(Object value) {
		return value == null ? "" : value.toString();
	}

	public String getFormatedHintCategoryValue(Object category, int index) {
		return model.formatCategory(category, index);
	}

	public String getFormatedHintSeriesValue(Object series, int index) {
		return model.formatSeries(series, index);
	}
}
