package chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional fills of a chart, one per show value, and the links of its categories, series
 * and legend items.
 */
public class ChartShowValueConditionControl
{
	private List conditions = new ArrayList();
	private List xLink, zLink, legendLink;

	public void addCondition(ChartShowValueCondition c)
	{
		conditions.add(c);
	}

	/** The condition of the show value, or null. */
	public ChartShowValueCondition getShowValueCondition(ChartShowValueInfo info)
	{
		for (int i = 0; i < conditions.size(); i++)
		{
			ChartShowValueCondition c = (ChartShowValueCondition) conditions.get(i);
			if (info != null && info.isEqual(c.getShowValueInfo()))
				return c;
		}
		return null;
	}

	public void setXLink(List xLink) { this.xLink = xLink; }
	public void setZLink(List zLink) { this.zLink = zLink; }
	public List getLegendLink() { return legendLink; }
	public void setLegendLink(List legendLink) { this.legendLink = legendLink; }
}
