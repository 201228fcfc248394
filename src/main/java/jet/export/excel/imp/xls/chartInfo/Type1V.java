package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;

/**
 * A chart type whose series hold one value per point, in the order they were added.
 */
abstract class Type1V extends BaseChartType implements Series1VType {

	private List series = new ArrayList();

	/**
	 * The subtype that the chart converter gives the types that take one.
	 */
	byte subType;

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	/**
	 * By default subtype 2 stacks the series and 6 stacks them to 100%, as the chart converter
	 * gives them for bar, line and area charts; the other types override these.
	 */
	protected boolean isStacked() {
		return subType == 2 || subType == 6;
	}

	protected boolean isF100() {
		return subType == 6;
	}

	public void addSeries(Series1VInfo info) {
		series.add(info);
	}

	public Series1VInfo getSeries(int index) {
		return (Series1VInfo) series.get(index);
	}

	public int getSeriesNum() {
		return series.size();
	}

	public SeriesInfoImp getSeriesImp(int index) {
		return (SeriesInfoImp) series.get(index);
	}

	public boolean is1VSeriesChartType() {
		return true;
	}

	public boolean is2VSeriesChartType() {
		return false;
	}

	public boolean is3VSeriesChartType() {
		return false;
	}
}
