package jet.util.nls;

/**
 * The translations a result file carries: texts by type, fonts by name and size.
 */
public interface INLSMap {

    NLSFontValue getFontValue(String fontName, double fontSize);
}
