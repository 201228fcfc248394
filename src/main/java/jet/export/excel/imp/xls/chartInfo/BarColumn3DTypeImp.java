package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Bar;
import jet.export.excel.imp.xls.chart.Chart3D;

/**
 * A 3-D bar or column chart, with the subtypes of BarColumnTypeImp; a clustered chart sets the
 * cluster option of its 3-D view.
 */
class BarColumn3DTypeImp extends Type3D implements BarColumn3DType {

	private boolean clustered;

	private byte subType;

	BarColumn3DTypeImp(boolean clustered) {
		this.clustered = clustered;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public Biff getChartType() {
		Bar bar = new Bar();
		bar.setIsHorizontal(subType >= 3);
		bar.setIsStacked(isStacked());
		bar.setIsF100(isF100());
		return bar;
	}

	short get3DOptions() {
		return (short) (super.get3DOptions() | (clustered ? Chart3D.CLUSTER : 0));
	}

	public byte getType() {
		return 6;
	}

	protected boolean isStacked() {
		return subType % 3 != 0;
	}

	protected boolean isF100() {
		return subType % 3 == 2;
	}
}
