/*
 * Builds four-valued series from nested raw lists, then derives per-value ranges and show-value
 * conditions for them. initDataSeries reads data four lists at a time, one list per value, and
 * creates one Chart4DDataSeries per model series for each group, converting cells through the
 * model's value map. calculateMinMax reads those series, and the range getters, getMin and getMax
 * only return what it stored. setChartConditions fills one condition per show-value slot, which
 * getCondition picks by series group.
 */
package chart.data;

import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueInfo;

import java.util.ArrayList;
import java.util.List;

public class Chart4DDataSet extends ChartDataSet {
	/**
	 * Ranges written by calculateMinMax; they are zero until it runs and for range types other
	 * than 0.
	 */
	double v1Min, v1Max;
	double v2Min, v2Max;
	double v3Min, v3Max;
	double v4Min, v4Max;
	/**
	 * One condition per show-value slot from the begin index to the end index; null until
	 * setChartConditions runs with conditions available.
	 */
	ChartShowValueCondition[] conditions;
	
	public Chart4DDataSet(ChartDataSetModel model,
			ChartDataSetInfo dataSetRequest) {
		super(model, dataSetRequest);
	}
	
	public Chart4DDataSet(ChartDataSetModel model, List data,
			ChartDataSetInfo dataSetRequest) {
		super(model, dataSetRequest);
		this.data = data;
	}
	
	@Override
	public void initDataSeries() {
		// Nothing is padded here: data must already hold a multiple of four lists, each indexed by
		// series and then category, with seriesCount and categoryCount entries.
		int seriesCount = model.getSeriesCount();
		int categoryCount = model.getCategoryCount();
		dataSeriesList = new ArrayList();
		ChartValueMap valueMap = model.getValueMap();
		// data holds consecutive groups of four value lists
		for (int i = 0; i < data.size(); i += 4) {
			List listX = (List) data.get(i);
			List listY = (List) data.get(i + 1);
			List listZ = (List) data.get(i + 2);
			List listW = (List) data.get(i + 3);
			// Each group adds seriesCount series, so dividing a series index by seriesCount gives
			// the group that getCondition uses.
			for (int k = 0; k < seriesCount; k++) {
				Chart4DDataSeries series4D = new Chart4DDataSeries();
				List curListX = (List) listX.get(k);
				List curListY = (List) listY.get(k);
				List curListZ = (List) listZ.get(k);
				List curListW = (List) listW.get(k);
				for (int j = 0; j < categoryCount; j++) {
					series4D.addValue(valueMap.getValue(curListX.get(j)),
							valueMap.getValue(curListY.get(j)), valueMap
									.getValue(curListZ.get(j)), valueMap
									.getValue(curListW.get(j)));
				}
				dataSeriesList.add(series4D);
			}
		}
	}
	
	/**
	 * Returns numOfCategories lists, each wrapping one list of numOfSeries Doubles, and category i
	 * takes column i % 4 of rows i*numOfSeries onward. There is no random factor, so equal
	 * arguments give equal results.
	 */
	static List createValueData4D(int numOfSeries, int numOfCategories,
			double minY, double maxY) {		
		double values[][] = new double[numOfSeries* numOfCategories][4];
		for (int i = 0; i < numOfSeries* numOfCategories; i++) {
			// Columns 0 to 3 use the W, X, Y and Z percentages in that order: 25 percent of a span
			// of 8 above minY 1 gives 0.25 * 8 + 1 = 3.
			values[i][0] = ChartDataSetModel.sampleWPercents[i%numOfSeries ]/100.0f*(maxY-minY)*1.0+minY;
			values[i][1] = ChartDataSetModel.sampleXPercents[i%numOfSeries ]/100.0f*(maxY-minY)*1.0+minY;
			values[i][2] = ChartDataSetModel.sampleYPercents[i%numOfSeries ]/100.0f*(maxY-minY)*1.0+minY;
			values[i][3] = ChartDataSetModel.sampleZPercents[i%numOfSeries ]/100.0f*(maxY-minY)*1.0+minY;
		}
		List list = new ArrayList();
		for (int i = 0; i < numOfCategories; i++) {
			List keyList = new ArrayList();
			List values4DList = new ArrayList();
			for (int j = 0; j < numOfSeries; j++) {
				switch(i%4) {
				case 0:
					values4DList.add(new Double(values[i*numOfSeries+j][0]));
					break;
				case 1:
					values4DList.add(new Double(values[i*numOfSeries+j][1]));
					break;
				case 2:
					values4DList.add(new Double(values[i*numOfSeries+j][2]));
					break;
				case 3:
					values4DList.add(new Double(values[i*numOfSeries+j][3]));
					break;
				default:
					break;
				}
			}
			keyList.add(values4DList);
			list.add(keyList);
		}
		return list;
	}
	
	@Override
	public void calculateMinMax() {
		// Ranges start at zero, so they always include it: v1 values 3 and 7 give v1Min 0 and
		// v1Max 7. Null values are skipped.
		v1Min = v2Min = v3Min = v4Min = 0;
		v1Max = v2Max = v3Max = v4Max = 0;
		switch(dataSetInfo.rangeType) {
		case 0:
			updateMinMax();
			break;
		default:
			break;
		}
	}
	
