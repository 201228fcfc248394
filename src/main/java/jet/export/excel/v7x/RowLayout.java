package jet.export.excel.v7x;

import java.io.IOException;

/**
 * The rows of a sheet, worked out from the tops and heights of the objects on a page. Headers and
 * footers can be kept apart from the body, so a page header is laid out once.
 */
public interface RowLayout extends WriteAble {

	void addComplexObj(int point, int dim);

	void addSimpleObj(int point, int dim);

	void addMayMergedObj(int point, int dim);

	void addShapeObj(int point, int dim);

	void addHeaderFooterComplexObj(int index, int dim, boolean header);

	void addHeaderFooterSimpleObj(int index, int dim, boolean header);

	void addHeaderFooterMayMergedObj(int index, int dim, boolean header);

	void removeHeaderInfo();

	int getRowNum() throws IOException;

	int getFooterRowNum() throws IOException;

	int[] getRowHeight() throws IOException;

	SpanInfo getComplexObjIndx(int pos, int dim) throws IOException;

	SpanInfo getMayMergedObjIndx(int pos, int dim) throws IOException;

	SpanInfo getShapeRow(int pos, int dim) throws IOException;

	int getSimpleObjRowIndx(int pos, int dim) throws IOException;
}
