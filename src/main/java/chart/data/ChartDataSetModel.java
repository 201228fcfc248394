package chart.data;

import chart.ChartDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a chart: the category names, the series names and the value cube
 * (data.get(value).get(series).get(category)), cut to the data window, reversed or swapped as set,
 * and split into one data set per chart type by the separating index.
 */
public class ChartDataSetModel {

	/** Percentages that make up the sample data of a chart without data. */
	public static final int[] sampleWPercents = {35, 55, 40, 70, 50, 65, 45, 60};
	public static final int[] sampleXPercents = {20, 45, 30, 60, 40, 55, 35, 50};
	public static final int[] sampleYPercents = {80, 95, 70, 90, 75, 85, 65, 88};
	public static final int[] sampleZPercents = {50, 70, 45, 80, 60, 75, 55, 72};

	private List origCategories;
	private List origSeries;
	private List origData;
	private ChartValueMap valueMap;
	private ChartDataSetInfo[] datasetInfos;
	private int[] separatingIndex;

	private List categories = new ArrayList();
	private List series = new ArrayList();
	private List data = new ArrayList();
	private boolean oneGroup = true;
	private List chartDataSets = new ArrayList();

	private int categoryStart, seriesStart, categoryEnd, seriesEnd;
	private boolean reverseSeries, reverseCategory, swapGroup, detail;
	private boolean canSwapGroups = true;
	private boolean turnedXZ;

	private ChartDataFilter categoryFilter, seriesFilter, primFilter, secFilter, hintFilter;
	private String[] valuesName;
	private List orignValuesName;
	private String[][] allShowValue;
	private int[] indexValueTypes;
	private String categoryName, seriesName;
	private int valueSqlType = -1, categorySqlType = -1, seriesSqlType = -1;
	private List motionChartDataCubeList, motionChartGroupNames;

	/** An empty model, for the charts that draw no data sets (ORG charts and heat maps). */
	public ChartDataSetModel() {
		this(new ArrayList(), null, new ArrayList(), new ChartDefaultValueMap(), new ChartDataSetInfo[0], new int[] {0});
	}

	public ChartDataSetModel(List categories, List series, List data, ChartValueMap valueMap,
			ChartDataSetInfo[] datasetInfos, int[] separatingIndex) {
		this.origCategories = categories == null ? new ArrayList() : categories;
		this.origSeries = series;
		this.origData = data == null ? new ArrayList() : data;
		this.valueMap = valueMap == null ? new ChartDefaultValueMap() : valueMap;
		this.datasetInfos = datasetInfos == null ? new ChartDataSetInfo[0] : datasetInfos;
		this.separatingIndex = separatingIndex;
	}

	/**
	 * Cuts, reverses and swaps the data as set, then builds one data set per chart type from the
	 * value lists that the separating index gives it. Run after every setter.
	 */
	public void init() {
		int cCount = origCategories.size();
		boolean hasSeries = origSeries != null && origSeries.size() > 0;
		int sCount = hasSeries ? origSeries.size() : 1;
		int[] cIdx = window(cCount, categoryStart, categoryEnd, reverseCategory);
		int[] sIdx = window(sCount, hasSeries ? seriesStart : 0, hasSeries ? seriesEnd : 0, hasSeries && reverseSeries);
		turnedXZ = swapGroup && canSwitchGroup() && !detail && hasSeries;
		categories = new ArrayList();
		series = new ArrayList();
		data = new ArrayList();
		for (int i = 0; i < cIdx.length; i++)
			categories.add(origCategories.get(cIdx[i]));
		for (int i = 0; hasSeries && i < sIdx.length; i++)
			series.add(origSeries.get(sIdx[i]));
		for (int v = 0; v < origData.size(); v++) {
			List valueList = (List) origData.get(v);
			List out = new ArrayList();
			for (int s = 0; s < sIdx.length; s++) {
				List cats = valueList != null && sIdx[s] < valueList.size() ? (List) valueList.get(sIdx[s]) : null;
				List row = new ArrayList();
				for (int c = 0; c < cIdx.length; c++)
					row.add(cats != null && cIdx[c] < cats.size() ? cats.get(cIdx[c]) : null);
				out.add(row);
			}
			data.add(turnedXZ ? transpose(out, cIdx.length) : out);
		}
		if (turnedXZ) {
			List t = categories;
			categories = series;
			series = t;
		}
		oneGroup = !hasSeries;
		buildDataSets();
	}

	private static List transpose(List rows, int cols) {
		List out = new ArrayList();
		for (int c = 0; c < cols; c++) {
			List r = new ArrayList();
			for (int s = 0; s < rows.size(); s++)
				r.add(((List) rows.get(s)).get(c));
			out.add(r);
		}
		return out;
	}

