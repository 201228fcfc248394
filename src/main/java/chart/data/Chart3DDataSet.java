/*
 * Builds three-valued series from nested lists of raw cell values, then derives axis ranges,
 * legend labels, value names and show-value conditions for them. initDataSeries first pads the
 * data for primary chart type 9 so it forms x, y, z list triples. It then turns each triple into
 * one Chart3DDataSeries per model series, converting cells through the model's value map.
 * calculateMinMax reads the series that initDataSeries builds, and the axis getters and
 * getMin/getMax only return what it stored. setChartConditions fills one condition per show-value
 * slot, which getCondition then picks by series group.
 */
package chart.data;

import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Chart3DDataSet extends ChartDataSet {
	
	/**
	 * Axis ranges written by calculateMinMax; they stay at zero until it runs and whenever the
	 * range type is not 0.
	 */
	double minX, maxX;
	double minY, maxY;
	double minZ, maxZ;
	/**
	 * Picks padSeriesGroups when true and padMissingSeries when false for type 9 data; changed
	 * through setUseNewBubbleData.
	 */
	boolean useNewBubbleData = true;
	/**
	 * Set by padSeriesGroups when it makes x lists: true for integer indexes, false for category
	 * names.
	 */
	private boolean useCategoryAsX = false;
	/**
	 * Holds the slice copied by setValuesName; getValueNames reads the model instead of this
	 * array.
	 */
	private String[] valuesName = null;
	/**
	 * One condition per show-value slot, from the begin index up to the end index; null until
	 * setChartConditions runs with conditions available.
	 */
	ChartShowValueCondition[] axisConditions;
	
	public Chart3DDataSet(ChartDataSetModel model,
			ChartDataSetInfo dataSetRequest) {
		super(model, dataSetRequest);
	}
	
	public Chart3DDataSet(ChartDataSetModel model, List data,
			ChartDataSetInfo dataSetRequest) {
		super(model, dataSetRequest);
		this.data = data;
	}
	
	/**
	 * When null, getSeriesNames falls back to the model's series name.
	 */
	String[] seriesNames = null;
	
	@Override
	public void initDataSeries() {
		int seriesCount = model.getSeriesCount();
		int categoryCount = model.getCategoryCount();
		dataSeriesList = new ArrayList();
		ChartValueMap valueMap = model.getValueMap();
		data = convertSubListToArrayList(data);
		// Padding must come before the loop below, which reads three lists at a time and assumes
		// the size is a multiple of three.
		padSeriesData(data, seriesCount, categoryCount);
		int size = data.size();
		// data holds consecutive groups of x, y and z lists
		for (int groupIndex = 0; groupIndex < size; groupIndex += 3) {
			List listX = (List) data.get(groupIndex);
			List listY = (List) data.get(groupIndex + 1);
			List listZ = (List) data.get(groupIndex + 2);
			// Each group yields seriesCount series, so 2 groups of 3 series give 6 series in group
			// order; the legend labels and getCondition rely on this order.
			for (int i = 0; i < seriesCount; i++) {
				Chart3DDataSeries series3D = new Chart3DDataSeries();
				// Each list is indexed by series first and category second.
				List curListX = (List) listX.get(i);
				List curListY = (List) listY.get(i);
				List curListZ = (List) listZ.get(i);
				for (int j = 0; j < categoryCount; j++) {
					series3D.addValue(valueMap.getValue(curListX.get(j)),
							valueMap.getValue(curListY.get(j)), valueMap
									.getValue(curListZ.get(j)));
				}
				dataSeriesList.add(series3D);
			}
		}
	}

	private void padSeriesData(List data, int seriesCount, int categoryCount) {
		// Only primary type 9 is padded; data for other types must already be in triples.
		int chartType = ChartTypeInfo.getPrimType(dataSetInfo.chartType);
		boolean allTime = model
				.isNumberCatgoryName();
		int size = data.size();
		switch (chartType) {
		case 9:
			if (useNewBubbleData) {
				padSeriesGroups(data, seriesCount, categoryCount);
			} else {
				padMissingSeries(data, seriesCount, categoryCount);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Pads to a multiple of three with lists in which every series shares one list instance. Size
	 * 2 is read as y and z, and an x list is put in front: category names when the model reports
	 * numeric category names, otherwise 1, 2, 3 and so on. Other sizes get all-zero lists
	 * appended: size 4 has remainder 1 and gets two, size 5 has remainder 2 and gets one, and both
	 * end at 6.
	 */
	private void padMissingSeries(List data, int seriesCount, int categoryCount) {
		int size = data.size();
		boolean allTime = model.isNumberCatgoryName();
		if (size % 3 != 0) {
			List seriesList = new ArrayList();
			List xyList = new ArrayList();
			if (size == 2) {
				if (allTime) {
					for (int i = 0; i < categoryCount; i++) {
						xyList.add(model.getCategoryName(i));
					}
				} else {
					for (int i = 0; i < categoryCount; i++) {
						xyList.add(new Integer(i+1));
					}
				}
				for (int i = 0; i < seriesCount; i++) {
					seriesList.add(xyList);
				}
				data.add(0, seriesList);
			} else {
				for (int i = 0; i < categoryCount; i++) {
					xyList.add(new Integer(0));
				}
				for (int i = 0; i < seriesCount; i++) {
					seriesList.add(xyList);
				}
				if (size % 3 == 2) {
					data.add(seriesList);
				} else {
					data.add(seriesList);
					data.add(seriesList);
				}
			}
		}
	}

	/**
	 * Three lists are already complete. An odd size above one reads the first list as shared by
	 * all groups. For size 5, (5 - 3) / 2 = 1 copy of data.get(0) goes in at index 3, giving six
	 * lists. An even size is read as y/z pairs, and an x list is inserted before each pair. A size
	 * of one gets an x list inserted before it and an all-zero list appended.
	 */
	private void padSeriesGroups(List data, int seriesCount, int categoryCount) {
		boolean allTime = model.isNumberCatgoryName();
		int size = data.size();
		if (size == 3) {
			return;
		}
		List seriesList = new ArrayList();
		List xyList = new ArrayList();
		List dummyList = new ArrayList();
		List categoryList = new ArrayList();
		if (size % 2 == 1 && size != 1) {
			// Size 7 gives two copies at indexes 3 and 6, so [a,b,c,d,e,f,g] becomes
			// [a,b,c,a,d,e,a,f,g] and each later y/z pair gets the first list as its x.
			int padedCount = (size - 3)/2;
			List xyLineOrScatterOrReal = (List)data.get(0);
			for(int i = 0;i<padedCount;i++) {
				data.add((i+1)*3,xyLineOrScatterOrReal);
			}
		} else {
			// For size 4, pairs is 2: inserting at 0 and then at 3 turns [y0,z0,y1,z1] into
			// [x,y0,z0,x,y1,z1]. Size 0 gives no pairs and leaves data empty.
			int pairs = (size + 1) / 2;
			if (allTime) {
				for (int i = 0; i < categoryCount; i++) {
					xyList.add(model.getCategoryName(i));
				}
				useCategoryAsX = false;
			} else {
				for (int i = 0; i < categoryCount; i++) {
					// Unlike padMissingSeries, the x indexes made here start at 0.
					xyList.add(new Integer(i));
				}
				useCategoryAsX = true;
			}
			for (int i = 0; i < seriesCount; i++) {
				seriesList.add(xyList);
			}
			for (int i = 0; i < pairs; i++) {
				data.add(i*3, seriesList);
			}
			if(size == 1) {
				for(int i = 0;i< categoryCount;i++) {
					categoryList.add(new Integer(0));
				}
				for(int i = 0;i < seriesCount;i++) {
					dummyList.add(categoryList);
				}
				data.add(dummyList);
			}
		}
	}
	
	/**
	 * Builds numOfSeriesGroups lists, each holding numOfCategories lists of numOfSeries random
	 * Doubles. Groups whose index is a multiple of three draw from [minX, maxX), and the rest draw
	 * from [minY, maxY). Each call uses a new unseeded Random, so results differ between calls.
	 */
	static List createRandomData3D(int numOfSeries, int numOfCategories,
			int numOfSeriesGroups, double minY, double maxY, double minX,
			double maxX) {
		List groupList = new ArrayList();
		Random random = new Random();
		for (int i = 0; i < numOfSeriesGroups; i++) {
			List keysList = new ArrayList();
			for (int j = 0; j < numOfCategories; j++) {
				List valuesList = new ArrayList();
				for (int k = 0; k < numOfSeries; k++) {
					// The continue skips the y draw, so each slot gets exactly one value.
					if (i % 3 == 0) {// value x
						valuesList.add(new Double(minX + random.nextDouble()
								* (maxX - minX)));
						continue;
					}
					valuesList.add(new Double(minY + random.nextDouble()
							* (maxY - minY)));
				}
				keysList.add(valuesList);
			}
			groupList.add(keysList);
		}
		return groupList;
	}
	
	/**
	 * Returns numOfCategories lists, each wrapping a single list of numOfSeries Doubles. Row
	 * i*numOfSeries+j feeds category i and series j, and category i takes column i % 3, giving x,
	 * y and z percentages in turn. The sample percentage arrays need at least numOfSeries entries.
	 */
	static List createValueData3D(int numOfSeries, int numOfCategories,
			double minY, double maxY) {		
		double values[][] = new double[numOfSeries* numOfCategories][3];
		double x = 0.5;
		Random random = new Random();
		for (int i = 0; i < numOfSeries* numOfCategories; i++) {
			x = random.nextDouble();
			// One random factor per row scales a percentage of the y span, then minY is added: 50
			// percent, span 10, factor 0.4 and minY 2 give 0.5 * 10 * 0.4 + 2 = 4.
			values[i][0] = ChartDataSetModel.sampleXPercents[i%numOfSeries ]/100.0f*(maxY-minY)*x+minY;
			values[i][1] = ChartDataSetModel.sampleYPercents[i%numOfSeries ]/100.0f*(maxY-minY)*x+minY;
			values[i][2] = ChartDataSetModel.sampleZPercents[i%numOfSeries ]/100.0f*(maxY-minY)*x+minY;
		}
		List data = new ArrayList();
		for (int i = 0; i < numOfCategories; i++) {
			List keysList = new ArrayList();
			List valuesList = new ArrayList();
			for (int j = 0; j < numOfSeries; j++) {
				switch(i%3) {
				case 0:
					valuesList.add(new Double(values[i*numOfSeries+j][0]));
					break;
				case 1:
					valuesList.add(new Double(values[i*numOfSeries+j][1]));
					break;
				case 2:
					valuesList.add(new Double(values[i*numOfSeries+j][2]));
					break;
				default:
					break;
				}
			}
			keysList.add(valuesList);
			data.add(keysList);
		}
		return data;
	}
	
	@Override
	public void calculateMinMax() {
		// Starting at zero makes every range include zero: x values all within 5 to 9 give minX 0
		// and maxX 9.
		minX = minY = minZ = 0;
		maxX = maxY = maxZ = 0;
		switch(dataSetInfo.rangeType) {
		case 0:
			computeValueRange();
			break;
		default:
			break;
		}
	}
	
	private void computeValueRange() {
		for(int i = 0;i<getSeriesSize();i++) {
			Chart3DDataSeries series = (Chart3DDataSeries)dataSeriesList.get(i);
			for(int j = 0;j<getCategorySize();j++) {
				Number x = series.getX(j);
				Number y = series.getY(j);
				Number z = series.getZ(j);
				// Null values are skipped rather than counted as zero.
				if (x !=null)
				{
					double xVal = x.doubleValue();
					minX = minX<xVal? minX:xVal;
					maxX = maxX>xVal? maxX:xVal;
				}
				if(y!=null) {
					double yVal = y.doubleValue();
					minY = minY<yVal? minY:yVal;
					maxY = maxY>yVal? maxY:yVal;
				}
				if(z!=null) {
					double zVal = z.doubleValue();
					minZ = minZ<zVal? minZ:zVal;
					maxZ = maxZ>zVal? maxZ:zVal;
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
	
	public double getYMin() {
		return minY;
	}
	
	public double getYMax() {
		return maxY;
	}

	public double getZMin() {
		return minZ;
	}
	
	public double getZMax() {
		return maxZ;
	}
	
	@Override
	public double getMin() 
	{
		// Takes the smallest of zero and the three axis minima, so the result is never above zero;
		// getMax does the same with the maxima and is never below zero.
		double min = 0;
		min = min < minX ? min : minX;
		min = min < minY ? min : minY;
		min = min < minZ ? min : minZ;
		return min;
	}
	
	@Override
	public double getMax() 
	{
		double max = 0;
		max = max > maxX ? max : maxX;
		max = max > maxY ? max : maxY;
		max = max > maxZ ? max : maxZ;
		return max;
	}
	
	public Number getX(int seriesIndex, int categoryIndex) {
		Chart3DDataSeries dataSeries = (Chart3DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getX(categoryIndex);
	}
	
	public Number getY(int seriesIndex, int categoryIndex) {
		Chart3DDataSeries dataSeries = (Chart3DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getY(categoryIndex);
	}
	
	public Number getZ(int seriesIndex, int categoryIndex) {
		Chart3DDataSeries dataSeries = (Chart3DDataSeries) dataSeriesList
				.get(seriesIndex);
		return dataSeries.getZ(categoryIndex);
	}
	
	@Override
	public List getLegendSeriesLabels() {
		List list = new ArrayList();
		int chartType = ChartTypeInfo.getPrimType(dataSetInfo.chartType);
		int seriesCount = model.getSeriesCount();
		boolean oneGroup = model.isOneGroup();
		switch(chartType) {
		// Type 9 gets one label per built series; other types get an empty list.
		case 9:
			if(oneGroup) {
				for(int i = 0;i<dataSeriesList.size();i++) {
					list.add("Series"+(i+1));
				}
			} else {
				// Names repeat once per series group: with seriesCount 2 and four built series,
				// the labels are names 0, 1, 0, 1.
				for(int i = 0;i<dataSeriesList.size();i++) {
					list.add(model.getSeriesName(i%seriesCount));
				}
			}
			break;
		default:
			break;
		}
		return list;
	}
	
	@Override
	public List getFilterLegendSeriesLabels() {
		List list = new ArrayList();
		int chartType = ChartTypeInfo.getPrimType(dataSetInfo.chartType);
		int seriesCount = model.getSeriesCount();
		boolean oneGroup = model.isOneGroup();
		switch(chartType) {
		case 9:
			if(oneGroup) {
				for(int i = 0;i<dataSeriesList.size();i++) {
					list.add("Series"+(i+1));
				}
			} else {
				for(int i = 0;i<dataSeriesList.size();i++) {
					list.add(model.getFilteredSeriesName(i%seriesCount));
				}
			}
			break;
		default:
			break;
		}
		return list;
	}
	public String[] getValueNames() {
		// With exactly one dataset info, the model's whole array is returned without slicing.
		if(model.getDatasetInfos()!=null && model.getDatasetInfos().length ==1)
			return model.getValuesName();
		int startIndex = super.getShowValueBeginIndex();
		int endIndex = super.getShowValueEndIndex();
		String[] allNames = model.getValuesName();
		if (allNames == null)
			return null;
		int size = allNames.length;
		// The slice is clamped to the array: with five names, begin -1 and end 7 give start 0 and
		// end 5, so all five are copied.
		int start = startIndex<0?0:startIndex;
		int end = endIndex>size?allNames.length:endIndex;
		String[] values = new String[end-start];
		for(int i = start;i<end;i++) {
			values[i -start] = allNames[i];
		}
		return values;
	}

	public String getCategoryName() {
		return model.getCategoryNmae();
	}

	public String getSeriesName() {
		return model.getSeriesN();
	}
	
	public String getSeriesNames(int index) {
		if (seriesNames == null)
			return model.getSeriesName(index).toString();
		return seriesNames[index];
	}

	public void setUseNewBubbleData(boolean useNewBuble) {
		this.useNewBubbleData = useNewBuble;
	}
	
	public boolean isUseCategoryAsX() {
		return useCategoryAsX;
	}
	
	@Override
	public void setValuesName(String[] values, int start, int end) throws ArrayIndexOutOfBoundsException {	
		// A null array leaves the earlier names in place; a range past the end of values throws
		// ArrayIndexOutOfBoundsException while copying.
		if (values != null) {
			int count = end - start;
			valuesName = new String[count];
			for (int i = 0; i < count; i++) {
				valuesName[i] = values[start + i];
			}
		}
	}
	
	@Override
	public String[] getValuesName() {
		return valuesName;
	}
	
	@Override
	public void setChartConditions(ChartPlatform platform) {
		// Without platform conditions nothing changes, so any earlier array, or null, remains.
		if(platform.getShowValueConditions()!=null) {
			int start = this.getShowValueBeginIndex();
			int end = this.getShowValueEndIndex();
			axisConditions = new ChartShowValueCondition[end-start]; 
			int type = getChartDataSetInfo().getChartType();
			int axisIndex = getChartDataSetInfo().getAxisInfo();
			String[][] axisInfos =  model.getAllShowValue();
			// k counts slots from zero while i walks the model's show-value rows. Column 0 must
			// parse as an integer, or Integer.parseInt throws NumberFormatException.
			for(int i = start,k = 0;i<end;i++,k++) {
				int valueIndex = Integer.parseInt(axisInfos[i][0]);
				String display = axisInfos[i][1];
				String dataFormat = axisInfos[i][2];
				ChartShowValueInfo axisInfo = new ChartShowValueInfo(valueIndex,type,axisIndex,dataFormat,display);
				ChartShowValueCondition aCondition = platform.getShowValueConditions().getShowValueCondition(axisInfo);
				if(aCondition!=null && aCondition.getConditionType()!= 0)
				{
					axisConditions[k] = platform.getShowValueConditions().getShowValueCondition(axisInfo);
				}else{
					axisConditions[k] = platform.getShowValueConditions().getShowValueCondition(axisInfo);
				}
			}
		}
	}	
	
	@Override
	public ChartShowValueCondition getCondition(int seriesIndex, int categoryIndex)
	{
		if(axisConditions!=null)
		{
			// Series come seriesCount at a time, so the group number picks the slot: with
			// seriesCount 3, series 4 gives 4 / 3 = 1. A zero count is treated as 1, categoryIndex
			// is ignored, and an index outside the array returns null.
			int index = seriesIndex/(model.getSeriesCount()==0?1:model.getSeriesCount());
			if(index>=0&&index<axisConditions.length)
				return axisConditions[index];
		}
		return null;
	}
}
