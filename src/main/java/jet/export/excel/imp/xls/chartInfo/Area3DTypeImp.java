package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.imp.xls.Biff;

/**
 * A 3-D area chart; subtype 2 stacks the series, 6 stacks them to 100%.
 */
class Area3DTypeImp extends Type3D implements Area3DType {

	public Biff getChartType() {
		return AreaTypeImp.chartType(this);
	}

	public byte getType() {
		return 11;
	}
}
