package jet.util.nls;

/**
 * The font that stands for another in a locale: its name and its size.
 */
public interface NLSFontValue {
    String getFontName();

    int getFontSize();

    /** True when no font is mapped. */
    boolean isEmptyValue();
}
