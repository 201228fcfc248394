/*
 * Holds the palette index that Palette's color map assigns to a color.
 */
package jet.export.excel.imp.xls;

class PaletteColorIndex {

    int index;

    PaletteColorIndex(int i) {
        this.index = i;
    }
}
