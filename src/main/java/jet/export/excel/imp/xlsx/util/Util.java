package jet.export.excel.imp.xlsx.util;

/**
 * Helpers of the xlsx writer: cell references, packed keys and line anchors.
 */
public class Util {

	private Util() {
	}

	/**
	 * The letters of a 0-based column: 0 is A, 25 is Z, 26 is AA, 16383 is XFD.
	 */
	public static String colNumToStr(int col) {
		StringBuilder buf = new StringBuilder(3);
		int n = col + 1;
		while (n > 0) {
			int r = (n - 1) % 26;
			buf.insert(0, (char) ('A' + r));
			n = (n - 1) / 26;
		}
		return buf.toString();
	}

	/**
	 * Packs two ints into a long, high first.
	 */
	public static long makeLong(int high, int low) {
		return ((long) high << 32) | (low & 0xFFFFFFFFL);
	}

	/**
	 * Puts the ends of a line anchor in order: the first point top left, the second bottom right.
	 * Returns the eight values in the order given, then Boolean.TRUE when exactly one of the two
	 * directions was swapped, so the line runs from bottom left to top right and is drawn
	 * flipped.
	 */
	public static Object[] convertLineEnds(int left, int leftOffset, int top, int topOffset, int right,
			int rightOffset, int bottom, int bottomOffset) {
		boolean swapX = right < left || (right == left && rightOffset < leftOffset);
		boolean swapY = bottom < top || (bottom == top && bottomOffset < topOffset);
		if (swapX) {
			int t = left;
			left = right;
			right = t;
			t = leftOffset;
			leftOffset = rightOffset;
			rightOffset = t;
		}
		if (swapY) {
			int t = top;
			top = bottom;
			bottom = t;
			t = topOffset;
			topOffset = bottomOffset;
			bottomOffset = t;
		}
		return new Object[] { Integer.valueOf(left), Integer.valueOf(leftOffset), Integer.valueOf(top),
				Integer.valueOf(topOffset), Integer.valueOf(right), Integer.valueOf(rightOffset),
				Integer.valueOf(bottom), Integer.valueOf(bottomOffset), Boolean.valueOf(swapX != swapY) };
	}
}
