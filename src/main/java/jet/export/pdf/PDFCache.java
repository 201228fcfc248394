package jet.export.pdf;

import jet.export.ExportAuxInfo;
import jet.export.util.ExportCache;

/**
 * The cache of the PDF export; its temporary files go to a folder named after the format.
 */
public class PDFCache extends ExportCache {
	public PDFCache(ExportAuxInfo auxInfo, String format) {
		super(auxInfo, format);
	}
}
