package jet.export.util;

/**
 * The box a set of objects is laid out in: its position and size, and the y its content starts
 * at.
 */
public class ParentInfo
{
    private int x;
    private int y;
    private int width;
    private int height;
    private int startY;

    public ParentInfo(int x, int y, int width, int height, int startY)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startY = startY;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getStartY()
    {
        return startY;
    }
}
