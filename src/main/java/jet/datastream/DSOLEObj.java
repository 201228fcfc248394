package jet.datastream;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jet.util.Propertiable;

/**
 * An embedded OLE object (type 1048578). Its content cannot be shown here, so it paints only
 * its background.
 */
public class DSOLEObj extends JRVisiableResult
{

    public void paint(Graphics g)
    {
        Propertiable bg = getPropertyByName("Background");
        Rectangle r = getBounds();
        if (bg != null && bg.getObject() != null)
        {
            g.setColor((Color) bg.getObject());
            g.fillRect(0, 0, r.width, r.height);
        }
    }

    public Object copyObject()
    {
        return dup(new DSOLEObj());
    }
}
