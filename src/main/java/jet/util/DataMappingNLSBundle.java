package jet.util;

import java.util.Locale;
import java.util.Map;

import jet.util.nls.NLSValue;
import jet.util.nls.NLSValueImpl;

/**
 * A bundle that maps the data values of fields (type 3, under the key prefix DM_TXT) besides the
 * texts of an NLSResourceBundle.
 */
public class DataMappingNLSBundle extends NLSResourceBundle {
	static final String DATA_MAPPING = "DM_TXT";

	public DataMappingNLSBundle(Locale locale) {
		super(locale);
	}

	public NLSValue getText(int intType, String strEngText) {
		if (intType != 3)
			return super.getText(intType, strEngText);
		String v = strEngText == null || strEngText.length() == 0 ? null : get(DATA_MAPPING, strEngText);
		// Without an entry here the parents are asked, as for the other types.
		if (v == null)
			return super.getText(intType, strEngText);
		return new NLSValueImpl(v, getLocale());
	}

	public Map<String, String> getReplaceMapping(int intType) {
		return intType == 3 ? getReplaceMapping(DATA_MAPPING) : super.getReplaceMapping(intType);
	}

	public void setReplaceMapping(int intType, Map<String, String> map, boolean isSourceFirst) {
		if (intType == 3)
			setReplaceMapping(DATA_MAPPING, map, isSourceFirst);
		else
			super.setReplaceMapping(intType, map, isSourceFirst);
	}

	public void clearReplaceMapping(int intType) {
		if (intType == 3)
			clearReplaceMapping(DATA_MAPPING);
		else
			super.clearReplaceMapping(intType);
	}
}
