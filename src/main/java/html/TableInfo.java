package html;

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

    @Override
    public boolean breakBlock() {
        this.component.setSize(tab.component.getSize());
        return this.parent == null || this.parent.breakBlock();
    }
}
