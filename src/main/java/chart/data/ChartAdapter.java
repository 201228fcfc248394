package chart.data;

/**
 * Converts the chart types of the older "Type" property (ChartTypeInfoVersion2) to the types of
 * ChartTypeInfo.
 */
public class ChartAdapter {
	/**
	 * The new type codes of an old type: one code, or two for a combination chart (the primary
	 * type, then the type on the second Y axis). An unknown old type gives a 2D side by side bar.
	 */
	public static int[] convertVersion2ToVersion3(int type) {
		int[][] b = ChartTypeInfo.BUILTINTYPES;
		int row = type >> 4;
		int col = type & 0xF;
		int[][] v2 = ChartTypeInfoVersion2.BUILTINTYPES;
		if (row < 0 || row >= v2.length || col >= v2[row].length)
			return new int[] {b[0][0]};
		switch (row) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				return new int[] {b[row][col]};
			case 5: // bar side by side, stacked or percent, with a plain or a stacked line
				return new int[] {b[0][col % 3], b[2][col / 3]};
			case 6:
				return new int[] {b[2][0], b[2][0]};
			case 7: // bar with a stacked area
				return new int[] {b[0][col], b[3][1]};
			case 8: // high-low-close and open-high-low-close stock
				return new int[] {b[10][col + 1]};
			case 9:
				return new int[] {b[5][0]};
			case 10:
				return new int[] {b[8][col]};
			default:
				return new int[] {b[9][0]};
		}
	}
}
