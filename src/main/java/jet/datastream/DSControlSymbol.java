package jet.datastream;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jet.util.Propertiable;

/**
 * The sign of a drill-down control (type 524294): a box with a minus, drawn in the foreground.
 */
public class DSControlSymbol extends JRVisiableResult
{

    public void paint(Graphics g)
    {
        Rectangle r = getBounds();
        int s = Math.min(r.width, r.height) - 1;
        if (s < 2)
            return;
        Propertiable fg = getPropertyByName("Foreground");
        g.setColor(fg == null || fg.getObject() == null ? Color.black : (Color) fg.getObject());
        g.drawRect(0, 0, s, s);
        g.drawLine(2, s / 2, s - 2, s / 2);
    }

    public Object copyObject()
    {
        return dup(new DSControlSymbol());
    }
}
