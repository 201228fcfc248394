/*
 * Base for chart types that derives shared values by walking its series by index: the stacked
 * subtype code, a color format, a combined record list and the category kind. isValid defaults to
 * true, and ChartFactoryImp returns null instead of a chart when it is false.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.imp.xls.Biff;

public abstract class BaseChartType implements TypeInfo {

	public abstract Biff getChartType();

	public abstract boolean is3D();

	boolean isValid()
	{
		return true;
	}

	/**
	 * Reads type and subtype once, then for each series renumbers it for axisId, clears its state
	 * and applies that element and format.
	 */
	void updateSeries(int axisId)
	{
		int seriesNum = getSeriesNum();
		byte ctype = getType();
		byte subType = getSubType();
		for(int i = 0; i < seriesNum; i++)
		{
			SeriesInfoImp series = getSeriesImp(i);
			series.updateSeriesNum(axisId);
			series.clearState();
			series.setElementAndFormat(ctype, subType);
		}
	}
	
	/**
	 * Gives 0x06 for stacked with isF100, 0x02 for other stacked charts, else 0.
	 */
	byte getSubType()
	{
		if(isStacked())
		{
			if(isF100())
				return 0x06;
			return 0x02;
		}
		return 0;
	}
	
	protected abstract boolean isF100();
	
	protected abstract boolean isStacked();
	
	public abstract SeriesInfoImp getSeriesImp(int index);

	/**
	 * Only a single-series chart takes its color format from that series; zero or several series
	 * give 0.
	 */
	public short getColorFormat() {
		int seriesNum = getSeriesNum();
		if(seriesNum > 1 || seriesNum == 0)
			return 0;
		SeriesInfoImp series = getSeriesImp(0);
		return series.getColorFormat();
	}
	
	List getAllSeriesLists(){
		List lst = new ArrayList();
		int seriesCount = getSeriesNum();
		for(int i=0;i<seriesCount;i++){
			SeriesInfoImp series = getSeriesImp(i);
			List l = series.getRecords();
			if(l!=null){
				lst.addAll(l);
			}
		}
		return lst;
	}
	
	void prepare()
	{
		
	}
	
	public boolean isNumberCategory()
	{
		int seriesNum = getSeriesNum();
		if( seriesNum > 0)
		{
			SeriesInfoImp s = getSeriesImp(0);
			return s.isNumberCategory();
		}
		return false;
	}	
}
