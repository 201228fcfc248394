package html;

import java.awt.Color;

/**
 * Colours as HTML writes them: "#rrggbb", "rrggbb" or one of the sixteen named colours.
 */
public class HTMLColor {
    private static final String[] names = {"black", "silver", "gray", "white", "maroon", "red",
        "purple", "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua"};
    private static final int[] values = {0x000000, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000,
        0x800080, 0xff00ff, 0x008000, 0x00ff00, 0x808000, 0xffff00, 0x000080, 0x0000ff, 0x008080, 0x00ffff};

    /** The colour, or null when the value is neither a known name nor a hex number. */
    public static Color getColor(String value) {
        String s = value.trim();
        for(int i = 0; i < names.length; ++i) {
            if(names[i].equalsIgnoreCase(s)) {
                return new Color(values[i]);
            }
        }
        if(s.startsWith("#")) {
            s = s.substring(1);
        }
        try {
            return new Color(Integer.parseInt(s, 16));
        } catch(NumberFormatException e) {
            return null;
        }
    }
}
