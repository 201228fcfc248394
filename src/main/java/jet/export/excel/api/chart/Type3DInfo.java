package jet.export.excel.api.chart;

/**
 * The 3-D view of a chart type: rotation, elevation, perspective, depth, walls and floor.
 */
public interface Type3DInfo extends TypeInfo {

	void setRotation(short rotation);

	void setElevation(short elevation);

	void setPerspective(short perspective);

	void setDepth(short depthPercent);

	void setHeight(short heightPercent);

	void setGap(short gap);

	void setWallInfo(ChartWallInfo wall);

	void setFloorInfo(ChartFloorInfo floor);

	void setSeriesAxis(SeriesAxisInfo axis);

	void setSeriesAxisTitle(TitleInfo title);

	TitleInfo getSeriesAxisTitle();
}
