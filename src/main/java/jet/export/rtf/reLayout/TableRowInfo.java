package jet.export.rtf.reLayout;

import java.awt.Color;


/**
 * The background and border (color and side widths, in report units) of a table row.
 */
class TableRowInfo {

    Color background;

    Color borderColor;

    int leftWidth;

    int topWidth;

    int rightWidth;

    int bottomWidth;

}
