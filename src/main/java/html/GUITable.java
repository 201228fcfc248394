package html;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The component of a table: its cells lie inside a frame border pixels wide.
 */
public class GUITable extends Container {
    int border;

    public GUITable(int border, int width, int height) {
        this.border = border;
        setSize(width, height);
    }

    @Override
    public void paint(Graphics g) {
        Dimension size = getSize();
        g.setColor(Color.gray);
        for(int i = 0; i < border; ++i) {
            g.drawRect(i, i, size.width - 1 - 2 * i, size.height - 1 - 2 * i);
        }
        super.paint(g);
    }
}
