package jet.util;

import jet.util.nls.NLSBundle;
import jet.util.nls.NLSValue;

/**
 * The data mapping bundle of a field.
 */
public class NLSBundleInfo {
	private final NLSBundle bundle;

	public NLSBundleInfo(NLSBundle bundle) {
		this.bundle = bundle;
	}

	/** The value the bundle maps text to (replace mapping type 3), or text itself. */
	public String getDataMapped(String text) {
		NLSValue v = bundle.getText(3, text);
		return v == null || v.isEmptyValue() ? text : v.getStringValue();
	}
}
