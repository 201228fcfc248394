package jet.datastream.render;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;

/**
 * Property lookups for renders, with the defaults of CCUtil for missing properties, and the
 * layout code of an alignment.
 */
public class RenderUtil {

    public static Object getPropertyByName(JRObjectResult obj, String name) {
        return CCUtil.getPropertyByName(obj, name);
    }

    public static int getIntPropertyByName(JRObjectResult obj, String name) {
        return CCUtil.getIntPropertyByName(obj, name);
    }

    public static String getStringPropertyByName(JRObjectResult obj, String name) {
        return CCUtil.getStringPropertyByName(obj, name);
    }

    public static boolean getBooleanPropertyByName(JRObjectResult obj, String name) {
        return CCUtil.getBooleanPropertyByName(obj, name);
    }

    public static Color getColorPropertyByName(JRObjectResult obj, String name) {
        return CCUtil.getColorPropertyByName(obj, name);
    }

    /**
     * The layout code of a horizontal (0 left, 1 right, 2 centre, any other justify) and a vertical
     * (1 top, 0 middle, any other bottom) alignment, as the exporters read them: 1 to 9 row by row
     * from top left, 10 to 12 justified at top, middle and bottom.
     */
    public static int parseAlignment(int horizontal, int vertical) {
        int row = vertical == 1 ? 0 : vertical == 0 ? 1 : 2;
        if (horizontal < 0 || horizontal > 2)
            return 10 + row;
        return row * 3 + (horizontal == 0 ? 1 : horizontal == 1 ? 3 : 2);
    }

    /**
     * Draws one line of a form control's text at x, centred in a box of the given height from y.
     */
    static void drawControlText(Graphics g, String text, Font font, int x, int y, int height) {
        if (text == null || text.length() == 0)
            return;
        if (font != null)
            g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, x, y + (height - fm.getHeight()) / 2 + fm.getAscent());
    }
}
