/*
 * Wraps an HSSFSheet so that each row index is created only once, and keeps the last requested row
 * for repeated lookups.
 */
package jet.export.excel.v7x;

import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

class Biff8SheetWrap {
	private Hashtable rowsByIndex;
	private HSSFSheet sheet;
	
	private int currentRowIndex = -1;
	private HSSFRow currentRow;

	Biff8SheetWrap(HSSFSheet sheet) {
		reset(sheet);
	}
	
	/**
	 * A width of -1 leaves that column at its default width.
	 */
	void setColumnWidths(short[] columnWidths) {
		final short len = (short) columnWidths.length;
		for(short i=0; i<len; i++) {
			short cw = columnWidths[i];
			if(cw != -1)
				sheet.setColumnWidth(i, cw);
		}
	}

	/**
	 * Also works after clear, because the table is rebuilt when it is null.
	 */
	void reset(HSSFSheet sheet) {
		this.sheet = sheet;
		this.currentRowIndex = -1;
		this.currentRow = null;
		if(rowsByIndex != null) {
			rowsByIndex.clear();
		}
		else {
			rowsByIndex = new Hashtable();
		}
	}

	/**
	 * Checks the last-used row first, then the table, and creates the row only when both miss.
	 */
	HSSFRow getRow(final int rowIndex) {
		if (rowIndex == currentRowIndex)
			return currentRow;
		
		
		Integer key = rowIndex; // autobox in 1.5+
		
		currentRowIndex = rowIndex;
		currentRow = (HSSFRow) rowsByIndex.get(key);
		
		if (currentRow == null) {
			currentRow = sheet.createRow(rowIndex);
			rowsByIndex.put(key, currentRow);
		}
		return currentRow;
	}

	void clear() {
		rowsByIndex = null;
		sheet = null;
	}
	
	
}
