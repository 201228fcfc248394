package jet.util.nls;

/**
 * Maps fonts by family and size.
 */
public interface NLSFontMap {
    NLSFontValue getFont(String familyName, double size);

    boolean isEmpty();
}
