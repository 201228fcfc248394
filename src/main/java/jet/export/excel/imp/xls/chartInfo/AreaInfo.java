package jet.export.excel.imp.xls.chartInfo;

import java.io.IOException;
import java.util.List;

import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.LineFormat;

/**
 * The chart area, plot area, walls or floor: border and fill, rounded corners, and for the plot
 * area its place in the chart as fractions of the chart's size.
 */
public class AreaInfo extends RectInfoImp implements ChartAreaInfo, ChartFloorInfo, ChartPlotAreaInfo,
		ChartWallInfo {

	private boolean round;

	private boolean setSize;

	private double x;

	private double y;

	private double w;

	private double h;

	AreaInfo(GlobalWorksheet gws) {
		super(gws);
	}

	public void setIsRoundCorner(boolean round) {
		this.round = round;
	}

	protected boolean isRound() {
		return round;
	}

	public void setPosition(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		w = width;
		h = height;
		setSize = true;
	}

	public boolean isSetSize() {
		return setSize;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getW() {
		return w;
	}

	public double getH() {
		return h;
	}

	public LineFormat getLineFormat() {
		return buildLineFormat();
	}

	public List getAreaFormatRecords() throws IOException {
		return buildAreaRecords();
	}

	public List getRectInfo() throws IOException {
		return super.getRectInfo();
	}
}
