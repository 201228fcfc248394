package jet.export.rtf.api;

/**
 * Tables shared by the RTF writers.
 */
public interface Constant {

	/**
	 * The drawing shape types that the writers index: 0 line, 1 rectangle, 2 rounded rectangle, 3
	 * ellipse, 4 diamond, 5 text box, 6 picture frame.
	 */
	int[] ShapeType = { 20, 1, 2, 3, 4, 202, 75 };

	/**
	 * The hexadecimal digits, for escaped characters.
	 */
	char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
}
