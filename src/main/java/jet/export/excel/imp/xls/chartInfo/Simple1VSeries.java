package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.AreaTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.api.chart.SurfaceTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * The series of area, bar, column and surface charts, which add nothing to a one-value series.
 */
class Simple1VSeries extends Series1V implements AreaTypeSeriesInfo, BarColumnTypeSeriesInfo,
		SurfaceTypeSeriesInfo {

	Simple1VSeries(String name, GlobalWorksheet gws) {
		super(name, gws);
	}
}
