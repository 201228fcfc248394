package html;

import java.awt.Container;
import java.util.Vector;

/**
 * A table of an HTML page: its column count and widths, and the cell format its cells take. Its
 * rows are laid out by the TabInfo it holds, which breakBlock fits it around.
 */
public class TableInfo extends BlockInfo {
    /** What the table's markup says of its columns and cells. */
    static class Spec {
        int columnCount;
        int cellFormat;
    }

    Spec spec = new Spec();
    Vector<Integer> columnWidths = new Vector<Integer>();
    TabInfo tab;

    public TableInfo(HTMLNode node, int[] widths, int border, int cellSpacing) {
        super(new Container(), null, node);
        for(int i = 0; i < widths.length; ++i) {
            columnWidths.addElement(Integer.valueOf(widths[i]));
        }
        spec.columnCount = widths.length;
        int tableWidth = 2 * border + cellSpacing;
        for(int i = 0; i < widths.length; ++i) {
            tableWidth += widths[i] + 2 + cellSpacing;
        }
        tab = new TabInfo(node, border, tableWidth, cellSpacing);
        tab.parent = this;
        this.component.add(tab.component);
        // The first row's cells start at the inner edge of the border, as addTr sets for the rest.
        tab.cellX = border;
    }

    @Override
    public boolean breakBlock() {
        this.component.setSize(tab.component.getSize());
        return this.parent == null || this.parent.breakBlock();
    }
}
