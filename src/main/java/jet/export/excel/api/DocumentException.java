package jet.export.excel.api;

/**
 * Thrown when a workbook, sheet or chart cannot be written; it wraps the cause from the writer.
 */
public class DocumentException extends Exception {

	public DocumentException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
