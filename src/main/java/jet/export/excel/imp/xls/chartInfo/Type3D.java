package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.Type3DInfo;
import jet.export.excel.imp.xls.chart.Chart3D;

/**
 * A chart type drawn in 3-D: the view (rotation, elevation, perspective, depth and height of the
 * plot in percent, gap between series), its walls and floor, and its series axis with its title.
 */
abstract class Type3D extends Type1V implements Type3DInfo {

	private short rotation = 20;

	private short elevation = 15;

	private short perspective = 30;

	private short depth = 100;

	private short height = 100;

	private short gap = 150;

	private AreaInfo wall;

	private AreaInfo floor;

	private SeriesAxisInfoImp seriesAxis;

	private TitleInfoImp seriesAxisTitle;

	public boolean is3D() {
		return true;
	}

	public void setRotation(short rotation) {
		this.rotation = rotation;
	}

	public void setElevation(short elevation) {
		this.elevation = elevation;
	}

	public void setPerspective(short perspective) {
		this.perspective = perspective;
	}

	public void setDepth(short depthPercent) {
		depth = depthPercent;
	}

	public void setHeight(short heightPercent) {
		height = heightPercent;
	}

	public void setGap(short gap) {
		this.gap = gap;
	}

	public void setWallInfo(ChartWallInfo wall) {
		this.wall = (AreaInfo) wall;
	}

	public void setFloorInfo(ChartFloorInfo floor) {
		this.floor = (AreaInfo) floor;
	}

	AreaInfo getWall() {
		return wall;
	}

	AreaInfo getFloor() {
		return floor;
	}

	public void setSeriesAxis(SeriesAxisInfo axis) {
		seriesAxis = (SeriesAxisInfoImp) axis;
	}

	SeriesAxisInfoImp getSeriesAxis() {
		return seriesAxis;
	}

	public void setSeriesAxisTitle(TitleInfo title) {
		seriesAxisTitle = (TitleInfoImp) title;
	}

	public TitleInfoImp getSeriesAxisTitle() {
		return seriesAxisTitle;
	}

	/**
	 * The options of the 3-D record; the base gives perspective, auto scaling and walls.
	 */
	short get3DOptions() {
		return (short) (Chart3D.PERSPECTIVE | Chart3D.AUTOSCALING | Chart3D.WALLS);
	}

	Chart3D get3DInfo() {
		return new Chart3D(rotation, elevation, perspective, height, depth, gap, get3DOptions());
	}
}
