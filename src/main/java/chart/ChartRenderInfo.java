package chart;

/**
 * How a chart definition is drawn: the coordinate system of its primary and secondary layers
 * (ChartDefinition.getCoordinateInfo) and whether it is three-dimensional.
 */
public class ChartRenderInfo
{
	public ChartLayerRenderInfo primLayer;
	public ChartLayerRenderInfo secLayer;
	public boolean is3DEffect;

	public void createPrimaryLayer()
	{
		primLayer = new ChartLayerRenderInfo();
	}

	public void createSecondLayer()
	{
		secLayer = new ChartLayerRenderInfo();
	}

	/**
	 * The coordinate system of one layer: 0 pie, 1 vertical axes, 2 horizontal (bench) axes,
	 * 3 two numeric axes, 4 radar, 5 and 6 gauge kinds, 8 LED, 9 ORG, 14 heat map.
	 */
	public static class ChartLayerRenderInfo
	{
		private int coordinateType;
		private boolean axisBased;

		public int getCoordinateType() { return coordinateType; }
		public void setCoordinateType(int coordinateType) { this.coordinateType = coordinateType; }
		public void setAxisBased(boolean axisBased) { this.axisBased = axisBased; }
	}
}
