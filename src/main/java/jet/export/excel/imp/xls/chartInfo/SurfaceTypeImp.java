package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Surface;

/**
 * A 3-D surface chart. The fills of its bands are taken and not written.
 */
class SurfaceTypeImp extends Type3D implements SurfaceType {

	public Biff getChartType() {
		return new Surface();
	}

	public void setBandFill(FillInfo fill, int index) {
	}

	public byte getType() {
		return 13;
	}

	protected boolean isStacked() {
		return false;
	}

	protected boolean isF100() {
		return false;
	}
}
