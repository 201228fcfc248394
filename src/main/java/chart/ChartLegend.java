package chart;

import chart.data.ChartDataSet;
import chart.data.ChartDataUsedInfo;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartColorBySummaryProperties;
import chart.properties.ChartGradientLabelProperty;
import chart.properties.ChartLegendProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The legend of a chart: one item per series of each data set (per slice for a pie), each an
 * icon in the series fill and the series name, listed from the platform's legend start down
 * its bounds. Item shapes and hit tests are in the legend's own coordinates.
 */
public class ChartLegend extends ChartObject
{
	private static final int GAP = 4;

	private ChartPlatform platform;
	private ChartLegendProperties properties;
	private ChartLabel[] oriLabels = new ChartLabel[0];
	private ChartFillPattern[] fills = new ChartFillPattern[0];
	private Shape[] labelsShapes = new Shape[0];
	/** The hint of the item under the mouse, set by the viewer. */
	public String[] hintText;

	public ChartLegend(ChartPlatform platform, ChartLegendProperties properties)
	{
		this.platform = platform;
		this.properties = properties == null ? new ChartLegendProperties() : properties;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	public ChartLegendProperties getProperties()
	{
		return properties;
	}

	/**
	 * Builds one label per legend item: the series of the data sets, or, for a legend coloured
	 * by a summary (heat maps), its own labels and icon fills, or its gradient labels.
	 */
	public void init()
	{
		List labels = new ArrayList();
		List patterns = new ArrayList();
		if (properties.isUseColorByLegend() && colorByItems(labels, patterns))
		{
			oriLabels = (ChartLabel[]) labels.toArray(new ChartLabel[labels.size()]);
			fills = (ChartFillPattern[]) patterns.toArray(new ChartFillPattern[patterns.size()]);
			return;
		}
		ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
		List sets = platform.getDataSetModel() == null ? null : platform.getDataSetModel().getChartDataSets();
		for (int d = 0; sets != null && d < sets.size(); d++)
		{
			ChartDataSet set = (ChartDataSet) sets.get(d);
			if (ChartTypeInfo.getPrimType(set.getChartDataSetInfo().getChartType()) == 13)
				continue;
			List names = set.getFilterLegendSeriesLabels();
			for (int i = 0; i < names.size(); i++)
			{
				String text = names.get(i) == null ? "" : names.get(i).toString();
				if (properties.getLegendFilter() != null && properties.getLegendFilter().usedFormat())
					text = properties.getLegendFilter().filter(names.get(i), i);
				labels.add(new ChartLabel(text, properties.getLabelStyle()));
				patterns.add(paper == null ? null : paper.getSeriesPattern(d, i));
			}
		}
		oriLabels = (ChartLabel[]) labels.toArray(new ChartLabel[labels.size()]);
		fills = (ChartFillPattern[]) patterns.toArray(new ChartFillPattern[patterns.size()]);
	}

	private boolean colorByItems(List labels, List patterns)
	{
		ChartColorBySummaryProperties cb = properties.getColorByProperty();
		if (cb.getIsCutomized() && cb.getCutomizedLiabels() != null)
		{
			List names = cb.getCutomizedLiabels();
			List icons = cb.getIconFillPatterns();
			for (int i = 0; i < names.size(); i++)
			{
				labels.add(new ChartLabel(String.valueOf(names.get(i)), properties.getLabelStyle()));
				patterns.add(icons != null && i < icons.size() ? icons.get(i) : null);
			}
			return true;
		}
		if (cb.getUseGradientLabel() && cb.getGradientLabelsProperty() != null)
		{
			List gradients = cb.getGradientLabelsProperty();
			for (int i = 0; i < gradients.size(); i++)
			{
				ChartGradientLabelProperty g = (ChartGradientLabelProperty) gradients.get(i);
				labels.add(new ChartLabel(g.getLabel(), properties.getLabelStyle()));
				patterns.add(new ChartGradientPattern(0, false, new ChartColorPattern(g.getStartColor()),
						new java.awt.geom.Point2D.Float(0, 0), new ChartColorPattern(g.getEndColor()),
						new java.awt.geom.Point2D.Float(1, 0)));
			}
			return true;
		}
		return false;
	}

	/** Places the items from the legend start, one per row. */
	public void locate()
	{
		int start = Math.max(0, platform.getLegendLabelStart());
		int iconW = properties.getLabelStyle().getIcon().getIconWidth();
		int iconH = properties.getLabelStyle().getIcon().getIconHeight();
		List shapes = new ArrayList();
		if (bounds.width <= 0 || bounds.height <= 0)
			start = oriLabels.length;
		float y = properties.getTopMargin() + GAP;
		float x = properties.getLeftMargin() + GAP;
		for (int i = start; i < oriLabels.length; i++)
		{
			Rectangle2D d = oriLabels[i].getDimension();
			float h = (float) Math.max(iconH, d.getHeight());
			if (y + h > bounds.height && !shapes.isEmpty())
				break;
			float w = iconW + GAP + (float) d.getWidth();
			shapes.add(new Rectangle2D.Float(x, y, w, h));
			oriLabels[i].setBounds(new Rectangle((int) (x + iconW + GAP), (int) y, (int) Math.ceil(d.getWidth()),
					(int) Math.ceil(h)));
			y += h + GAP;
		}
		labelsShapes = (Shape[]) shapes.toArray(new Shape[shapes.size()]);
	}

	public void paint(Graphics2D g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(bounds.x, bounds.y);
		paintFrame(g2, properties, new Rectangle(0, 0, bounds.width, bounds.height));
		int start = Math.max(0, platform.getLegendLabelStart());
		int iconW = properties.getLabelStyle().getIcon().getIconWidth();
		int iconH = properties.getLabelStyle().getIcon().getIconHeight();
		for (int k = 0; k < labelsShapes.length; k++)
		{
			Rectangle2D r = labelsShapes[k].getBounds2D();
			Rectangle2D.Float icon = new Rectangle2D.Float((float) r.getX(),
					(float) (r.getY() + (r.getHeight() - iconH) / 2), iconW, iconH);
			ChartFillPattern f = fills[start + k];
			if (f != null)
				f.fill(g2, icon);
			new ChartPenStyle(0.5f).draw(g2, icon);
			Rectangle b = oriLabels[start + k].getBounds();
			oriLabels[start + k].paint(g2, b.x, b.y);
		}
		g2.dispose();
	}

	public ChartLabel[] getOriLabels()
	{
		return oriLabels;
	}

	public Shape[] getLabelsShapes()
	{
		return labelsShapes;
	}

	private int itemAt(int x, int y)
	{
		for (int k = 0; k < labelsShapes.length; k++)
			if (labelsShapes[k].contains(x, y))
				return Math.max(0, platform.getLegendLabelStart()) + k;
		return -1;
	}

	/** The text of the item at x, y in legend coordinates, or null. */
	public String[] getHintValue(int x, int y)
	{
		if (!properties.isShowTips())
			return null;
		int i = itemAt(x, y);
		return i < 0 ? null : new String[] {oriLabels[i].getText()};
	}

	/** The link of the item at x, y (from the legend links of the conditions), or null. */
	public int[] getLinkInfo(int x, int y)
	{
		int i = itemAt(x, y);
		ChartShowValueConditionControl c = platform.getShowValueConditions();
		if (i < 0 || c == null || c.getLegendLink() == null || i >= c.getLegendLink().size())
			return null;
		Object o = c.getLegendLink().get(i);
		return o instanceof ChartDataUsedInfo ? ((ChartDataUsedInfo) o).getChartLinkInfo() : null;
	}
}
