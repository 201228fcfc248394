package jet.export.excel.api;

/**
 * A paper size of the print setup, by the index the spreadsheet formats give it (1 Letter,
 * 9 A4, ...).
 */
public class PaperSize {

	private short index;

	public short getIndex() {
		return index;
	}
}
