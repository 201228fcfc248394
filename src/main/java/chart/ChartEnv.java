package chart;

/**
 * Layout constants of the charts.
 */
public class ChartEnv
{
	/** The gap in pixels between wrapped lines of a label, and between a label and its mark. */
	public static final int WORDWRAPPER_GAP = 2;
}
