package jet.export.excel.reLayout;

/**
 * Where a table goes on a sheet: its first row and column, the row reached so far, and the
 * sheet's number and name.
 */
public class ExcelInfo {

	private int objectRowIndex;
	private int objectColIndex;
	private int currentRow;
	private int sheetNum;
	private String sheetName;

	public void setOjectRowIndex(int row) {
		objectRowIndex = row;
	}

	public int getObjectRowIndex() {
		return objectRowIndex;
	}

	public void setObjectColIndex(int col) {
		objectColIndex = col;
	}

	public int getObjectColIndex() {
		return objectColIndex;
	}

	public void setCurrentRow(int row) {
		currentRow = row;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	public void setCurSheet(int sheetNum, String sheetName) {
		this.sheetNum = sheetNum;
		this.sheetName = sheetName;
	}

	public int getSheetNum() {
		return sheetNum;
	}

	public String getSheetName() {
		return sheetName;
	}
}
