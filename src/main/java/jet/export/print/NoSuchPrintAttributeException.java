package jet.export.print;

/**
 * A print attribute that the printer or the print call cannot take.
 */
public class NoSuchPrintAttributeException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchPrintAttributeException(String message) {
		super(message);
	}

	public NoSuchPrintAttributeException(Throwable cause) {
		super(cause == null ? null : cause.toString(), cause);
	}
}
