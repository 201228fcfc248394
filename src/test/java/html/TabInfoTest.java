package html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TabInfoTest {
    private static HTMLNode td(String rowspan, String colspan) {
        Map<String, String> attrs = new HashMap<String, String>();
        if (rowspan != null)
            attrs.put("ROWSPAN", rowspan);
        if (colspan != null)
            attrs.put("colspan", colspan);
        return new HTMLNode(0, attrs);
    }

    private static CellInfo cell(TabInfo tab, HTMLNode node, int contentHeight) {
        CellInfo cell = tab.getCellInfo(node);
        Container content = new Container();
        content.setSize(10, contentHeight);
        cell.addBlock(new BlockInfo(content, null, node));
        return cell;
    }

    @Test
    void laysOutRowAndColumnSpanningCells() {
        // columns 50, 30 and 40 wide, border 1, cell spacing 2
        TableInfo table = new TableInfo(td(null, null), new int[] { 50, 30, 40 }, 1, 2);
        TabInfo tab = table.tab;
        CellInfo a = cell(tab, td("2", null), 5);
        CellInfo b = cell(tab, td(null, "2"), 20);
        tab.addTr();
        CellInfo c = cell(tab, td(null, null), 10);
        CellInfo d = cell(tab, td(null, null), 10);
        tab.addTr();

        Rectangle ra = a.component.getBounds(), rb = b.component.getBounds();
        Rectangle rc = c.component.getBounds(), rd = d.component.getBounds();
        // the spanned columns and the spacing between them: 32 + 2 + 42
        assertEquals(76, rb.width);
        // the row-spanning cell keeps column 0 in the second row, so c lands in column 1 under b
        assertEquals(rb.x, rc.x);
        assertEquals(rc.x + rc.width + 2, rd.x);
        // the second row starts below the first, whose height its tallest single-row cell sets
        assertEquals(rb.y + rb.height + 2, rc.y);
        // the spanning cell reaches down to the bottom of the second row
        assertEquals(rc.y + rc.height, ra.y + ra.height);
        // the table ends one spacing and its border below the last row
        assertEquals(rc.y + rc.height + 2 + 1, tab.component.getHeight());
        assertEquals(tab.component.getSize(), table.component.getSize());
    }
}
