package chart.data;

import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data set of one value per series and category: bar, bench, line, area, pie, radar and gauge
 * charts. Each value list yields one series per model series. getOriginValue gives the value as
 * read; getValue gives the value as drawn, which for a stacked type is the running sum over the
 * series of the category, and for a 100% stacked type that sum in percent of the category's
 * absolute total.
 */
public class Chart1DDataSet extends ChartDataSet {

	double min, max;
	ChartShowValueCondition[] conditions;
	/** The drawn values, [series][category]. */
	private Number[][] values;

	public Chart1DDataSet(ChartDataSetModel model, List data, ChartDataSetInfo dataSetRequest) {
		super(model, dataSetRequest);
		this.data = data;
	}

	public void initDataSeries() {
		int seriesCount = model.getSeriesCount();
		int categoryCount = model.getCategoryCount();
		ChartValueMap valueMap = model.getValueMap();
		dataSeriesList = new ArrayList();
		for (int v = 0; data != null && v < data.size(); v++) {
			List valueList = (List) data.get(v);
			for (int s = 0; s < seriesCount; s++) {
				Chart1DDataSeries series = new Chart1DDataSeries();
				List cats = s < valueList.size() ? (List) valueList.get(s) : null;
				for (int c = 0; c < categoryCount; c++) {
					Object o = cats != null && c < cats.size() ? cats.get(c) : null;
					series.addValue(toNumber(valueMap, o));
				}
				dataSeriesList.add(series);
			}
		}
		buildValues();
	}

