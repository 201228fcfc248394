package chart.util;

import chart.chart2d.Chart2DObject;
import chart.chart2d.Chart2DPaper;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;

/**
 * The hints of graph items that show their series and category with the value.
 */
public class ChartHintLabel {
	private ChartDataSet dataset;
	private ChartDataSetModel model;
	private int lines;

	public ChartHintLabel(Chart2DObject graph, ChartDataSet dataset, Chart2DPaper paper, int lines) {
		this.dataset = dataset;
		this.model = dataset.getChartDataSetModel();
		this.lines = lines;
	}

	private static String series(ChartDataSetModel model, int seriesIndex) {
		if (model.isOneGroup()) {
			return null;
		}
		return model.getFilteredSeriesName(seriesIndex % Math.max(1, model.getSeriesCount()));
	}

	/** The series name, the category name and the value of an item (lines of the hint). */
	public String[] hintLabelShowCategoryAndSeriesFor2d(int seriesIndex, int categoryIndex) {
		String[] r = new String[lines];
		String s = series(model, seriesIndex);
		String[] all = {s == null ? "" : s, model.getFilteredCategoryName(categoryIndex),
				dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(seriesIndex, categoryIndex))};
		for (int i = 0; i < r.length && i < all.length; i++)
			r[i] = all[i];
		return r;
	}

	/** The same as one text, a line each, for an HTML title. */
	public static String hintLbaelForNormalObjectToHtml(Chart1DDataSet dataSet, ChartDataSetModel model, int i, int j) {
		String s = series(model, i);
		return (s == null ? "" : s + "\n") + model.getFilteredCategoryName(j) + "\n"
				+ dataSet.getFormatedHintValue(dataSet.getOriginValue(i, j));
	}

	/** The series and category of a scatter point, a line each. */
	public static String hintLabelForScatter(Chart2DDataSet dataSet, ChartDataSetModel model, int i, int j) {
		String s = series(model, i);
		return (s == null ? "" : s + "\n") + model.getFilteredCategoryName(j);
	}
}
