/*
 * Holds four border values with a width and colour; toString needs at least four values.
 */
package jet.export.rtf;

import java.awt.Color;

class BorderInfo {
    int[] values;

    int width;

    Color color;

    public String toString() {
        return "[" + values[0] + ','
                 + values[1] + ','
                 + values[2] + ','
                 + values[3]
                 + "] width : " + width + " color : " + color;
    }
}
