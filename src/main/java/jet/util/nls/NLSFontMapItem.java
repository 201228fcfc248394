/*
 * Holds one parsed font-map entry: target font, size and relative flag.
 */
package jet.util.nls;

/**
 * 代表字体与大小映射的一个项目
 *
 */
class NLSFontMapItem {
    boolean relative;
    String fontName;
    double size;
}
