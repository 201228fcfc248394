package jet.export.rtf;

import jet.export.ExportAuxInfo;
import jet.export.util.ExportCache;

/**
 * The export cache of an RTF export: temporary files, fonts, renders and unit conversion.
 */
public class RtfCache extends ExportCache {

	public RtfCache(ExportAuxInfo auxInfo, String format) {
		super(auxInfo, format);
	}
}
