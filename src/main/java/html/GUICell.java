package html;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The component of a table cell: it fills its background and draws a frame when the table has
 * a border.
 */
public class GUICell extends Container {
    Color background;
    boolean border;

    public GUICell(boolean border, int width) {
        this.border = border;
        setSize(width, 0);
    }

    @Override
    public void paint(Graphics g) {
        Dimension size = getSize();
        if(background != null) {
            g.setColor(background);
            g.fillRect(0, 0, size.width, size.height);
        }
        if(border) {
            g.setColor(Color.gray);
            g.drawRect(0, 0, size.width - 1, size.height - 1);
        }
        super.paint(g);
    }
}
