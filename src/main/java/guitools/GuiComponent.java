package guitools;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A lightweight AWT component: it has no peer of its own and paints on its parent's surface.
 */
public class GuiComponent extends Component
{
    public Dimension getPreferredSize()
    {
        Dimension sz = getSize();
        if (sz.width > 0 && sz.height > 0)
            return sz;
        return super.getPreferredSize();
    }
}
