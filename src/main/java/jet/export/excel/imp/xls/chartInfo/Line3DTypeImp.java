/*
 * Describes a 3-D line chart. It emits a plain Line record with no stacking set, because isStacked
 * and isF100 both return false.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Line;

/**
 * A 3-D line chart.
 */
class Line3DTypeImp extends Type3D implements Line3DType {

	public Biff getChartType() {
		return new Line();
	}

	public byte getType() {
		return 8;
	}

	protected boolean isStacked() {
		return false;
	}

	protected boolean isF100() {
		return false;
	}
}
