package barcode;

/**
 * The barcode kinds. A Symbology value indexes BUILTINTYPES; the values past its end are the
 * Code 128 sub-types A, B and C, in that order.
 */
public interface BarcodeConstants
{
	String[] BUILTINTYPES = { "UPC A", "UPC E", "EAN 13", "EAN 8", "Code 39", "Code 128", "Codabar" };

	int UPC_A = 0;
	int UPC_E = 1;
	int EAN_13 = 2;
	int EAN_8 = 3;
	int CODE_39 = 4;
	int CODE_128 = 5;
	int CODABAR = 6;

	/** Code 128 sub-types: character sets A, B and C, and 3 for the set chosen by the message. */
	int CODE128_A = 0;
	int CODE128_B = 1;
	int CODE128_C = 2;
	int CODE128_AUTO = 3;

	/** Scale modes, the units of the narrow width, bar height and quiet zone. */
	int SCALE_MILS = 0;
	int SCALE_METRIC = 1;
	int SCALE_POINTS = 2;
}
