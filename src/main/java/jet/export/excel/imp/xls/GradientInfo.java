/*
 * Describes a gradient fill: a shading direction (HORIZONAL to FROM_CENTER), a variant (STYLE1 to
 * STYLE4), two colors and a degree. Direction and variant are fixed at construction, while colors
 * and degree are set afterwards. type defaults to TWO_COLORS and dark to false, and neither has a
 * setter.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

public class GradientInfo {
    public static final int ONE_COLOR = 0;
    public static final int TWO_COLORS = 1;

    public static final int HORIZONAL = 0;
    public static final int VERTICAL = 1;
    public static final int DIAGONAL_UP = 2;
    public static final int DIAGONAL_DOWN = 3;
    public static final int FROM_CORNER = 4;
    public static final int FROM_CENTER = 5;

    public static final int STYLE1 = 0;
    public static final int STYLE2 = 50;
    public static final int STYLE3 = 100;
    public static final int STYLE4 = -50;

    public GradientInfo(int style, int type) {
        this.shadingStyle = style;
        // For a centre shading, STYLE2 and STYLE4 are replaced by STYLE1, so (FROM_CENTER, STYLE4)
        // gives variant 0 while (VERTICAL, STYLE4) keeps -50. The type parameter fills variant,
        // not the type field.
        if(style==GradientInfo.FROM_CENTER && (type==GradientInfo.STYLE2
                                               || type==GradientInfo.STYLE4))
            this.variant = GradientInfo.STYLE1;
        else
            this.variant =type;
    }

    public void setColor1(Color c) {
        this.color1 = c;
    }

    public Color getColor1() {
        return color1;
    }

    public void setColor2(Color c) {
        this.color2 = c;
    }

    public Color getColor2() {
        return color2;
    }

    public int getShadingStyle() {
        return shadingStyle;
    }

    public int getVariant() {
        return variant;
    }

    public int getType() {
        return type;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }

    int type = TWO_COLORS;
    int shadingStyle;
    int variant;
    int degree;
    boolean dark;
    private Color color1;
    private Color color2;
}
