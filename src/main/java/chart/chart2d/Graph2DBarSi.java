package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * Bars side by side: the series of a category share its bar width, one bar each, separated by
 * the bar gap (a fraction of a bar), from the value axis base to the value.
 */
public class Graph2DBarSi extends Graph2DBar {

	Graph2DBarSi(ChartDataSet curve, Chart2DPaper paper, Chart2DLayer layer) {
		super(curve, paper, layer);
	}

	public void locate() {
		int columnCount = itemCount();
		percentBarWidth = objectProperties.getBarWidth();
		float gap = objectProperties.getBarGap();
		float groupWidth = unitX * percentBarWidth;
		float w = groupWidth / ((row - 1) * gap + row);
		float base = layer.availableValue(0) * unitY;
		for (int i = 0; i < row; i++) {
			for (int k = 0; k < columnCount; k++) {
				float x0 = k * unitX + (unitX - groupWidth) / 2 + i * w * (1 + gap);
				float top = layer.availableValue(value[i][k]) * unitY;
				setBarVertex(vertex, i * 4 * columnCount + 4 * k, x0, x0 + w, base, top);
			}
		}
		barWidth = w;
		super.locate();
	}

	/** The four corners of a bar in chart units: bottom left, bottom right, top right, top left. */
	static void setBarVertex(float[][] vertex, int index, float x0, float x1, float y0, float y1) {
		vertex[index][0] = x0;
		vertex[index][1] = y0;
		vertex[index + 1][0] = x1;
		vertex[index + 1][1] = y0;
		vertex[index + 2][0] = x1;
		vertex[index + 2][1] = y1;
		vertex[index + 3][0] = x0;
		vertex[index + 3][1] = y1;
	}
}
