/*
 * Reading the list pairs yields a series for each pair and model series, so series index i belongs
 * to pair i / seriesCount and model series i % seriesCount. init in ChartDataSet runs
 * initDataSeries and then calculateMinMax, so the ranges hold only after the series exist.
 * setChartConditions must run before initCondition, which matches each item against its condition
 * using the y value.
 */
package chart.data;

import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data set of an x and a y value per series and category: scatter charts. The value lists are
 * read in pairs, x then y, and each pair yields one series per model series.
 */
public class Chart2DDataSet extends ChartDataSet {

	/**
	 * Each range starts at 0, so 0 always lies inside it, and all four stay 0 when rangeType is
	 * not 0.
	 */
	double minX, maxX, minY, maxY;
	/**
	 * One condition per show value of this data set, at k = show value index minus the begin
	 * index; null when the platform has no show value conditions.
	 */
	ChartShowValueCondition[] conditions;

	public Chart2DDataSet(ChartDataSetModel model, List data, ChartDataSetInfo dataSetRequest) {
		super(model, dataSetRequest);
		this.data = data;
	}

	/**
	 * A lone value list is taken as y, with the category numbers 1, 2, ... as x.
	 */
	public void initDataSeries() {
		int seriesCount = model.getSeriesCount();
		int categoryCount = model.getCategoryCount();
		ChartValueMap valueMap = model.getValueMap();
		dataSeriesList = new ArrayList();
		int size = data == null ? 0 : data.size();
		// Steps two lists at a time; with three lists, the pairs are (0, 1) and (2, none), so the
		// last list becomes y against the x values 1, 2, 3...
		for (int g = 0; g < size; g += 2) {
			List listX = (List) data.get(g);
			List listY = g + 1 < size ? (List) data.get(g + 1) : null;
			for (int s = 0; s < seriesCount; s++) {
				Chart2DDataSeries series = new Chart2DDataSeries();
				for (int c = 0; c < categoryCount; c++) {
					if (listY == null) {
						series.addValue(Integer.valueOf(c + 1), Chart1DDataSet.toNumber(valueMap, item(listX, s, c)));
					} else {
						series.addValue(Chart1DDataSet.toNumber(valueMap, item(listX, s, c)),
								Chart1DDataSet.toNumber(valueMap, item(listY, s, c)));
					}
				}
				dataSeriesList.add(series);
			}
		}
	}

	/**
	 * Gives null for a missing series list, a null category list or a category past its end, so
	 * short lists leave null values rather than failing.
	 */
	private static Object item(List list, int s, int c) {
		if (list == null || s >= list.size())
			return null;
		List cats = (List) list.get(s);
		return cats != null && c < cats.size() ? cats.get(c) : null;
	}

	public void calculateMinMax() {
		minX = maxX = minY = maxY = 0;
		if (dataSetInfo.rangeType != 0)
			return;
		for (int i = 0; i < getSeriesSize(); i++) {
			for (int k = 0; k < getCategorySize(); k++) {
				Number x = getX(i, k);
				Number y = getY(i, k);
				if (x != null) {
					minX = Math.min(minX, x.doubleValue());
					maxX = Math.max(maxX, x.doubleValue());
				}
				if (y != null) {
					minY = Math.min(minY, y.doubleValue());
					maxY = Math.max(maxY, y.doubleValue());
				}
			}
		}
	}

	public double getXMin() {
		return minX;
	}

	public double getXMax() {
		return maxX;
	}

	/**
	 * getMin and getMax give the y range; the x range comes from getXMin and getXMax.
	 */
	public double getMin() {
		return minY;
	}

	public double getMax() {
		return maxY;
	}

	public Chart2DDataSeries getSeries(int seriesIndex) {
		return (Chart2DDataSeries) dataSeriesList.get(seriesIndex);
	}

	public Number getX(int seriesIndex, int categoryIndex) {
		return getSeries(seriesIndex).getX(categoryIndex);
	}

	public Number getY(int seriesIndex, int categoryIndex) {
		return getSeries(seriesIndex).getY(categoryIndex);
	}

	/**
	 * The y value picks the branch of the item's condition.
	 */
	protected Number getConditionValue(int seriesIndex, int categoryIndex) {
		return getY(seriesIndex, categoryIndex);
	}

	public List getLegendSeriesLabels() {
		return labels(false);
	}

	public List getFilterLegendSeriesLabels() {
		return labels(true);
	}

	private List labels(boolean filtered) {
		List list = new ArrayList();
		int seriesCount = Math.max(1, model.getSeriesCount());
		for (int i = 0; i < getSeriesSize(); i++) {
			// Without a series field, i counts across all pairs, so the labels run Series1,
			// Series2, ... over every series.
			if (model.isOneGroup())
				list.add("Series" + (i + 1));
			else
				list.add(filtered ? model.getFilteredSeriesName(i % seriesCount)
						: String.valueOf(model.getSeriesName(i % seriesCount)));
		}
		return list;
	}

	public void setChartConditions(ChartPlatform platform) {
		if (platform.getShowValueConditions() == null)
			return;
		int start = getShowValueBeginIndex();
		int end = getShowValueEndIndex();
		// Sized by the show value range; the loop stops at the end of infos, so any slots past it
		// stay null.
		conditions = new ChartShowValueCondition[Math.max(0, end - start)];
		String[][] infos = model.getAllShowValue();
		for (int i = start, k = 0; i < end && infos != null && i < infos.length; i++, k++) {
			ChartShowValueInfo info = new ChartShowValueInfo(Integer.parseInt(infos[i][0]),
					dataSetInfo.getChartType(), dataSetInfo.getAxisInfo(), infos[i][1]);
			conditions[k] = platform.getShowValueConditions().getShowValueCondition(info);
		}
	}

	public ChartShowValueCondition getCondition(int seriesIndex, int categoryIndex) {
		if (conditions == null)
			return null;
		// Series index divided by the model series count; with 3 series, index 4 gives condition
		// 1, and an index past the array gives null.
		int index = seriesIndex / (model.getSeriesCount() == 0 ? 1 : model.getSeriesCount());
		return index >= 0 && index < conditions.length ? conditions[index] : null;
	}
}
