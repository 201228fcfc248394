package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.imp.xls.ColorTable;
import jet.export.excel.imp.xls.chart.Axcext;

/**
 * A category axis: every how many categories a label and a tick mark are drawn, where the value
 * axis crosses (the first category) and an automatic date extension.
 */
class CatAxisInfoImp extends CatDateAxisBaseInfoImp implements CatAxisInfo {

	private int labelInterval = 1;

	private int tickMarkInterval = 1;

	CatAxisInfoImp(ColorTable colorTable) {
		super(colorTable);
	}

	/**
	 * Only 1 to 31999 is taken.
	 */
	public void setLabelInterval(int interval) {
		if (interval >= 1 && interval <= 31999)
			labelInterval = interval;
	}

	public void setTickMarkInterval(int interval) {
		if (interval >= 1 && interval <= 31999)
			tickMarkInterval = interval;
	}

	protected short getLabelInterval() {
		return (short) labelInterval;
	}

	protected short getTickMarkInterval() {
		return (short) tickMarkInterval;
	}

	protected short getYAxisCrossPos() {
		return 1;
	}

	Axcext getAxisExtendRecord() {
		return new Axcext();
	}
}
