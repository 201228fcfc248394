package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Area;

/**
 * A 3-D area chart; subtype 1 stacks the series, 2 stacks them to 100%.
 */
class Area3DTypeImp extends Type3D implements Area3DType {

	private byte subType;

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public Biff getChartType() {
		Area area = new Area();
		area.setIsStacked(isStacked());
		area.setIsF100(isF100());
		return area;
	}

	public byte getType() {
		return 11;
	}

	protected boolean isStacked() {
		return subType == 1 || subType == 2;
	}

	protected boolean isF100() {
		return subType == 2;
	}
}
