package jet.util.nls;

import java.util.Locale;

/**
 * A mapped font; a null name means no mapping. The size is rounded to whole units.
 */
public class NLSFontValueImpl implements NLSFontValue {
    private final String fontName;

    private final double fontSize;

    private final int prority;

    public NLSFontValueImpl(String fontName, double fontSize, Locale locale) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.prority = NLSToolKit.parsePrority(locale);
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return (int) Math.round(fontSize);
    }

    public boolean isEmptyValue() {
        return fontName == null;
    }
}
