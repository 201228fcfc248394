package jet.export.excel.imp.xlsx;

import jet.export.excel.api.DocumentException;

/**
 * Thrown when a part of an xlsx package cannot be written; it wraps the cause.
 */
public class XlsxDocumentException extends DocumentException {

    public XlsxDocumentException(Throwable cause) {
        super(cause);
    }
}
