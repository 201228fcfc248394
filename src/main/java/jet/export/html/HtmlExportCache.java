package jet.export.html;

import jet.export.ExportAuxInfo;
import jet.export.util.ExportCache;

/**
 * The cache of an HTML export; its temporary files go to a folder named after the format.
 */
public class HtmlExportCache extends ExportCache {
	public HtmlExportCache(ExportAuxInfo auxInfo, String format) {
		super(auxInfo, format);
	}
}
