package jet.export.rtf.api;

/**
 * A row of a table: its cells from left to right.
 */
public interface TableRow {

	/**
	 * Puts the cell at the column index; the cell ends at the position right, in twips from the
	 * left of the table.
	 */
	void setCell(int index, TableCell cell, int right);
}
