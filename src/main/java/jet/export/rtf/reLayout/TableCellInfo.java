package jet.export.rtf.reLayout;

import java.awt.Color;

import jet.datastream.DSTableCell;

/**
 * The background and border (color and side widths, in report units) of a table cell, and the cell.
 */
class TableCellInfo {

    Color background;

    Color borderColor;

    int leftWidth;

    int topWidth;

    int rightWidth;

    int bottomWidth;

    DSTableCell cell;
}
