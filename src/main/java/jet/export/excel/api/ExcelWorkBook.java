package jet.export.excel.api;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A workbook: its sheets, in the order they were added, written out as one file.
 */
public interface ExcelWorkBook {

	void addSheet(ExcelWorkSheet sheet) throws DocumentException;

	/**
	 * The number of sheets added.
	 */
	int getSheetSize();

	/**
	 * The sheet at the 0-based index, or null.
	 */
	ExcelWorkSheet getSheet(int index);

	/**
	 * The sheet of that name, or null.
	 */
	ExcelWorkSheet getSheet(String name);

	void output(OutputStream out) throws IOException, DocumentException;

	/**
	 * Drops the sheets and the temp files; the workbook is not used afterwards.
	 */
	void free();
}
