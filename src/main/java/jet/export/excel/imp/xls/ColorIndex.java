package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 * A palette index with its RGB color, the color's hue, saturation and brightness, and the nearest
 * other color found while the palette is merged.
 */
class ColorIndex extends PaletteColorIndex {

    private Integer color;

    private float[] hsb;

    private float minDistance = Float.MAX_VALUE;

    private Integer nearestColor;

    ColorIndex(int index, int rgb) {
        super(index);
        color = new Integer(rgb);
        hsb = Color.RGBtoHSB((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, null);
    }

    Integer getColor() {
        return color;
    }

    float getHue() {
        return hsb[0];
    }

    float getSaturation() {
        return hsb[1];
    }

    float getBrightness() {
        return hsb[2];
    }

    float getMinDistance() {
        return minDistance;
    }

    void setNearest(float distance, Integer color) {
        minDistance = distance;
        nearestColor = color;
    }

    Integer getNearestColor() {
        return nearestColor;
    }
}
