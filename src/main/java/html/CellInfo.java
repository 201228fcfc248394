package html;

import java.awt.Component;

/**
 * A cell of a table row. A cell made without a node holds the place of a column that a spanning
 * cell covers. updateContents aligns the cell's contents once the row has set its size.
 */
public class CellInfo extends BlockInfo {
    int rowSpan = 1;
    int colSpan = 1;
    int width;
    int format;
    String align;

    public CellInfo() {
        this.component = new GUICell(false, 0);
    }

    public CellInfo(String align, HTMLNode node, boolean border, int width) {
        super(new GUICell(border, width), null, node);
        this.align = align;
        this.width = width;
    }

    /** Moves each block of the cell to the cell's left, centre or right. */
    void updateContents() {
        int cellWidth = this.component.getWidth();
        for(int i = 0; i < this.component.getComponentCount(); ++i) {
            Component c = this.component.getComponent(i);
            int x = 0;
            if("center".equalsIgnoreCase(align)) {
                x = (cellWidth - c.getWidth()) / 2;
            } else if("right".equalsIgnoreCase(align)) {
                x = cellWidth - c.getWidth();
            }
            c.setLocation(Math.max(0, x), c.getY());
        }
    }

    /** The cell keeps its width; it grows downward to hold its contents. */
    @Override
    public boolean breakBlock() {
        int height = Math.max(this.component.getHeight(), contentHeight());
        this.component.setSize(this.width, height);
        return true;
    }
}
