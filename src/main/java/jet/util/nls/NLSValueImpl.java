/*
 * Keeps a localized string in escaped form, together with a priority taken from its locale, and
 * decodes it on each read. A null string marks the value as empty, while an empty string does not.
 */
package jet.util.nls;

import java.util.Locale;

public class NLSValueImpl implements NLSValue {
    /**
     * Stays 5 under the protected no-argument constructor, which is the same result parsePrority
     * gives for a null locale.
     */
    protected int prority = 5;
    private String encodedValue = null;

    public NLSValueImpl(String value, Locale locale) {
        this.encodedValue = value == null ? null : this.encodeValue(value);
        this.prority = NLSToolKit.parsePrority(locale);
    }

    public NLSValueImpl(String value) {
        this(value, null);
    }

    protected NLSValueImpl() {
    }
    protected String encodeValue(String value) {
        // A backslash becomes two backslashes and an underscore becomes backslash-d, so a_b\c is
        // stored as a\db\\c.
        StringBuffer sb = new StringBuffer();
        char charValue = Character.MIN_VALUE;
        for (int i = 0; i < value.length(); ++i) {
            charValue = value.charAt(i);
            if (charValue == '\\') {
                sb.append('\\').append('\\');
            } else if (charValue == '_') {
                sb.append('\\').append('d');
            } else {
                sb.append(charValue);
            }
        }
        return sb.toString();
    }

    protected String decodeValue(String encodedValue) {
        // Reverses encodeValue: a backslash pair gives one backslash and backslash-d gives an
        // underscore, while a backslash before any other character is kept. Output of encodeValue
        // never ends in a lone backslash, so charAt(index + 1) stays in range for it.
        int index = encodedValue.indexOf('\\');
        if (index < 0) return encodedValue;
        StringBuffer sb = new StringBuffer();
        do {
            sb.append(encodedValue.substring(0, index));
            char charValue = encodedValue.charAt(index + 1);
            if (charValue == '\\') {
                sb.append('\\');
                encodedValue = encodedValue.substring(index + 2);
            } else if (charValue == 'd') {
                sb.append('_');
                encodedValue = encodedValue.substring(index + 2);
            } else {
                sb.append(encodedValue.charAt(index));
                encodedValue = encodedValue.substring(index + 1);
            }
            index = encodedValue.indexOf('\\');
        } while (index >= 0);
        sb.append(encodedValue);
        return sb.toString();
    }

    //下面实现请参见API说明
    public String getStringValue() {
        return this.encodedValue == null ? null : decodeValue(this.encodedValue);
    }

    public int getValuePrority() {
        return this.prority;
    }

    public boolean isEmptyValue() {
        return this.encodedValue == null;
    }

}
