/*
 * Lays out an HTML table row by row as a GUITable, keeping its rows as a stack of cell stacks
 * whose top is the row being filled. addTr closes the current row through breakBlock before
 * opening a new one, and getCellInfo places each new cell at cellX along the table's current
 * bottom edge. A cell spanning several rows is pushed again into each later row it covers, with
 * its rowSpan decremented each time. Extra spanned columns get empty CellInfo placeholders, so a
 * cell's index in its row stays equal to its column index in the parent TableInfo's columnWidths.
 */
package html;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Stack;

public class TabInfo extends BlockInfo {
    /**
     * Gap in pixels added before each cell and below each finished row.
     */
    int cellSpacing;
    /**
     * X position of the next cell in the current row; addTr resets it to the table border.
     */
    int cellX;

    public TabInfo() {
        this.mode = -1;
    }

    public TabInfo(HTMLNode node, int height, int width, int cellSpacing) {
        super(new GUITable(height, width, cellSpacing + height * 2), null, node);
        this.cellSpacing = cellSpacing;
        this.mode = -1;
    }

    public void addTr() {
        // For the first row only, pad it with empty cells up to the table's column count, so the
        // next row finds an entry in every column when it looks for carried spans.
        if(this.rows.size() == 1) {
            Stack row = (Stack)this.rows.peek();
            for(int i = row.size(); i < ((TableInfo)this.parent).spec.columnCount; ++i) {
                row.push(new CellInfo());
            }
        } else if(this.rows.size() > 1) {
            // carry cells that still span rows down into the finished row
            Stack row = (Stack)this.rows.pop();
            // The row under the top of the stack is the row above in the table; only columns past
            // the filled part of the finished row are checked.
            Stack prev = (Stack)this.rows.peek();
            for(int i = row.size(); i < prev.size(); ++i) {
                CellInfo cell = (CellInfo)prev.elementAt(i);
                if(cell.rowSpan > 1) {
                    row.push(cell);
                    --cell.rowSpan;
                    // A carried cell two columns wide covers columns i and i+1, so i also skips
                    // the placeholder column.
                    for(int j = 1; j < cell.colSpan; ++j) {
                        row.push(new CellInfo());
                        ++i;
                    }
                } else {
                    row.push(new CellInfo());
                }
            }
            this.rows.push(row);
        }
        // Sizes the finished row before the new one starts; when there are no rows yet, breakBlock
        // does nothing.
        breakBlock();
        this.rows.push(new Stack());
        GUITable table = (GUITable)this.component;
        this.cellX = table.border;
    }

