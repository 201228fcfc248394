package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series2VType;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A chart type whose series hold two values per point (x and y). Its subtype is applied to the
 * series when the chart is prepared.
 */
abstract class Type2V extends BaseChartType implements Series2VType {

	private List series = new ArrayList();

	protected GlobalWorksheet gws;

	Type2V(GlobalWorksheet gws) {
		this.gws = gws;
	}

	public void addSeries(Series2VInfo info) {
		series.add(info);
	}

	public Series2VInfo getSeries(int index) {
		return (Series2VInfo) series.get(index);
	}

	public int getSeriesNum() {
		return series.size();
	}

	public SeriesInfoImp getSeriesImp(int index) {
		return (SeriesInfoImp) series.get(index);
	}

	public boolean is1VSeriesChartType() {
		return false;
	}

	public boolean is2VSeriesChartType() {
		return true;
	}

	public boolean is3VSeriesChartType() {
		return false;
	}

	void prepare() {
		applySubType();
	}

	/**
	 * Changes the series as the subtype asks; the base changes nothing.
	 */
	void applySubType() {
	}
}
