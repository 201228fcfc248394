package jet.export.excel.v7x;

import java.io.IOException;

/**
 * The columns of a sheet, worked out from the left edges and widths of the objects on a page.
 * Objects are added first; then their column indexes and the column widths are read.
 */
public interface ColLayout {

	/**
	 * An object that gets a cell of its own, and may span several columns.
	 */
	void addComplexObj(int point, int dim);

	/**
	 * An object that falls in one column.
	 */
	void addSimpleObj(int point, int dim);

	void addMayMergedObj(int point, int dim);

	void addShapeObj(int point, int dim);

	int getColNum() throws IOException;

	int[] getColWidth() throws IOException;

	SpanInfo getComplexObjIndx(int pos, int dim) throws IOException;

	SpanInfo getMayMergedObjIndx(int pos, int dim) throws IOException;

	SpanInfo getShapeCol(int pos, int dim) throws IOException;

	int getSimpleObjColIndx(int pos, int dim) throws IOException;

	int getBodyFieldIndex(int location, int span) throws IOException;

	int[] getHeaderFieldIndex(int location, int span) throws IOException;
}
