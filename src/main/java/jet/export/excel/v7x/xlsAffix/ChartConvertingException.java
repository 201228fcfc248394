package jet.export.excel.v7x.xlsAffix;

/**
 * Thrown when a report chart has something a spreadsheet chart cannot show.
 */
public class ChartConvertingException extends Exception {

	public ChartConvertingException(String message) {
		super(message);
	}
}