	/** The indexes kept: start items skipped at the front, end items at the back. */
	private static int[] window(int size, int start, int end, boolean reverse) {
		int from = Math.max(0, Math.min(start, size));
		int to = Math.max(from, size - Math.max(0, end));
		int[] idx = new int[to - from];
		for (int i = 0; i < idx.length; i++)
			idx[i] = reverse ? to - 1 - i : from + i;
		return idx;
	}

	private void buildDataSets() {
		chartDataSets = new ArrayList();
		for (int i = 0; i < datasetInfos.length; i++) {
			int begin = separatingIndex != null && i < separatingIndex.length ? separatingIndex[i] : 0;
			int end = separatingIndex != null && i + 1 < separatingIndex.length ? separatingIndex[i + 1] : data.size();
			begin = Math.min(begin, data.size());
			end = Math.max(begin, Math.min(end, data.size()));
			List sub = new ArrayList(data.subList(begin, end));
			ChartDataSet set;
			switch (ChartTypeInfo.getSeriesType(datasetInfos[i].getChartType())) {
			case ChartTypeInfo.SERIES_2D:
				set = new Chart2DDataSet(this, sub, datasetInfos[i]);
				break;
			case ChartTypeInfo.SERIES_3D:
				set = new Chart3DDataSet(this, sub, datasetInfos[i]);
				break;
			case ChartTypeInfo.SERIES_4D:
				set = new Chart4DDataSet(this, sub, datasetInfos[i]);
				break;
			default:
				set = new Chart1DDataSet(this, sub, datasetInfos[i]);
			}
			set.setShowValueIndex(begin, end);
			set.setValuesName(valuesName, begin, valuesName == null ? begin : Math.min(end, valuesName.length));
			set.init();
			chartDataSets.add(set);
		}
	}

	public List getChartDataSets() {
		return chartDataSets;
	}

	public ChartDataSet getChartDataSet(int index) {
		return (ChartDataSet) chartDataSets.get(index);
	}

	public ChartDataSetInfo[] getDatasetInfos() {
		return datasetInfos;
	}

	public int[] getSeparatingIndex() {
		return separatingIndex;
	}

	public ChartValueMap getValueMap() {
		return valueMap;
	}

	/** The value cube as drawn. */
	public List getData() {
		return data;
	}

	public int getCategoryCount() {
		return categories.size();
	}

	/** The number of series, 1 for a chart without a series field. */
	public int getSeriesCount() {
		return oneGroup ? 1 : series.size();
	}

	public Object getCategoryName(int index) {
		return index >= 0 && index < categories.size() ? categories.get(index) : null;
	}

	/** The name of a series; without a series field, "Series1", "Series2"..., as the legend names them. */
	public Object getSeriesName(int index) {
		if (oneGroup)
			return "Series" + (index + 1);
		return index >= 0 && index < series.size() ? series.get(index) : null;
	}

	public List getCategoryNames() {
		return categories;
	}

	public List getSeriesNames() {
		return series;
	}

	public String getFilteredCategoryName(int index) {
		return formatCategory(getCategoryName(index), index);
	}

	public String getFilteredSeriesName(int index) {
		return formatSeries(getSeriesName(index), index);
	}

	String formatCategory(Object value, int index) {
		if (value == null)
			return "";
		ChartDataFilter f = turnedXZ ? seriesFilter : categoryFilter;
		return f != null ? f.filter(value, index) : value.toString();
	}

	String formatSeries(Object value, int index) {
		if (value == null)
			return "";
		ChartDataFilter f = turnedXZ ? categoryFilter : seriesFilter;
		return f != null ? f.filter(value, index) : value.toString();
	}

	/** A series name as shown. */
	public String mapRowName(Object name) {
		return name == null ? null : name.toString();
	}

	/** A value as the hints show it, through the hint filter when there is one. */
	public String getFormatedHintValue(Object value) {
		if (value == null)
			return "";
		return hintFilter != null ? hintFilter.filter(value) : value.toString();
	}

	public boolean isOneGroup() {
		return oneGroup;
	}

	/** True for one series of one value: bars that may each take their own fill. */
	public boolean isOneGroupForBar() {
		return oneGroup && data.size() <= 1;
	}

	/** True when the categories are numbers or dates, so that they can stand as x values. */
	public boolean isNumberCatgoryName() {
		if (categories.isEmpty())
			return false;
		for (int i = 0; i < categories.size(); i++) {
			Object o = categories.get(i);
			if (!(o instanceof Number) && !(o instanceof java.util.Date))
				return false;
		}
		return true;
	}

	public void setDataWindow(int categoryStart, int seriesStart, int categoryEnd, int seriesEnd) {
		this.categoryStart = categoryStart;
		this.seriesStart = seriesStart;
		this.categoryEnd = categoryEnd;
		this.seriesEnd = seriesEnd;
	}

