package chart.util;

/**
 * Numeric helpers of the charts.
 */
public class ChartMath {
	/** The tolerance of isEquals. */
	public static final float EPSILON = 1e-4f;

	/** Whether two floats are equal within EPSILON, relative to the larger of them when it exceeds 1. */
	public static boolean isEquals(float a, float b) {
		float scale = Math.max(1f, Math.max(Math.abs(a), Math.abs(b)));
		return Math.abs(a - b) <= EPSILON * scale;
	}

	/** The base 10 logarithm of a number; null stays null, and zero or less gives null. */
	public static Number log10(Number n) {
		if (n == null || n.doubleValue() <= 0)
			return null;
		return Double.valueOf(Math.log10(n.doubleValue()));
	}

	/** Ten to the power of the value. */
	public static double power10(double d) {
		return Math.pow(10, d);
	}
}
