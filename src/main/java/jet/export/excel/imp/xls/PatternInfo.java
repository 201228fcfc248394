/*
 * Holds one cell fill pattern as an index into a fixed table of 48 entries, plus a foreground and
 * a background Color. The static initializer fills that table once, and getInfo simply indexes it
 * with the stored type, so the type must lie in 0..47 by the time getInfo is called. Each color
 * setter also hands its color to the ColorTable given to the constructor. Colors therefore reach
 * that table only through setForeColor and setBackColor; the getters and setType never touch it.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

public class PatternInfo {
    /**
     * The type constants are direct indexes into PATTERNS, and each slot carries the label
     * matching its constant: PERCENT10 is 1 and PATTERNS[1] is labelled "10%", while SOLID_DIAMOND
     * is 47 and PATTERNS[47] is "Solid diamond". Slot 0, labelled "5%", has no named constant and
     * is reached only by passing 0 explicitly.
     */
    public static final int PERCENT10 = 1;
    public static final int PERCENT20 = 2;
    public static final int PERCENT25 = 3;
    public static final int PERCENT30 = 4;
    public static final int PERCENT40 = 5;
    public static final int PERCENT50 = 6;
    public static final int PERCENT60 = 7;
    public static final int PERCENT70 = 8;
    public static final int PERCENT75 = 9;
    public static final int PERCENT80 = 10;
    public static final int PERCENT90 = 11;
    /**
     * From 12 on, the constants follow the table's named shapes instead of percentages, e.g.
     * LIGHT_DIAGDOWN at 12 selects "Light downward diagonal" and DARK_DIAGUP at 15 selects "Dark
     * upward diagonal".
     */
    public static final int LIGHT_DIAGDOWN = 12;
    public static final int LIGHT_DIAGUP = 13;
    public static final int DARK_DIAGDOWN = 14;
    public static final int DARK_DIAGUP = 15;
    public static final int WIDE_DIAGDOWN = 16;
    public static final int WIDE_DIAGUP = 17;
    public static final int LIGHT_VERTICAL = 18;
    public static final int LIGHT_HORIZONTAL = 19;
    public static final int NARROW_VERTICAL = 20;
    public static final int NARROW_HORIZONTAL = 21;
    public static final int DARK_VERTICAL = 22;
    public static final int DARK_HORIZONTAL = 23;
    public static final int DASHED_DIAGDOWN = 24;
    public static final int DASHED_DIAGUP = 25;
    public static final int DASHED_HORIZONTAL = 26;
    public static final int DASHED_VERTICAL = 27;
    public static final int SMALL_CONFETTI = 28;
    public static final int LARGE_CONFETTI = 29;
    public static final int ZIG_ZAG = 30;
    public static final int WAVE = 31;
    public static final int DIAGONAL_BRICK = 32;
    public static final int HORIZONTAL_BRICK = 33;
    public static final int WEAVE = 34;
    public static final int PLAID = 35;
    public static final int DIVOT = 36;
    public static final int DOTTED_GRID = 37;
    public static final int DOTTED_DIAMOND = 38;
    public static final int SHINGLE = 39;
    public static final int TRELLIS = 40;
    public static final int SPHERE = 41;
    public static final int SMALL_GRID = 42;
    public static final int LARGE_GRID = 43;
    public static final int SMALL_CHECKERBOARD = 44;
    public static final int LARGE_CHECKERBOARD = 45;
    public static final int OUTLINE_DIAMOND = 46;
    public static final int SOLID_DIAMOND = 47;
    /**
     * Neither the constructor nor setType checks this index, so a value outside 0..47 goes
     * unnoticed until getInfo throws ArrayIndexOutOfBoundsException.
     */
    private int patternType;
    /**
     * Both colors stay null until their setter runs, and the getters return them as they are, so a
     * pattern with no colors set reports null for both.
     */
    private Color foreColor;
    private Color backColor;
    /**
     * Each color setter calls addColor on this without a null check, so it must be non-null before
     * either setter is used, or a NullPointerException follows.
     */
    private ColorTable colorTable;
    /**
     * Shared by every instance and sized exactly for indexes 0..47; the static block assigns all
     * 48 slots, so getInfo never returns null for an in-range type.
     */
    private static final Info[] PATTERNS = new Info[48];

    /**
     * Stores the type and table only; no color is registered yet, so the setters must run
     * afterwards for the table to learn the colors.
     */
    public PatternInfo(int patternType, ColorTable colorTable) {
        this.colorTable = colorTable;
        this.patternType = patternType;
    }

    /**
     * Records the color and passes the same object to colorTable.addColor; calling it again
     * replaces the field here, but this class makes no call to withdraw the earlier color from the
     * table.
     */
    public void setForeColor(Color color) {
        this.foreColor = color;
        this.colorTable.addColor(color);
    }

    /**
     * Returns the color stored by setForeColor, or null if that setter was never called.
     */
    public Color getColor1() {
        return this.foreColor;
    }

    /**
     * Works like setForeColor but for the background; both setters feed the same ColorTable, so a
     * color used for both is passed to addColor twice.
     */
    public void setBackColor(Color color) {
        this.backColor = color;
        this.colorTable.addColor(color);
    }

    /**
     * Returns the color stored by setBackColor, or null if that setter was never called.
     */
    public Color getColor2() {
        return this.backColor;
    }

    /**
     * Looks the entry up on every call, so a setType takes effect at the next getInfo. The
     * returned Info is the element held in the static array, shared with every other PatternInfo
     * of the same type.
     */
    public Info getInfo() {
        return PATTERNS[this.patternType];
    }

    /**
     * Changes only the index; the colors and anything already added to the ColorTable stay as they
     * were.
     */
    public void setType(int type) {
        this.patternType = type;
    }

    static {
        // Each entry is built from four arguments: an int, a 17-byte array, eight ints and a
        // display label. The slot index equals the matching constant above, e.g. slot 6 is
        // PERCENT50 and carries "50%".
        PATTERNS[0] = new Info(18, new byte[]{-28, 66, -17, 93, 34, -78, -29, -126, 73, 60, 57, 107, 2, -69, -33, 95, -60}, new int[]{255, 255, 255, 247, 255, 255, 255, 127}, "5%");

        PATTERNS[1] = new Info(18, new byte[]{-103, 51, 120, -4, 33, 116, 86, -61, 36, -50, 1, -96, -114, 100, -20, -69, -52}, new int[]{255, 247, 255, 127, 255, 247, 255, 127}, "10%");

        PATTERNS[2] = new Info(17, new byte[]{4, 102, 7, 21, 76, 52, 18, -62, -77, 64, 49, -47, -14, -28, -127, 0, -44}, new int[]{255, 221, 255, 119, 255, 221, 255, 119}, "20%");

        PATTERNS[3] = new Info(4, new byte[]{-111, -76, -26, 119, 18, -122, 23, -67, 113, -42, 49, 14, 23, 118, -48, 38, -36}, new int[]{221, 119, 221, 119, 221, 119, 221, 119}, "25%");

        PATTERNS[4] = new Info(16, new byte[]{-35, 14, -30, -35, -33, -65, -33, -99, 88, 111, -15, -25, -14, 14, -71, -104, -28}, new int[]{238, 85, 187, 85, 238, 85, 187, 85}, "30%");

        PATTERNS[5] = new Info(16, new byte[]{-1, -75, -112, 18, 49, -95, 18, -107, 27, -21, -38, 1, -31, -92, 117, 38, -20}, new int[]{234, 85, 170, 85, 174, 85, 170, 85}, "40%");

        PATTERNS[6] = new Info(2, new byte[]{114, -24, 37, -94, 75, -27, 80, 29, 41, 115, 112, 58, 34, 28, 77, -61, -59}, new int[]{170, 85, 170, 85, 170, 85, 170, 85}, "50%");

        // Entries with different labels may share the first argument: slots 7 to 11 all pass 3, so
        // that value cannot be used to tell entries apart.
        PATTERNS[7] = new Info(3, new byte[]{-89, -50, 103, 92, -45, 79, -16, 121, 10, -99, -76, -83, -9, 69, 107, -111, -51}, new int[]{170, 68, 170, 17, 170, 68, 170, 17}, "60%");

        PATTERNS[8] = new Info(3, new byte[]{-21, -74, 2, -78, 47, -22, 105, 103, -118, 126, -86, 104, 81, -104, -73, 89, -43}, new int[]{34, 136, 34, 136, 34, 136, 34, 136}, "70%");

        PATTERNS[9] = new Info(3, new byte[]{120, 81, -128, 70, -2, 111, -30, -23, -41, -30, -11, 74, 108, 47, -18, 73, -35}, new int[]{0, 34, 0, 136, 0, 34, 0, 136}, "75%");

        PATTERNS[10] = new Info(3, new byte[]{55, -50, 46, 12, 105, -113, -46, -66, -59, -33, 63, -5, 79, 107, -51, -71, -27}, new int[]{0, 1, 0, 16, 0, 1, 0, 16}, "80%");

        PATTERNS[11] = new Info(3, new byte[]{-57, -15, -77, -87, 30, -24, 17, -94, -70, -111, 43, -35, 7, -72, 46, -86, -19}, new int[]{128, 0, 0, 0, 8, 0, 0, 0}, "90%");

        // Slot 12 starts the shape entries; each of the 36 slots from here to 47 has a constant of
        // the same number.
        PATTERNS[12] = new Info(13, new byte[]{-36, 37, -83, 111, -88, -119, 79, -5, -63, 121, -83, -3, 121, -98, 64, -76, -58}, new int[]{238, 221, 187, 119, 238, 221, 187, 119}, "Light downward diagonal");

        PATTERNS[13] = new Info(14, new byte[]{-90, 57, 67, 95, 105, 121, 2, -99, 117, -21, 19, -47, 21, 85, -1, -18, -50}, new int[]{119, 187, 221, 238, 119, 187, 221, 238}, "Light upward diagonal");

        PATTERNS[14] = new Info(7, new byte[]{46, 72, 121, 93, -66, 31, 95, -107, 123, 96, -114, 64, -92, -19, -42, 85, -42}, new int[]{102, 204, 153, 51, 102, 204, 153, 51}, "Dark downward diagonal");

        PATTERNS[15] = new Info(8, new byte[]{53, -86, 79, 99, -17, 125, -82, -75, -47, -125, -57, 37, -112, 52, -27, 1, -34}, new int[]{102, 51, 153, 204, 102, 51, 153, 204}, "Dark upward diagonal");

        PATTERNS[16] = new Info(7, new byte[]{124, 107, -51, 97, 64, -28, 79, -10, 43, 6, -17, 56, -8, -59, 107, -108, -26}, new int[]{124, 248, 241, 227, 199, 143, 31, 62}, "Wide downward diagonal");

        PATTERNS[17] = new Info(8, new byte[]{36, -60, 69, 50, 4, -8, -77, 102, 89, 95, 44, -28, 73, -106, 33, 41, -18}, new int[]{62, 31, 143, 199, 227, 241, 248, 124}, "Wide upward diagonal");

        PATTERNS[18] = new Info(12, new byte[]{-92, -16, 11, -98, -55, 49, -122, -86, 61, 60, 42, -74, 73, -40, -100, 85, -57}, new int[]{119, 119, 119, 119, 119, 119, 119, 119}, "Light vertical");

        PATTERNS[19] = new Info(11, new byte[]{-106, 3, 107, 14, -111, -42, 87, 55, -124, 123, -44, 121, 51, -27, 84, 127, -49}, new int[]{255, 255, 255, 0, 255, 255, 255, 0}, "Light horizontal");

        PATTERNS[20] = new Info(12, new byte[]{12, -82, 104, -24, 31, -53, 62, -7, -56, -63, 34, -70, 102, 91, 103, -46, -41}, new int[]{170, 170, 170, 170, 170, 170, 170, 170}, "Narrow vertical");

        PATTERNS[21] = new Info(11, new byte[]{-17, -115, -64, 109, 62, -128, 95, -17, -101, -20, -32, 122, 54, 59, 43, -36, -33}, new int[]{255, 0, 255, 0, 255, 0, 255, 0}, "Narrow horizontal");

        PATTERNS[22] = new Info(6, new byte[]{-118, 54, -35, -94, 4, -96, 1, -43, -16, 72, 115, -44, -96, -48, 23, -93, -25}, new int[]{51, 51, 51, 51, 51, 51, 51, 51}, "Dark vertical");

        PATTERNS[23] = new Info(5, new byte[]{77, 45, -61, 42, -12, 27, -68, 99, -101, 104, -25, 72, -61, 72, -97, -30, -17}, new int[]{255, 255, 0, 0, 255, 255, 0, 0}, "Dark horizontal");

        PATTERNS[24] = new Info(13, new byte[]{36, 99, 79, -3, 81, 77, 122, 62, 31, -110, 14, -16, 58, -83, -49, -116, -56}, new int[]{255, 255, 238, 221, 187, 119, 255, 255}, "Dashed downward diagonal");

        PATTERNS[25] = new Info(14, new byte[]{-8, 83, -102, -19, -16, -8, -84, 117, -119, 30, -19, -97, -93, 78, 92, -42, -48}, new int[]{255, 255, 119, 187, 221, 238, 255, 255}, "Dashed upward diagonal");

        PATTERNS[26] = new Info(11, new byte[]{99, -114, -63, 101, 89, 102, 40, 72, 73, 33, 27, 62, -83, -95, 101, 64, -40}, new int[]{255, 255, 255, 240, 255, 255, 255, 15}, "Dashed horizontal");

        PATTERNS[27] = new Info(12, new byte[]{25, -51, -96, 18, -34, -17, -36, 19, -127, 14, 78, -16, 12, 26, 24, -73, -32}, new int[]{247, 247, 247, 247, 127, 127, 127, 127}, "Dashed vertical");

        PATTERNS[28] = new Info(17, new byte[]{-57, -49, -26, -1, 72, 95, -10, -92, 19, -110, -59, -3, 8, 45, -18, 110, -24}, new int[]{251, 223, 254, 239, 253, 191, 247, 127}, "Small confetti");

        PATTERNS[29] = new Info(16, new byte[]{-55, 121, 117, -67, -128, -1, 27, 73, -104, -45, -104, 113, -108, 16, -52, 1, -16}, new int[]{114, 243, 63, 39, 228, 252, 207, 78}, "Large confetti");

        PATTERNS[30] = new Info(13, new byte[]{96, -94, -29, 110, -3, -106, 120, -52, 24, -42, -68, 102, 8, -105, 97, -21, -55}, new int[]{231, 219, 189, 126, 231, 219, 189, 126}, "Zig zag");

        PATTERNS[31] = new Info(13, new byte[]{-59, 83, -95, 19, 76, -69, 13, 1, -79, -79, -94, -18, 25, 69, -63, -75, -47}, new int[]{63, 218, 231, 255, 63, 218, 231, 255}, "Wave");

        PATTERNS[32] = new Info(13, new byte[]{-117, 34, -127, 44, 26, 90, 91, -98, -7, -97, 3, -56, 68, 113, 48, -117, -39}, new int[]{126, 189, 219, 231, 247, 251, 253, 254}, "Diagonal brick");

        PATTERNS[33] = new Info(15, new byte[]{37, 51, -61, -96, -58, 82, -5, -106, 72, 77, -110, 59, -24, -29, 34, -122, -31}, new int[]{247, 247, 247, 0, 127, 127, 127, 0}, "Horizontal brick");

        PATTERNS[34] = new Info(14, new byte[]{-67, 5, -12, -44, -111, -85, -10, 93, 6, 62, -62, -44, -47, 93, 70, 1, -23}, new int[]{174, 221, 235, 119, 186, 221, 171, 119}, "Weave");

        PATTERNS[35] = new Info(9, new byte[]{116, 23, -40, -111, 54, 6, -60, -37, 74, -58, 34, 43, 122, 99, 97, -66, -15}, new int[]{15, 15, 15, 15, 170, 85, 170, 85}, "Plaid");

        PATTERNS[36] = new Info(14, new byte[]{-23, -43, 49, -65, -22, 15, -96, 38, 83, -99, -97, -49, -16, -55, 21, -37, -54}, new int[]{127, 254, 127, 255, 239, 247, 239, 255}, "Divot");

        PATTERNS[37] = new Info(13, new byte[]{-87, -15, -76, 12, -64, -25, 126, 27, 49, 62, 117, 80, -44, -63, -67, 44, -46}, new int[]{255, 127, 255, 127, 255, 127, 255, 85}, "Dotted grid");

        PATTERNS[38] = new Info(17, new byte[]{66, -90, -116, 9, -128, -25, -116, -96, -72, -99, -105, 75, -24, 94, 92, -35, -38}, new int[]{255, 221, 255, 247, 255, 221, 255, 127}, "Dotted diamond");

        PATTERNS[39] = new Info(13, new byte[]{-37, 80, -35, 48, 37, -59, -72, 48, -22, -73, -94, -61, 111, -107, 39, 37, -30}, new int[]{254, 254, 253, 243, 207, 183, 123, 252}, "Shingle");

        PATTERNS[40] = new Info(10, new byte[]{-44, -19, -27, 15, -18, -12, 46, 91, 93, 45, 32, 61, -86, 39, -91, 62, -22}, new int[]{102, 0, 153, 0, 102, 0, 153, 0}, "Trellis");

        PATTERNS[41] = new Info(9, new byte[]{50, 102, -72, 88, 71, 50, -7, 17, 46, 78, -27, -26, -80, -65, -87, -1, -14}, new int[]{7, 7, 103, 136, 112, 112, 118, 136}, "Sphere");

        PATTERNS[42] = new Info(15, new byte[]{124, -104, 84, -67, 23, 62, -96, -24, -13, -8, -3, -52, 127, -116, -70, -26, -53}, new int[]{119, 119, 119, 0, 119, 119, 119, 0}, "Small grid");

        PATTERNS[43] = new Info(15, new byte[]{-63, 114, 115, -32, -27, 118, -62, -47, -4, -105, 42, -106, 9, 34, -37, -102, -45}, new int[]{127, 127, 127, 127, 127, 127, 127, 0}, "Large grid");

        // The constant is spelled SMALL_CHECKERBOARD while the label reads "Small checker board";
        // lookups go by index only, so label text and constant names need not match.
        PATTERNS[44] = new Info(9, new byte[]{-33, -128, 77, -18, 39, 36, -7, 44, 127, 44, -15, -46, -52, 71, -116, -56, -37}, new int[]{102, 153, 153, 102, 102, 153, 153, 102}, "Small checker board");

        PATTERNS[45] = new Info(9, new byte[]{-28, 74, -117, 74, 68, 84, -63, 38, 43, 62, -15, -96, 76, -128, 66, -21, -29}, new int[]{240, 240, 240, 240, 15, 15, 15, 15}, "Large checker board");

        // Likewise OUTLINE_DIAMOND pairs with the label "Out lined diamond", joined only by the
        // shared index 46.
        PATTERNS[46] = new Info(13, new byte[]{76, -46, 8, -75, -76, 97, -68, 93, 48, -121, -105, 124, -91, -47, -25, 114, -21}, new int[]{254, 125, 187, 215, 239, 215, 187, 125}, "Out lined diamond");

        // This is the last slot. An entry at 48 would need the array size on the PATTERNS
        // declaration raised too; otherwise the assignment throws during class initialization and
        // the class fails to load.
        PATTERNS[47] = new Info(9, new byte[]{61, 109, -67, 15, 82, 103, -33, -36, 57, 5, -110, -3, 119, 74, 117, -77, -13}, new int[]{255, 239, 199, 131, 1, 131, 199, 239}, "Solid diamond");
    }
}