	private void updateMinMax() {
		for(int i = 0;i<getSeriesSize();i++) {
			Chart4DDataSeries dataSeries = (Chart4DDataSeries)dataSeriesList.get(i);
			for(int j = 0;j<getCategorySize();j++) {
				Number v1 = dataSeries.getV1(j);
				Number v2 = dataSeries.getV2(j);
				Number v3 = dataSeries.getV3(j);
				Number v4 = dataSeries.getV4(j);
				if(v1!=null) {
					double v1Val = v1.doubleValue();
					v1Min = v1Min<v1Val?v1Min:v1Val;
					v1Max = v1Max>v1Val?v1Max:v1Val;
				}
				if(v2!=null) {
					double v2Val = v2.doubleValue();
					v2Min = v2Min<v2Val?v2Min:v2Val;
					v2Max = v2Max>v2Val?v2Max:v2Val;
				}
				if(v3!=null) {
					double v3Val = v3.doubleValue();
					v3Min = v3Min<v3Val?v3Min:v3Val;
					v3Max = v3Max>v3Val?v3Max:v3Val;
				}
				if(v4!=null)
				{
					double v4Val = v4.doubleValue();
					v4Min = v4Min<v4Val?v4Min:v4Val;
					v4Max = v4Max>v4Val?v4Max:v4Val;
				}
			}
		}
	}
	
	public double getV1Min()
	{
		return v1Min;
	}
	
	public double getV1Max()
	{
		return v1Max;
	}
	
	public double getV2Min()
	{
		return v2Min;
	}
	
	public double getV2Max()
	{
		return v2Max;
	}
	
	public double getV3Min()
	{
		return v3Min;
	}
	
	public double getV3Max()
	{
		return v3Max;
	}
	
	public double getV4Min()
	{
		return v4Min;
	}
	
	public double getV4Max()
	{
		return v4Max;
	}

	@Override
	public double getMin() 
	{
		// Smallest of zero and the four minima; getMax likewise takes the largest of zero and the
		// four maxima.
		double min = 0;
		min = min < v1Min ? min : v1Min;
		min = min < v2Min ? min : v2Min;
		min = min < v3Min ? min : v3Min;
		min = min < v4Min ? min : v4Min;
		return min;
	}
	
	@Override
	public double getMax() 
	{
		double max = 0;
		max = max > v1Max ? max : v1Max;
		max = max > v2Max ? max : v2Max;
		max = max > v3Max ? max : v3Max;
		max = max > v4Max ? max : v4Max;
		return max;
	}
	
	public Number getV1(int seriesIndex, int categoryIndex) {
		Chart4DDataSeries dataSeries = (Chart4DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getV1(categoryIndex);
	}
	public Number getV2(int seriesIndex, int categoryIndex) {
		Chart4DDataSeries dataSeries = (Chart4DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getV2(categoryIndex);
	}
	public Number getV3(int seriesIndex, int categoryIndex) {
		Chart4DDataSeries dataSeries = (Chart4DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getV3(categoryIndex);
	}
	public Number getV4(int seriesIndex, int categoryIndex) {
		Chart4DDataSeries dataSeries = (Chart4DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getV4(categoryIndex);
	}
	
	@Override
	public List getLegendSeriesLabels() {
		// The switch has only a default case, so every chart type gets an empty list, as in
		// getFilterLegendSeriesLabels.
		List list = new ArrayList();
		int chartType = ChartTypeInfo.getPrimType(dataSetInfo.chartType);
		switch (chartType) {
		default:
			break;

		}
		return list;
	}
	
	@Override
	public List getFilterLegendSeriesLabels() {
		List list = new ArrayList();
		int chartType = ChartTypeInfo.getPrimType(dataSetInfo.chartType);
		switch (chartType) {
		default:
			break;
		}
		return list;
	}
	@Override
	public void setChartConditions(ChartPlatform platform)
	{
		if(platform.getShowValueConditions()!=null)
		{
			int start = this.getShowValueBeginIndex();
			int end = this.getShowValueEndIndex();
			conditions = new ChartShowValueCondition[end-start]; 
			int type = getChartDataSetInfo().getChartType();
			int axisIndex = getChartDataSetInfo().getAxisInfo();
			String[][] axisInfos =  model.getAllShowValue();
			for(int i = start,k = 0;i<end;i++,k++)
			{
				// Column 0 must parse as an integer; unlike Chart3DDataSet, no data format column
				// is passed.
				int valueIndex = Integer.parseInt(axisInfos[i][0]);
				String display = axisInfos[i][1];
				ChartShowValueInfo axisInfo = new ChartShowValueInfo(valueIndex,type,axisIndex,display);
				ChartShowValueCondition aCondition = platform.getShowValueConditions().getShowValueCondition(axisInfo);
				if(aCondition!=null && aCondition.getConditionType()!=0)
				{
					conditions[k] = platform.getShowValueConditions().getShowValueCondition(axisInfo);
				}else{
					conditions[k] = platform.getShowValueConditions().getShowValueCondition(axisInfo);
				}
			}
		}
	}
	
	@Override
	public ChartShowValueCondition getCondition(int seriesIndex, int categoryIndex)
	{
		if(conditions!=null)
		{
			// With seriesCount 4, series 9 falls in group 9 / 4 = 2. A zero count counts as 1, and
			// an index past the array returns null.
			int index = seriesIndex/(model.getSeriesCount()==0?1:model.getSeriesCount());
			if(index>=0&&index<conditions.length)
				return conditions[index];
		}
		return null;
	}
}
