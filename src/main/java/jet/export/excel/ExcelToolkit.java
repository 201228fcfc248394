package jet.export.excel;

import jet.datastream.JRVisiableResult;
import jet.udos.JHyperLinkRslt;
import jet.udos.JRotatorResult;

/**
 * Helpers of the Excel layout: pairs of ints packed into one long key, positions of objects that
 * continue from an earlier page, and the property names objects keep their font style under.
 */
public class ExcelToolkit
{

    /**
     * Extra height, in report units (1/5760 inch), given to a paragraph field so its last line is
     * not cut: 0.05 inch.
     */
    public static final int PARAGRAPH_HEIGHT_EXP = 288;

    /**
     * Width and height, in report units, of the placeholder that stands for a container split over
     * several sheets: one cell of the default column width and row height of the layouts.
     */
    private static final int REPLACABLE_WIDTH = 3800;
    private static final int REPLACABLE_HEIGHT = 1152;

    private ExcelToolkit()
    {
    }

    /**
     * Packs two ints into a long: factor1 in the high half and factor2 in the low half, so keys of
     * non-negative factors sort by factor1, then by factor2.
     */
    public static long createKey(int factor1, int factor2)
    {
        return ((long) factor1 << 32) | (factor2 & 0xFFFFFFFFL);
    }

    public static int getFactor1FromKey(long key)
    {
        return (int) (key >> 32);
    }

    public static int getFactor2FromKey(long key)
    {
        return (int) key;
    }

    public static int getFactor1FromKey(Long key)
    {
        return getFactor1FromKey(key.longValue());
    }

    public static int getFactor2FromKey(Long key)
    {
        return getFactor2FromKey(key.longValue());
    }

    /**
     * The y of the object below the visible start of its parent: yBase is the part of the parent
     * shown on earlier pages, so an object above it starts at 0.
     */
    public static int getY(JRVisiableResult obj, int yBase)
    {
        int y = obj.getY() - yBase;
        return y > 0 ? y : 0;
    }

    /**
     * {width, height} of the placeholder of a split container.
     */
    public static int[] getReplacableWH()
    {
        return new int[] { REPLACABLE_WIDTH, REPLACABLE_HEIGHT };
    }

    public static String getFontBoldPropertyNamebyObject(JRVisiableResult result)
    {
        if (result instanceof JHyperLinkRslt)
            return "fontBold";
        if (result instanceof JRotatorResult)
            return "FontBold";
        return "Bold";
    }

    public static String getFontItalicPropertyNamebyObject(JRVisiableResult result)
    {
        if (result instanceof JHyperLinkRslt)
            return "fontItalic";
        if (result instanceof JRotatorResult)
            return "FontItalic";
        return "Italic";
    }

    /**
     * The text without leading and trailing blanks; null stays null.
     */
    public static String trimSpace(String s)
    {
        return s == null ? null : s.trim();
    }
}
