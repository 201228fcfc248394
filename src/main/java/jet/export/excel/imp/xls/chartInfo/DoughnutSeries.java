package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A series of a doughnut chart: a pie series with the size of the hole in percent.
 */
class DoughnutSeries extends PieSeries implements DoughnutTypeSeriesInfo {

	private short pcDonut = 50;

	DoughnutSeries(String name, GlobalWorksheet gws) {
		super(name, gws);
	}

	public void setPcDonut(short percent) {
		pcDonut = percent;
	}

	short getPcDonut() {
		return pcDonut;
	}
}
