/*
 * Holds one field's Excel border: a style index and a color for each of the four sides. Only the
 * package, in practice ExcelBaseCache.getExcelBorderStyle, fills it through the package-private
 * setters; exporters read it through the getters.
 */
package jet.export.excel;

import java.awt.Color;

public class FldBorderInfo
{
    /**
     * Style indexes as produced by getExcelBorderStyle(int, int); 0, the default, means no line on
     * that side.
     */
    private short leftBorder;
    private short rightBorder;
    private short topBorder;
    private short bottomBorder;

    /**
     * Black is the default for a side whose color is never set; ExcelBaseCache sets a side's color
     * together with a nonzero style.
     */
    private Color leftBorderColor = Color.black;
    private Color rightBorderColor = Color.black;
    private Color topBorderColor = Color.black;
    private Color bottomBorderColor = Color.black;

    void setLeftBorder(short leftBorder)
    {
        this.leftBorder = leftBorder;
    }

    public short getLeftBorder()
    {
        return leftBorder;
    }

    void setTopBorder(short topBorder)
    {
        this.topBorder = topBorder;
    }

    public short getTopBorder()
    {
        return topBorder;
    }

    void setRightBorder(short rightBorder)
    {
        this.rightBorder = rightBorder;
    }

    public short getRightBorder()
    {
        return rightBorder;
    }

    void setBottomBorder(short bottomBorder)
    {
        this.bottomBorder = bottomBorder;
    }

    public short getBottomBorder()
    {
        return bottomBorder;
    }

    void setLeftBorderColor(Color color)
    {
        this.leftBorderColor = color;
    }

    public Color getLeftBorderColor()
    {
        return leftBorderColor;
    }

    void setTopBorderColor(Color color)
    {
        this.topBorderColor = color;
    }

    public Color getTopBorderColor()
    {
        return topBorderColor;
    }

    void setRightBorderColor(Color color)
    {
        this.rightBorderColor = color;
    }

    public Color getRightBorderColor()
    {
        return rightBorderColor;
    }

    void setBottomBorderColor(Color color)
    {
        this.bottomBorderColor = color;
    }

    public Color getBottomBorderColor()
    {
        return bottomBorderColor;
    }
}
