package guitools.toolkit;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Conversions between report units, inches, points and pixels. A report unit is 1/5760 inch, so
 * 5760 units give as many pixels as the resolution (dots per inch): 2880 units at 96 give 48.
 */
public class Unit {

	/** Report units in one inch. */
	public static final int UNITS_PER_INCH = 5760;

	private static int resolution = 0;

	private static final String[] paperNames = { "Letter", "Legal", "A3", "A4", "A5", "B4", "B5",
			"Executive", "Ledger", "Tabloid", "Custom" };

	private static final String[] orientNames = { "Portrait", "Landscape" };

	/**
	 * The screen resolution in dots per inch; 96 where no screen can be asked.
	 */
	public static int getResolution() {
		if (resolution == 0) {
			int res = 96;
			if (!GraphicsEnvironment.isHeadless()) {
				try {
					res = Toolkit.getDefaultToolkit().getScreenResolution();
				} catch (Throwable t) {
				}
			}
			resolution = res > 0 ? res : 96;
		}
		return resolution;
	}

	public static int convertUnitToPixel(int unit) {
		return convertUnitToPixel(unit, getResolution());
	}

	public static int convertUnitToPixel(int unit, int res) {
		return (int) Math.round((double) unit * res / UNITS_PER_INCH);
	}

	public static int convertUnitToPixel(double unit, int res) {
		return (int) Math.round(unit * res / UNITS_PER_INCH);
	}

	public static int convertPixelToUnit(int pixel) {
		return convertPixelToUnit(pixel, getResolution());
	}

	public static int convertPixelToUnit(int pixel, int res) {
		return (int) Math.round((double) pixel * UNITS_PER_INCH / res);
	}

	public static double convertPixelToUnit(double pixel, int res) {
		return pixel * UNITS_PER_INCH / res;
	}

	public static double convertUnitToInch(int unit) {
		return (double) unit / UNITS_PER_INCH;
	}

	public static int convertInchToUnit(double inch) {
		return (int) Math.round(inch * UNITS_PER_INCH);
	}

	public static int convertInchToPixel(double inch) {
		return convertInchToPixel(inch, getResolution());
	}

	public static int convertInchToPixel(double inch, int res) {
		return (int) Math.round(inch * res);
	}

	public static double convertPixelToInch(int pixel) {
		return (double) pixel / getResolution();
	}

	/**
	 * Converts a length measured at one resolution to another: 72 at 72 gives 96 at 96.
	 */
	public static int convertTwoRes(int value, int fromRes, int toRes) {
		return (int) Math.round((double) value * toRes / fromRes);
	}

	/** The names of the page types, in the order of their codes. */
	public static String[] getPaperNames() {
		return paperNames.clone();
	}

	/** The names of the page orientations, in the order of their codes. */
	public static String[] getOrientNames() {
		return orientNames.clone();
	}
}