    public CellInfo getCellInfo(HTMLNode node) {
        String rowspanStr = node.getProperty("rowspan");
        // A missing attribute means a span of 1; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int rowspan = rowspanStr == null ? 1 : Integer.parseInt(rowspanStr);
        rowspanStr = node.getProperty("colspan");
        int colspan = rowspanStr == null ? 1 : Integer.parseInt(rowspanStr);
        // The current row is popped so that peek sees the row above; it is pushed back at the end.
        Stack row = (Stack)this.rows.pop();
        int i = row.size();
        if(!this.rows.isEmpty()) {
            Stack prev = (Stack)this.rows.peek();
            // Leading columns still covered by a row-spanning cell from the row above are filled
            // first, with cellX moved past each one; the loop stops at the first free column.
            while(prev.size() > i) {
                CellInfo cell = (CellInfo)prev.elementAt(i);
                if(cell.rowSpan > 1) {
                    ++i;
                    row.push(cell);
                    --cell.rowSpan;
                    for(int j = 1; j < cell.colSpan; ++j) {
                        row.push(new CellInfo());
                        ++i;
                    }
                    this.cellX += cellSpacing + cell.width;
                } else {
                    break;
                }
            }
        }
        // Example: columnWidths 50 and 30, colspan 2 and cellSpacing 2 give 52 + 2 + 32 = 86
        // pixels, since 2 is added to each column's width.
        int width = ((TableInfo)this.parent).columnWidths.elementAt(i) + 2;
        for(int j = 1; j < colspan; ++j) {
            width += cellSpacing + ((TableInfo)this.parent).columnWidths.elementAt(j + i) + 2;
        }
        cellX += cellSpacing;
        String align = node.getProperty("align");
        if(align == null) {
            // With no align attribute, nodes whose tagId is 358 are centered and all others align
            // left.
            align = node.tagId == 358 ? "center" : "left";
        }
        CellInfo cellInfo = new CellInfo(align, node, ((GUITable)this.component).border > 0, width);
        cellInfo.parent = this;
        cellInfo.width = width;
        cellInfo.mode = -1;
        cellInfo.rowSpan = rowspan;
        cellInfo.colSpan = colspan;
        cellInfo.format = ((TableInfo)this.parent).spec.cellFormat;
        // New cells start at the table's current height less its border, directly below the rows
        // already sized.
        cellInfo.component.setLocation(this.cellX, this.component.getSize().height - ((GUITable)this.component).border);
        this.component.add(cellInfo.component);
        row.push(cellInfo);
        cellX += width;
        // Placeholders keep later cells at the right column index; they are never added to the
        // component.
        for(int j = 1; j < colspan; ++j) {
            row.push(new CellInfo());
        }
        String color = node.getProperty("bgcolor");
        if(color == null) {
            // Falls back to the bgcolor of the table's own node.
            color = this.node.getProperty("bgcolor");
        }
        if(color != null) {
            ((GUICell)cellInfo.component).background = HTMLColor.getColor(color);
        }
        this.rows.push(row);
        return cellInfo;
    }

    @Override
    public BlockInfo addBlock(BlockInfo block) {
        // Returns the block without attaching it to this table.
        return block;
    }

    @Override
    public boolean breakBlock() {
        // Returns false and changes nothing when there is no row or the current row is empty.
        if(!this.rows.isEmpty()) {
            Stack row = (Stack)this.rows.peek();
            if(!row.isEmpty()) {
                Dimension size = this.component.getSize();
                int maxDepth = 0;
                int maxRight = 0;
                for(int i = 0; i < row.size(); ++i) {
                    CellInfo cell = (CellInfo)row.elementAt(i);
                    // Only single-row cells placed in this row, at or below the table's bottom
                    // less its border, set the row depth; carried spanning cells are stretched but
                    // do not set the height.
                    if(cell.rowSpan == 1) {
                        Rectangle loc = cell.component.getBounds();
                        if((maxDepth < loc.height) && (loc.y >= size.height - ((GUITable)this.component).border)) {
                            maxDepth = loc.height;
                        }
                    }
                }
                // Example: table height 100, border 1 and new cells at y 99 with heights 20 and 35
                // give maxDepth 35 and maxBottom 135; both cells become 36 high, and the table
                // becomes 135 + cellSpacing + 1 high.
                int maxBottom = size.height + maxDepth;
                for(int i = 0; i < row.size(); ++i) {
                    CellInfo cell = (CellInfo)row.elementAt(i);
                    Rectangle bounds = cell.component.getBounds();
                    if(bounds.y + bounds.height < maxBottom) {
                        bounds.height = maxBottom - bounds.y;
                        cell.component.setSize(bounds.width, bounds.height);
                    }
                    if(maxRight < bounds.x + bounds.width) {
                        maxRight = bounds.x + bounds.width;
                    }
                    // Called only after the cell's final size is set.
                    cell.updateContents();
                }
                // Widens the table when a cell reaches past its right edge.
                if(maxRight > size.width) {
                    size.width = maxRight;
                }
                this.component.setSize(size.width, maxBottom + cellSpacing + ((GUITable)this.component).border);
                // The parent is then asked to break too, and its result is returned.
                return this.parent.breakBlock();
            }
        }
        return false;
    }

}
