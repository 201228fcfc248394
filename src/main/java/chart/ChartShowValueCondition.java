package chart;

import chart.graphics.ChartFillPattern;
import chart.properties.ChartNodeProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional fill of one show value. Condition type 2 picks the branch by the item's value
 * range; types 1, 4 and 5 by the expression index that the condition index list gives each item
 * (a list per series of indexes per category, or one index per category); type 0 is no condition.
 * An item that no branch takes gets the other colour.
 */
public class ChartShowValueCondition
{
	private ChartShowValueInfo info;
	private List chartLink;
	private int conditionType;
	private int graphFillType;
	private List subConditions = new ArrayList();
	private List lineConditions = new ArrayList();
	private List conditionIndexList, lineConditionIndexList;
	private ChartFillPattern otherColor, otherLineColor, areaOtherColor;
	private String otherCusLabel;
	private ChartNodeProperties otherNodeProperties;
	private int otherLineStyle;
	private float otherLineWidth;

	public ChartShowValueCondition(ChartShowValueInfo info)
	{
		this.info = info;
	}

	public ChartShowValueInfo getShowValueInfo() { return info; }
	public List getChartLink() { return chartLink; }
	public void setChartLink(List chartLink) { this.chartLink = chartLink; }
	public int getConditionType() { return conditionType; }
	public void setConditionType(int conditionType) { this.conditionType = conditionType; }
	public void setGraphFillType(int graphFillType) { this.graphFillType = graphFillType; }
	public void addCondition(ChartShowValueSubCondition c) { subConditions.add(c); }
	public void addLineCondition(ChartShowValueSubCondition c) { lineConditions.add(c); }
	public List getSubConditons() { return subConditions; }
	public void setConditionIndexList(List l) { conditionIndexList = l; }
	public void setLineConditionIndexList(List l) { lineConditionIndexList = l; }
	public ChartFillPattern getOtherColor() { return otherColor; }
	public void setOtherColor(ChartFillPattern c) { otherColor = c; }
	public void setOtherLineColor(ChartFillPattern c) { otherLineColor = c; }
	public void setAreaOtherColor(ChartFillPattern c) { areaOtherColor = c; }
	public void setOtherCusLabel(String s) { otherCusLabel = s; }
	public void setOtherNodeProperties(ChartNodeProperties p) { otherNodeProperties = p; }
	public void setOtherLineStyle(int s) { otherLineStyle = s; }
	public void setOtherLineWidth(float w) { otherLineWidth = w; }

	/** The fill of the range branch that holds the value, else the other colour. */
	public ChartFillPattern getValueConditionFill(float value)
	{
		for (int i = 0; i < subConditions.size(); i++)
		{
			ChartShowValueSubCondition c = (ChartShowValueSubCondition) subConditions.get(i);
			if (c.contains(value))
				return c.getFillColor();
		}
		return otherColor;
	}

	/**
	 * The branch that takes an item, or null when none does (the item gets the other colour).
	 */
	public ChartShowValueSubCondition getSubCondition(int seriesIndex, int categoryIndex, Number value)
	{
		if (conditionType == 0)
			return null;
		if (conditionType == 2)
		{
			if (value == null)
				return null;
			for (int i = 0; i < subConditions.size(); i++)
			{
				ChartShowValueSubCondition c = (ChartShowValueSubCondition) subConditions.get(i);
				if (c.contains(value.floatValue()))
					return c;
			}
			return null;
		}
		int index = expressionIndex(conditionIndexList, seriesIndex, categoryIndex);
		for (int i = 0; i < subConditions.size(); i++)
		{
			ChartShowValueSubCondition c = (ChartShowValueSubCondition) subConditions.get(i);
			if (c.getExpressionIndex() == index)
				return c;
		}
		return null;
	}

	private static int expressionIndex(List list, int seriesIndex, int categoryIndex)
	{
		if (list == null || list.isEmpty())
			return -1;
		Object o = list.get(0) instanceof List ? (seriesIndex < list.size() ? list.get(seriesIndex) : null)
				: (categoryIndex < list.size() ? list.get(categoryIndex) : null);
		if (o instanceof List)
			o = categoryIndex < ((List) o).size() ? ((List) o).get(categoryIndex) : null;
		return o instanceof Number ? ((Number) o).intValue() : -1;
	}
}
