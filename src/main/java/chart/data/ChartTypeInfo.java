package chart.data;

/**
 * The chart type codes. A code packs four parts:
 * <pre>
 *   bits 0-7    primary type: 0 bar, 1 bench, 2 line, 3 area, 4 pie, 5 radar, 7 surface,
 *               8 scatter, 9 bubble, 10 stock, 11 gauge, 13 LED, 14 ORG, 19 heat map
 *   bits 8-11   sub type: 0 stacked, 256 100% stacked (a doughnut for a pie, a curved line
 *               for a scatter), 512 side by side or plain, 768 three-dimensional array
 *   bits 12-15  effect: 0 plain, 4096 three-dimensional
 *   bits 16-19  series type, the data set kind: 0 one value (Chart1DDataSet),
 *               0x10000 x and y (Chart2DDataSet), 0x20000 x, y and z (Chart3DDataSet),
 *               0x30000 four values (Chart4DDataSet); the stock types high-low,
 *               high-low-close and open-high-low-close take two, three and four values
 *   bit 20      spark line
 * </pre>
 */
public class ChartTypeInfo {
	public static final int PRIM_MASK = 0xFF;
	public static final int SUB_MASK = 0xF00;
	public static final int EFFECT_MASK = 0xF000;
	public static final int SERIES_MASK = 0xF0000;
	public static final int SPARKLINE = 0x100000;

	public static final int SERIES_2D = 0x10000;
	public static final int SERIES_3D = 0x20000;
	public static final int SERIES_4D = 0x30000;

	/**
	 * The built-in types, one row per kind in the order of the chart type list: bar, bench,
	 * line, area, pie, radar, gauge, surface, scatter, bubble and stock.
	 */
	public static final int[][] BUILTINTYPES = {
		{0x0200, 0x0000, 0x0100, 0x1200, 0x1000, 0x1100, 0x1300},
		{0x0201, 0x0001, 0x0101, 0x1201, 0x1001, 0x1101, 0x1301},
		{0x0202, 0x0002, 0x0102, 0x1302},
		{0x0203, 0x0003, 0x0103, 0x1303, 0x1003, 0x1103},
		{0x0004, 0x1004},
		{0x0005},
		{0x000B, 0x010B, 0x020B},
		{0x1007},
		{0x10008, 0x10208, 0x10108},
		{0x20009},
		{0x1020A, 0x2010A, 0x3000A}
	};

	public static int getPrimType(int type) {
		return type & PRIM_MASK;
	}

	public static int getSubType(int type) {
		return type & SUB_MASK;
	}

	public static int getEffect(int type) {
		return type & EFFECT_MASK;
	}

	public static int getSeriesType(int type) {
		return type & SERIES_MASK;
	}

	public static boolean isSparkLineChart(int type) {
		return (type & SPARKLINE) != 0;
	}
}
