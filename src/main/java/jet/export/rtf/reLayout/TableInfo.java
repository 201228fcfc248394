package jet.export.rtf.reLayout;

/**
 * A table laid out as a grid: its rows, the slots of each row and the height of each row.
 */
public interface TableInfo {

    int getRowNumber();

    int getColNum(int row);

    ObjectRectInfo getCell(int row, int col);

    int getRowHeight(int row);
}
