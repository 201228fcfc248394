package jet.export.rtf.api.writer;

import jet.export.rtf.api.TableRow;

/**
 * The writing side of the object: the RTF text it renders to.
 */
public interface TableRowWriter extends TableRow {

	String getContents();

	void setTopGap(int gap);

	void setBottomGap(int gap);

	void setLeftRightGap(int left, int right);

	void setIsFirstRow(boolean first);

	void setIsLastRow(boolean last);
}
