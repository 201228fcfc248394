/*
 * Paints fill patterns into a 20 by 20 white image and reads single pixels back to check colour
 * patterns with alpha, a null colour, brightened and darkened colours, and a hatched texture. The
 * second test also turns pattern strings into patterns with ChartRenderTools and back, and expects
 * the colour pattern's string to come back unchanged.
 */
package chart.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ChartColorPatternTest {

    /**
     * The image starts white, so a transparent or empty pattern reads as 0xFFFFFF. The mask drops
     * the alpha byte that getRGB reports, so results compare with plain RGB hex.
     */
    private static int paint(ChartFillPattern p, int x, int y) {
        BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 20, 20);
        p.fill(g, new Rectangle(0, 0, 20, 20));
        return im.getRGB(x, y) & 0xFFFFFF;
    }

    @Test
    void transparencyAndShadingMixTheColour() {
        ChartColorPattern blue = new ChartColorPattern(Color.blue);
        assertEquals(0x0000FF, paint(blue, 5, 5));
        blue.setAlpha(0.5f);
        // half transparent blue over white
        int rgb = paint(blue, 5, 5);
        // Half of 255 is 127.5, so red may land on 0x7F or next to it. The tolerance of 1 allows
        // either, while blue stays full.
        assertEquals(0x7F, (rgb >> 16) & 0xFF, 1);
        assertEquals(0xFF, rgb & 0xFF);
        // no colour paints nothing
        assertEquals(0xFFFFFF, paint(new ChartColorPattern((Color) null), 5, 5));
        // Brightening blue by 50 lifts red and green from 0 to 127, and darkening by 50 halves
        // blue to 128. White shaded by -20 falls to 204 on each channel, four fifths of 255.
        assertEquals(new Color(127, 127, 255), ChartGraphicsUtil.highlight(Color.blue, 50));
        assertEquals(new Color(0, 0, 128), ChartGraphicsUtil.highlight(Color.blue, -50));
        ChartColorPattern dark = (ChartColorPattern) ChartShading.HighLightPattern(new ChartColorPattern(Color.white), -20);
        assertEquals(new Color(204, 204, 204), dark.getColor());
    }

    @Test
    void patternsSurviveTheirTextForm() {
        ChartFillPattern p = ChartRenderTools.mapFillPattern("cFF00FF00050");
        assertEquals(Color.green, ((ChartColorPattern) p).getColor());
        assertEquals(0.5f, p.getAlpha(), 1e-6);
        assertEquals("cFF00FF00050", ChartRenderTools.mapPatternString(p));
        assertEquals(new Color(0x000080), new ChartColorPattern("Navy").getColor());

        ChartTexturePattern t = (ChartTexturePattern) ChartRenderTools.mapFillPattern("t01FFFF0000FFFFFFFF000");
        assertEquals(1, t.getPattern());
        // a horizontal hatch: red on every fourth row, white between
        assertEquals(0xFF0000, paint(t, 3, 0));
        assertEquals(0xFFFFFF, paint(t, 3, 1));
        assertTrue(ChartRenderTools.mapPatternString(t).startsWith("t01FFFF0000FFFFFFFF"));
    }
}
