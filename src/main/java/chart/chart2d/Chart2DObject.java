package chart.chart2d;

import chart.ChartObject;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartGraphProperties;

import java.awt.Shape;

/**
 * A graph of one data set on a 2D paper, drawn in a layer (its axes and transform). Shapes
 * and hit tests are in the paper's coordinates. A hit sets drilldown to {series, column}.
 */
public abstract class Chart2DObject extends ChartObject {

	protected ChartDataSet dataset;
	protected Chart2DPaper paper;
	protected Chart2DLayer layer;
	protected ChartGraphProperties objectProperties;
	/**
	 * The fill of each series, and as many more as there are categories or fills, for the graphs
	 * that colour by category.
	 */
	protected ChartFillPattern[] seriesPattern;
	protected int[] drilldown;

	/** The value label position code (see ChartPropertyValues), 0 for none. */
	protected int valueLabelPosition;
	/** 1 when the value labels are placed so that they do not overlap. */
	protected int valueLabelSmartPos;

	Chart2DObject(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		this.dataset = dataset;
		this.paper = paper;
		this.layer = layer;
	}

	public void init() {
		objectProperties = paper.getProperties().getGraphProperties();
		int index = getDataSetIndex();
		ChartFillPattern[] palette = objectProperties.getPatterns();
		int count = Math.max(1, dataset == null ? 1 : Math.max(dataset.getSeriesSize(), dataset.getCategorySize()));
		count = Math.max(count, palette == null ? 0 : palette.length);
		seriesPattern = new ChartFillPattern[count];
		for (int i = 0; i < count; i++)
			seriesPattern[i] = paper.getSeriesPattern(index, i);
		int[] positions = paper.getProperties().getValueLabelPositionList();
		valueLabelPosition = positions != null && index >= 0 && index < positions.length ? positions[index] : 0;
		int[] smart = paper.getProperties().getValueLabelSmartShow();
		valueLabelSmartPos = smart != null && index >= 0 && index < smart.length ? smart[index] : 0;
	}

	/** The place of this graph's data set among the model's data sets, -1 for none. */
	public int getDataSetIndex() {
		return dataset == null ? -1 : paper.model.getChartDataSets().indexOf(dataset);
	}

	/** The number of categories shown while the chart scrolls. */
	int getScrollLabelCount() {
		return paper.I.showScrollLabelEnd() - paper.I.showScrollLabelStart();
	}

	/** The shapes of the items, [series][column]. */
	abstract Shape[][] getItemShapes();
}
