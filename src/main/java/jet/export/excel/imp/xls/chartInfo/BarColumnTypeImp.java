package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Bar;

/**
 * A bar or column chart. Subtypes: 0 clustered columns, 1 stacked columns, 2 columns stacked to
 * 100%, 3 clustered bars, 4 stacked bars, 5 bars stacked to 100%. A chart that is not clustered
 * overlaps its series.
 */
class BarColumnTypeImp extends Type1V implements BarColumnType {

	private boolean clustered;

	private byte subType;

	BarColumnTypeImp(boolean clustered) {
		this.clustered = clustered;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	boolean isBar() {
		return subType >= 3;
	}

	public Biff getChartType() {
		Bar bar = new Bar();
		bar.setIsHorizontal(isBar());
		bar.setIsStacked(isStacked());
		bar.setIsF100(isF100());
		if (isStacked() || !clustered)
			bar.setOverlap((short) -100);
		return bar;
	}

	public byte getType() {
		return 5;
	}

	public boolean is3D() {
		return false;
	}

	protected boolean isStacked() {
		return subType % 3 != 0;
	}

	protected boolean isF100() {
		return subType % 3 == 2;
	}
}
