package jet.datastream;

/**
 * A barcode (type 264): a database field whose value, or its fixed message, is drawn as a
 * barcode by the RenderBarCode that its render type names.
 */
public class DSBarcode extends DSDBField {

	public Object copyObject() {
		return dup(new DSBarcode());
	}
}
