package chart.graphics;

/**
 * Shading of fill patterns, for the lit and the shaded faces of solid graphs.
 */
public class ChartShading
{
	/**
	 * A copy of the pattern made lighter by a positive percent or darker by a negative one.
	 * Colour and gradient patterns are shaded; other patterns, and null, come back as they are.
	 */
	public static ChartFillPattern HighLightPattern(ChartFillPattern pattern, int percent)
	{
		if (pattern instanceof ChartColorPattern)
		{
			ChartColorPattern p = (ChartColorPattern) pattern.clone();
			p.setColor(ChartGraphicsUtil.highlight(p.getColor(), percent));
			return p;
		}
		if (pattern instanceof ChartGradientPattern)
		{
			ChartGradientPattern p = (ChartGradientPattern) pattern.clone();
			p.setStartColor((ChartColorPattern) HighLightPattern(p.getStartColor(), percent));
			p.setEndColor((ChartColorPattern) HighLightPattern(p.getEndColor(), percent));
			return p;
		}
		return pattern;
	}
}