	public void setReverseSeries(boolean reverseSeries) {
		this.reverseSeries = reverseSeries;
	}

	public void setReverseCategory(boolean reverseCategory) {
		this.reverseCategory = reverseCategory;
	}

	public void setSwapGroup(boolean swapGroup) {
		this.swapGroup = swapGroup;
	}

	public boolean isSwapGroup() {
		return swapGroup;
	}

	public void setIsCanSwaproups(boolean canSwapGroups) {
		this.canSwapGroups = canSwapGroups;
	}

	public boolean canSwitchGroup() {
		return canSwapGroups;
	}

	/** True when categories and series have been swapped. */
	public boolean isTurnedXZ() {
		return turnedXZ;
	}

	public boolean swapedCategroySeries() {
		return turnedXZ;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public void setCategoryFilter(ChartDataFilter f) {
		categoryFilter = f;
	}

	public ChartDataFilter getCategoryFilter() {
		return categoryFilter;
	}

	public void setSeriesFilter(ChartDataFilter f) {
		seriesFilter = f;
	}

	public ChartDataFilter getSeriesFilter() {
		return seriesFilter;
	}

	public void setPrimFilter(ChartDataFilter f) {
		primFilter = f;
	}

	public ChartDataFilter getPrimFilter() {
		return primFilter;
	}

	public void setSecFilter(ChartDataFilter f) {
		secFilter = f;
	}

	public ChartDataFilter getSecFilter() {
		return secFilter;
	}

	public void setHintFilter(ChartDataFilter f) {
		hintFilter = f;
	}

	public void setValuesName(String[] valuesName) {
		this.valuesName = valuesName;
	}

	public String[] getValuesName() {
		return valuesName;
	}

	public void setOrignValuesName(List orignValuesName) {
		this.orignValuesName = orignValuesName;
	}

	/** The show values of the chart definition, each {type, extra, name}. */
	public void setAllShowValue(List showValues) {
		if (showValues == null) {
			allShowValue = null;
			return;
		}
		allShowValue = new String[showValues.size()][];
		for (int i = 0; i < allShowValue.length; i++)
			allShowValue[i] = (String[]) showValues.get(i);
	}

	public String[][] getAllShowValue() {
		return allShowValue;
	}

	public void setIndexValueTypes(int[] indexValueTypes) {
		this.indexValueTypes = indexValueTypes;
	}

	/**
	 * Gives each show value a name in the value names: the name of its show value in the chart
	 * definition where the list of value names is short.
	 */
	public void initSpecialValue() {
		if (allShowValue == null)
			return;
		String[] names = new String[allShowValue.length];
		for (int i = 0; i < names.length; i++)
			names[i] = valuesName != null && i < valuesName.length ? valuesName[i] : allShowValue[i][2];
		valuesName = names;
	}

	/** Fills the value names that are missing from the names of the show values. */
	public void addValueNames() {
		if (allShowValue == null)
			return;
		int n = allShowValue.length;
		if (valuesName != null && valuesName.length >= n)
			return;
		String[] names = new String[n];
		for (int i = 0; i < n; i++)
			names[i] = valuesName != null && i < valuesName.length ? valuesName[i] : allShowValue[i][2];
		valuesName = names;
	}

	/** Puts the value names into the show values as their display names. */
	public void replaceShowValueNames() {
		if (allShowValue == null || valuesName == null)
			return;
		for (int i = 0; i < allShowValue.length && i < valuesName.length; i++)
			allShowValue[i] = new String[] {allShowValue[i][0], allShowValue[i][1], valuesName[i]};
	}

	public void setCategoryNmae(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryNmae() {
		return categoryName;
	}

	public void setSeriesN(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesN() {
		return seriesName;
	}

	public void setValueSqlType(int t) {
		valueSqlType = t;
	}

	public int getValueSqlType() {
		return valueSqlType;
	}

	public void setCategorySqlType(int t) {
		categorySqlType = t;
	}

	public void setSeriesSqlType(int t) {
		seriesSqlType = t;
	}

	public void setMotionChartDataCubeList(List l) {
		motionChartDataCubeList = l;
	}

	public void setMotionChartGroupNames(List l) {
		motionChartGroupNames = l;
	}

	/**
	 * A real-time chart shows only the latest categories: it keeps the last
	 * getDisplayValueNumber() of them.
	 */
	public void createRealtimeChartData(ChartDefinition definition) {
		int keep = definition.getDisplayValueNumber();
		int size = origCategories.size();
		if (keep > 0 && size > keep) {
			categoryStart = size - keep;
			categoryEnd = 0;
		}
	}
}
