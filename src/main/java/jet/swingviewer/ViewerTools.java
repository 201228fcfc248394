package jet.swingviewer;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollBar;

/**
 * Helpers of the viewer panels.
 */
public class ViewerTools
{
    /**
     * Fits the scroll bars to the panel's new size: the visible amount and a block are the size,
     * an arrow step a tenth of it, and each value moves back so that it stays in range.
     */
    public static void adjustScrollBars(Container panel, JScrollBar horizontal, JScrollBar vertical)
    {
        Dimension d = panel.getSize();
        horizontal.setValues(Math.max(horizontal.getMinimum(), Math.min(horizontal.getValue(), horizontal.getMaximum() - d.width)),
                d.width, horizontal.getMinimum(), horizontal.getMaximum());
        horizontal.setBlockIncrement(d.width);
        horizontal.setUnitIncrement(Math.max(1, d.width / 10));
        vertical.setValues(Math.max(vertical.getMinimum(), Math.min(vertical.getValue(), vertical.getMaximum() - d.height)),
                d.height, vertical.getMinimum(), vertical.getMaximum());
        vertical.setBlockIncrement(d.height);
        vertical.setUnitIncrement(Math.max(1, d.height / 10));
    }
}
