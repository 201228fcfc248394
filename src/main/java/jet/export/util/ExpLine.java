/*
 * Holds a line segment's start and end coordinates, fixed at construction, and a style that can be
 * set later; the four-argument constructor leaves the style null.
 */
package jet.export.util;

public class ExpLine
{

    int startX, startY, endX, endY;
    /**
     * Null until set by the five-argument constructor or setLineStyle.
     */
    ExpLineStyle lineStyle;

    public ExpLine(int x1,int y1, int x2,int y2){
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
    }

    public ExpLine(int x1,int y1, int x2,int y2,ExpLineStyle style)
    {
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
        this.lineStyle = style;
    }

    public ExpLineStyle getLineStyle()
    {
        return lineStyle;
    }


    public void setLineStyle(ExpLineStyle lineStyle)
    {
        this.lineStyle = lineStyle;
    }


    public int getEndX()
    {
        return endX;
    }


    public int getEndY()
    {
        return endY;
    }


    public int getStartX()
    {
        return startX;
    }


    public int getStartY()
    {
        return startY;
    }

}
