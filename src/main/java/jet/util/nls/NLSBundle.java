package jet.util.nls;

import java.util.Locale;
import java.util.Map;

/**
 * The translations of one locale: texts by type, formats and fonts, and the replace mappings of
 * each type (from original text to translation).
 */
public interface NLSBundle extends NLSFontMap {
    Locale getLocale();

    NLSValue getText(int type, String text);

    void setText(int type, String key, String value);

    NLSValue getFormat(String key);

    void setFormat(String key, String format);

    void setFont(String engFontName, double engFontSize, String newFontName, double newFontSize);

    Map<String, String> getReplaceMapping(int type);

    void setReplaceMapping(int type, Map<String, String> map);

    void setReplaceMapping(int type, Map<String, String> map, boolean isSourceFirst);

    void clearReplaceMapping(int type);

    /** The key whose translation is value, or null. */
    String searchKeyByValue(String value);

    NLSBundle duplicate();
}