	static Number toNumber(ChartValueMap map, Object o) {
		try {
			return map.getValue(o);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void buildValues() {
		int rows = getSeriesSize();
		int cols = getCategorySize();
		int subType = ChartTypeInfo.getSubType(dataSetInfo.chartType);
		int primType = ChartTypeInfo.getPrimType(dataSetInfo.chartType);
		boolean stackable = primType <= 3;
		values = new Number[rows][cols];
		for (int k = 0; k < cols; k++) {
			double sum = 0;
			double total = getAbsoluteValueSumOfCategory(k);
			for (int i = 0; i < rows; i++) {
				Number n = getOriginValue(i, k);
				if (!stackable || subType == 512 || subType == 768) {
					values[i][k] = n;
					continue;
				}
				if (n != null)
					sum += subType == 256 ? Math.abs(n.doubleValue()) : n.doubleValue();
				if (n == null)
					values[i][k] = null;
				else if (subType == 256)
					values[i][k] = Double.valueOf(total == 0 ? 0 : sum * 100 / total);
				else
					values[i][k] = Double.valueOf(sum);
			}
		}
	}

	/** The range of the drawn values, with 0 always inside it. */
	public void calculateMinMax() {
		min = max = 0;
		if (dataSetInfo.rangeType != 0 || values == null)
			return;
		for (int i = 0; i < values.length; i++)
			for (int k = 0; k < values[i].length; k++)
				if (values[i][k] != null) {
					double d = values[i][k].doubleValue();
					min = Math.min(min, d);
					max = Math.max(max, d);
				}
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public Chart1DDataSeries getSeries(int seriesIndex) {
		return (Chart1DDataSeries) dataSeriesList.get(seriesIndex);
	}

	public Number getOriginValue(int seriesIndex, int categoryIndex) {
		if (seriesIndex < 0 || seriesIndex >= getSeriesSize())
			return null;
		return getSeries(seriesIndex).getValue(categoryIndex);
	}

	public Number getValue(int seriesIndex, int categoryIndex) {
		if (values == null || seriesIndex < 0 || seriesIndex >= values.length || categoryIndex < 0
				|| categoryIndex >= values[seriesIndex].length)
			return null;
		return values[seriesIndex][categoryIndex];
	}

	protected Number getConditionValue(int seriesIndex, int categoryIndex) {
		return getOriginValue(seriesIndex, categoryIndex);
	}

	/** The raw value of an item as text, null when it has none. */
	public Object getStringValues(int seriesIndex, int categoryIndex) {
		Number n = getOriginValue(seriesIndex, categoryIndex);
		return n == null ? null : model.getValueMap().getValueForString(n);
	}

	public String getFormatedHintValue(int seriesIndex, int categoryIndex) {
		return getFormatedHintValue(getOriginValue(seriesIndex, categoryIndex));
	}

	/** True where an item has no value, [series][category]. */
	public boolean[][] isNullValue() {
		int rows = getSeriesSize();
		int cols = getCategorySize();
		boolean[][] b = new boolean[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int k = 0; k < cols; k++)
				b[i][k] = getOriginValue(i, k) == null;
		return b;
	}

	public double getAbsoluteValueSum() {
		double sum = 0;
		for (int k = 0; k < getCategorySize(); k++)
			sum += getAbsoluteValueSumOfCategory(k);
		return sum;
	}

	public double getAbsoluteValueSumOfCategory(int categoryIndex) {
		double sum = 0;
		for (int i = 0; i < getSeriesSize(); i++) {
			Number n = getOriginValue(i, categoryIndex);
			if (n != null)
				sum += Math.abs(n.doubleValue());
		}
		return sum;
	}

	public double getAbsoluteValueSumOfSeries(int seriesIndex) {
		double sum = 0;
		for (int k = 0; k < getCategorySize(); k++) {
			Number n = getOriginValue(seriesIndex, k);
			if (n != null)
				sum += Math.abs(n.doubleValue());
		}
		return sum;
	}

	/**
	 * A pie names its slices by category. The other types name each series by its series name, by
	 * its show value name when the chart has no series, or by both when it has several values.
	 */
	public List getLegendSeriesLabels() {
		return legendLabels(false);
	}

	public List getFilterLegendSeriesLabels() {
		return legendLabels(true);
	}

	private List legendLabels(boolean filtered) {
		List list = new ArrayList();
		if (ChartTypeInfo.getPrimType(dataSetInfo.chartType) == 4) {
			for (int k = 0; k < getCategorySize(); k++)
				list.add(filtered ? model.getFilteredCategoryName(k) : String.valueOf(model.getCategoryName(k)));
			return list;
		}
		int seriesCount = Math.max(1, model.getSeriesCount());
		String[] names = getValuesName();
		int groups = data == null ? 0 : data.size();
		for (int i = 0; i < getSeriesSize(); i++) {
			int v = i / seriesCount;
			String valueName = names != null && v < names.length ? names[v] : "Series" + (v + 1);
			if (model.isOneGroup())
				list.add(valueName);
			else {
				String s = filtered ? model.getFilteredSeriesName(i % seriesCount)
						: String.valueOf(model.getSeriesName(i % seriesCount));
				list.add(groups > 1 ? valueName + " " + s : s);
			}
		}
		return list;
	}

	public void setChartConditions(ChartPlatform platform) {
		if (platform.getShowValueConditions() == null)
			return;
		int start = getShowValueBeginIndex();
		int end = getShowValueEndIndex();
		conditions = new ChartShowValueCondition[Math.max(0, end - start)];
		String[][] infos = model.getAllShowValue();
		int type = dataSetInfo.getChartType();
		int axis = dataSetInfo.getAxisInfo();
		for (int i = start, k = 0; i < end && infos != null && i < infos.length; i++, k++) {
			int valueIndex = Integer.parseInt(infos[i][0]);
			ChartShowValueInfo info = new ChartShowValueInfo(valueIndex, type, axis, infos[i][1]);
			conditions[k] = platform.getShowValueConditions().getShowValueCondition(info);
		}
	}

	public ChartShowValueCondition getCondition(int seriesIndex, int categoryIndex) {
		if (conditions == null)
			return null;
		int index = seriesIndex / (model.getSeriesCount() == 0 ? 1 : model.getSeriesCount());
		return index >= 0 && index < conditions.length ? conditions[index] : null;
	}
}
