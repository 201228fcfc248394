package jet.swingviewer;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

/**
 * Scrolls a scroll bar with the mouse wheel: a vertical bar on plain turns, a horizontal bar on
 * turns with Shift held, by the bar's unit increment per notch.
 */
public class MouseWheelHandler implements MouseWheelListener
{
    private final JScrollBar bar;

    public MouseWheelHandler(JScrollBar bar)
    {
        this.bar = bar;
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
        boolean horizontal = bar.getOrientation() == JScrollBar.HORIZONTAL;
        if (horizontal != e.isShiftDown() || !bar.isVisible())
            return;
        int step = Math.max(1, bar.getUnitIncrement());
        bar.setValue(bar.getValue() + e.getWheelRotation() * step);
    }
}
