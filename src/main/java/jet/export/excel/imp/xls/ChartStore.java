package jet.export.excel.imp.xls;

import jet.export.excel.imp.xls.chartInfo.ChartInfoImp;

/**
 * Pairs a queued chart with its location, both held as passed.
 */
class ChartStore {

	private ChartInfoImp chartInfo;

	private LocInfoImp locInfo;

	ChartStore(ChartInfoImp chartInfo, LocInfoImp locInfo) {
		this.chartInfo = chartInfo;
		this.locInfo = locInfo;
	}

	ChartInfoImp getChartInfo() {
		return chartInfo;
	}

	LocInfoImp getLocInfo() {
		return locInfo;
	}
}
