package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.AreaType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Area;

/**
 * An area chart; subtype 2 stacks the series, 6 stacks them to 100%.
 */
class AreaTypeImp extends Type1V implements AreaType {

	public Biff getChartType() {
		return chartType(this);
	}

	/**
	 * The AREA record of a 2-D or 3-D area chart.
	 */
	static Area chartType(BaseChartType type) {
		Area area = new Area();
		area.setIsStacked(type.isStacked());
		area.setIsF100(type.isF100());
		return area;
	}

	public byte getType() {
		return 10;
	}

	public boolean is3D() {
		return false;
	}
}
