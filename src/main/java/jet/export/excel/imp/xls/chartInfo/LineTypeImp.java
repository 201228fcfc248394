package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.LineType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Line;

/**
 * A line chart; subtype 2 stacks the series, 6 stacks them to 100%.
 */
class LineTypeImp extends Type1V implements LineType {

	public Biff getChartType() {
		Line line = new Line();
		line.setIsStacked(isStacked());
		line.setIsF100(isF100());
		return line;
	}

	public byte getType() {
		return 7;
	}

	public boolean is3D() {
		return false;
	}
}
