package jet.util.nls;

/**
 * A translated text, with the priority of the locale it came from (1 language and country, 5
 * language, 9 neither).
 */
public interface NLSValue {
    String getStringValue();

    /** True when there is no translation. */
    boolean isEmptyValue();
}
