package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * Stacked bars: the series of a category are piled on one bar, positive values upwards from
 * the base and negative ones downwards, each series on top of the ones before it.
 */
public class Graph2DBarSt extends Graph2DBar {

	Graph2DBarSt(ChartDataSet curve, Chart2DPaper paper, Chart2DLayer layer) {
		super(curve, paper, layer);
	}

	public void locate() {
		int columnCount = itemCount();
		percentBarWidth = objectProperties.getBarWidth();
		float w = unitX * percentBarWidth;
		for (int k = 0; k < columnCount; k++) {
			float up = 0, down = 0;
			float x0 = k * unitX + (unitX - w) / 2;
			for (int i = 0; i < row; i++) {
				float v = value[i][k];
				float from, to;
				if (v >= 0) {
					from = up;
					to = up + v;
					up = to;
				} else {
					from = down;
					to = down + v;
					down = to;
				}
				Graph2DBarSi.setBarVertex(vertex, i * 4 * columnCount + 4 * k, x0, x0 + w,
						layer.availableValue(from) * unitY, layer.availableValue(to) * unitY);
			}
		}
		barWidth = w;
		super.locate();
	}
}
