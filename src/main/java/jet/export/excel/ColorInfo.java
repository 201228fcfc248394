package jet.export.excel;

import java.awt.Color;

/**
 * Holds a color, null included, so a cache can tell a cached null color from a miss.
 */
public class ColorInfo
{

    private Color color;

    public ColorInfo(Color color)
    {
        this.color = color;
    }

    public Color getColor()
    {
        return color;
    }
}
