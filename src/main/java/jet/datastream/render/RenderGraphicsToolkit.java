package jet.datastream.render;

import guitools.Painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.util.FontSets;

/**
 * Drawing and measuring helpers of the renders: fonts, text bounds, borders, patterns and the
 * space a rotated field takes.
 */
public class RenderGraphicsToolkit {

    public static Font getFont(String name, int style, int pixelSize) {
        return FontSets.getFont(name, style, pixelSize);
    }

    public static Font getFont(String name, int style, float pixelSize) {
        return FontSets.getFont(name, style, pixelSize);
    }

    public static Rectangle2D getBounds(String s, Font font) {
        return getBounds(s, font, false);
    }

    /**
     * The bounds of s in font, in pixels; a line's height whatever the text. Precise bounds use
     * fractional metrics.
     */
    public static Rectangle2D getBounds(String s, Font font, boolean precision) {
        FontRenderContext frc = new FontRenderContext(null, precision, precision);
        return font.getStringBounds(s == null ? "" : s, frc);
    }

    /**
     * true when the result has NLS font maps, so a field's font may change with its language
     */
    public static boolean checkConditionNLS(DSField field) {
        Communicator comm = field.getCommunicator();
        if (comm == null)
            return false;
        Hashtable maps = comm.getINLSMaps();
        return maps != null && !maps.isEmpty();
    }

    /**
     * The bounds of a w by h field centred on (cx, cy) and turned by angle radians.
     */
    public static Rectangle fieldRotation(double angle, int cx, int cy, int w, int h) {
        double cos = Math.abs(Math.cos(angle)), sin = Math.abs(Math.sin(angle));
        int rw = (int) Math.round(w * cos + h * sin);
        int rh = (int) Math.round(w * sin + h * cos);
        return new Rectangle(cx - rw / 2, cy - rh / 2, rw, rh);
    }

    /**
     * An image of the size of bounds to draw into, for a Graphics that cannot turn; null when g
     * can, so that drawing goes straight to g.
     */
    public static BufferedImage convertGraphicsToGraphics2D(Graphics g, Rectangle bounds) {
        if (g instanceof Graphics2D || bounds.width <= 0 || bounds.height <= 0)
            return null;
        return new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Draws the shadow on the right and bottom, then each side's line in its style (0 none) and
     * width, in pixels. The background is what a double line's gap shows.
     */
    public static void drawBorder(Graphics g, Rectangle r, Color background, Color borderColor,
            int lineWidth, int top, int bottom, int left, int right, boolean shadow,
            Color shadowColor, int shadowWidth) {
        int w = r.width, h = r.height;
        if (shadow && shadowColor != null && shadowWidth > 0) {
            g.setColor(shadowColor);
            g.fillRect(r.x + shadowWidth, r.y + h - shadowWidth, w - shadowWidth, shadowWidth);
            g.fillRect(r.x + w - shadowWidth, r.y + shadowWidth, shadowWidth, h - shadowWidth);
            w -= shadowWidth;
            h -= shadowWidth;
        }
        if (borderColor == null)
            return;
        int lw = Math.max(1, lineWidth);
        int d = lw / 2;
        int x1 = r.x + d, y1 = r.y + d, x2 = r.x + w - 1 - (lw - 1 - d), y2 = r.y + h - 1 - (lw - 1 - d);
        Painter.drawLine(g, x1, y1, x2, y1, borderColor, lw, top);
        Painter.drawLine(g, x1, y2, x2, y2, borderColor, lw, bottom);
        Painter.drawLine(g, x1, y1, x1, y2, borderColor, lw, left);
        Painter.drawLine(g, x2, y1, x2, y2, borderColor, lw, right);
    }

    /**
     * Hatches r in color: 1 horizontal, 2 vertical, 3 both, 4 and 5 the two diagonals, 6 both
     * diagonals; 0 or no color draws nothing.
     */
    public static void drawPattern(Graphics g, Rectangle r, Color color, int style) {
        if (color == null || style <= 0)
            return;
        Graphics c = g.create(r.x, r.y, r.width, r.height);
        c.setColor(color);
        int step = 6;
        if (style == 1 || style == 3)
            for (int y = 0; y < r.height; y += step)
                c.drawLine(0, y, r.width, y);
        if (style == 2 || style == 3)
            for (int x = 0; x < r.width; x += step)
                c.drawLine(x, 0, x, r.height);
        if (style == 4 || style == 6)
            for (int x = -r.height; x < r.width; x += step)
                c.drawLine(x, r.height, x + r.height, 0);
        if (style == 5 || style == 6)
            for (int x = -r.height; x < r.width; x += step)
                c.drawLine(x, 0, x + r.height, r.height);
        c.dispose();
    }
}
