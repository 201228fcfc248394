package jet.export.excel.api;

/**
 * Where an image, shape or chart lies on a sheet: its first and last column and row, and the
 * offsets into those cells.
 */
public interface LocInfo {

	int getLeft();

	int getTop();

	int getRight();

	int getBottom();

	void setRight(int right);

	void setBottom(int bottom);

	void setLeftOffset(int offset);

	void setTopOffset(int offset);

	void setRightOffset(int offset);

	void setBottomOffset(int offset);
}
