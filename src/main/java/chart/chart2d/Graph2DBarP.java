package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * 100% stacked bars: each category's bar runs from 0 to 100, and each series takes the part
 * that its absolute value has of the category's absolute total. The data set gives the running
 * percentages, so series i spans from the percentage of series i - 1 to its own.
 */
public class Graph2DBarP extends Graph2DBar {

	Graph2DBarP(ChartDataSet curve, Chart2DPaper paper, Chart2DLayer layer) {
		super(curve, paper, layer);
	}

	public void locate() {
		int columnCount = itemCount();
		percentBarWidth = objectProperties.getBarWidth();
		float w = unitX * percentBarWidth;
		for (int k = 0; k < columnCount; k++) {
			float x0 = k * unitX + (unitX - w) / 2;
			float from = 0;
			for (int i = 0; i < row; i++) {
				float to = Math.max(from, value[i][k]);
				Graph2DBarSi.setBarVertex(vertex, i * 4 * columnCount + 4 * k, x0, x0 + w,
						layer.availableValue(from) * unitY, layer.availableValue(to) * unitY);
				from = to;
			}
		}
		barWidth = w;
		super.locate();
	}
}
