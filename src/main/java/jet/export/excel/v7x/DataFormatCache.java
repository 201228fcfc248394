package jet.export.excel.v7x;

import java.util.Hashtable;

import jet.datastream.DSField;
import jet.export.ExportAuxInfo;
import jet.export.excel.ExcelCache;

/**
 * The format cache of the POI writer: the per-template formats of one report at a time, and
 * the sheet numbers given out per sheet name.
 */
public class DataFormatCache extends ExcelCache {

	private Hashtable sheetIndexes = new Hashtable();
	private int current = -1;

	/**
	 * reports is the number of reports the export writes.
	 */
	public DataFormatCache(ExportAuxInfo auxInfo, int reports) {
		super(false, auxInfo, "Biff8", true);
	}

	/**
	 * Starts on the formats of report n; the formats cached for another report are dropped.
	 */
	public void reset(int n) {
		if (n != current) {
			reInitial();
			current = n;
		}
	}

	/**
	 * 1 for the first sheet of a name, then 2, 3, ...
	 */
	public int getNextSheetIndex(String sheetName) {
		Integer count = (Integer) sheetIndexes.get(sheetName);
		int next = count == null ? 1 : count.intValue() + 1;
		sheetIndexes.put(sheetName, Integer.valueOf(next));
		return next;
	}

	@Override
	public boolean canCacheWordWrap(DSField field) {
		return super.canCacheWordWrap(field);
	}
}
