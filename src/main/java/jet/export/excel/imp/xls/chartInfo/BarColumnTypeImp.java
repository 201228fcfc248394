package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Bar;

/**
 * A bar or column chart, of horizontal bars for a bench chart. Subtypes, as the chart converter
 * gives them: 0 clustered, 2 stacked, 6 stacked to 100%. A stacked chart overlaps its series.
 */
class BarColumnTypeImp extends Type1V implements BarColumnType {

	private boolean bench;

	BarColumnTypeImp(boolean bench) {
		this.bench = bench;
	}

	boolean isBar() {
		return bench;
	}

	public Biff getChartType() {
		Bar bar = new Bar();
		bar.setIsHorizontal(isBar());
		bar.setIsStacked(isStacked());
		bar.setIsF100(isF100());
		if (isStacked())
			bar.setOverlap((short) -100);
		return bar;
	}

	public byte getType() {
		return 5;
	}

	public boolean is3D() {
		return false;
	}
}
