/*
 * Describes a bubble chart for export. It takes three-value series and turns the chosen size
 * meaning into a Scatter record with the bubble flag set.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Scatter;

/**
 * A bubble chart: a scatter chart whose third value sizes the bubbles, by their area (1) or
 * their width (2).
 */
class BubbleTypeImp extends Type2V implements BubbleType {

	private byte sizeRepresents = 1;

	BubbleTypeImp(GlobalWorksheet gws) {
		super(gws);
	}

	public void addSeries(Series3VInfo series) {
		super.addSeries(series);
	}

	/**
	 * The cast expects each stored series to be a Series3VInfo, which is what addSeries here hands
	 * on.
	 */
	public Series3VInfo getSeries(int index) {
		return (Series3VInfo) super.getSeries(index);
	}

	public void setSizeRepresents(byte represents) {
		sizeRepresents = represents;
	}

	public Biff getChartType() {
		Scatter scatter = new Scatter();
		scatter.setIsBubbles(true);
		// Any value but 2 falls back to 1, so 0 or 3 both size the bubbles by area.
		scatter.setBubbleSizeType(sizeRepresents == 2 ? (short) 2 : (short) 1);
		return scatter;
	}

	/**
	 * Together with the next method, this marks the chart as taking three-value series, not
	 * two-value ones.
	 */
	public boolean is2VSeriesChartType() {
		return false;
	}

	public boolean is3VSeriesChartType() {
		return true;
	}

	public byte getType() {
		return 14;
	}

	public boolean is3D() {
		return false;
	}

	protected boolean isStacked() {
		return false;
	}

	protected boolean isF100() {
		return false;
	}
}
