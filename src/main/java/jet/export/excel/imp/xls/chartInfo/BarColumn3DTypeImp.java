package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Bar;
import jet.export.excel.imp.xls.chart.Chart3D;

/**
 * A 3-D bar or column chart, of horizontal bars for a bench chart. Subtypes, as the chart
 * converter gives them: 0 the series one behind the other, 2 stacked, 6 stacked to 100%, 7
 * clustered, which sets the cluster option of its 3-D view.
 */
class BarColumn3DTypeImp extends Type3D implements BarColumn3DType {

	private boolean bench;

	BarColumn3DTypeImp(boolean bench) {
		this.bench = bench;
	}

	public Biff getChartType() {
		Bar bar = new Bar();
		bar.setIsHorizontal(bench);
		bar.setIsStacked(isStacked());
		bar.setIsF100(isF100());
		return bar;
	}

	short get3DOptions() {
		return (short) (super.get3DOptions() | (subType == 7 ? Chart3D.CLUSTER : 0));
	}

	public byte getType() {
		return 6;
	}

	protected boolean isStacked() {
		return subType == 2 || subType == 6;
	}

	protected boolean isF100() {
		return subType == 6;
	}
}
