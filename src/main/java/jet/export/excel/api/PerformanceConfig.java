package jet.export.excel.api;

/**
 * How much of a workbook the xlsx writer keeps in memory before it moves the rest to temp files.
 */
public class PerformanceConfig {

	private int maxCellsInMem = 100000;
	private int cellsBlockRowCount = 100;
	private int maxStringsInMem = 50000;
	private int maxLinksInMem = 10000;
	private int maxMergesInMem = 10000;

	public int getMaxCellsInMem() {
		return maxCellsInMem;
	}

	public int getCellsBlockRowCount() {
		return cellsBlockRowCount;
	}

	public int getMaxStringsInMem() {
		return maxStringsInMem;
	}

	public int getMaxLinksInMem() {
		return maxLinksInMem;
	}

	public int getMaxMergesInMem() {
		return maxMergesInMem;
	}
}
