package jet.export.excel.imp.xlsx.chart;

import jet.export.excel.api.chart.Series1VInfo;

/**
 * A chart type whose series are LineSeries: a line, radar or stock chart. Series of any other
 * class are dropped.
 */
public abstract class LineSeriesChartType extends CommonChartType {

	protected LineSeriesChartType(String elementName) {
		super(elementName);
	}

	public void addSeries(Series1VInfo series) {
		if (series instanceof LineSeries)
			seriesContainer.add(series);
	}

	public Series1VInfo getSeries(int index) {
		return (LineSeries) getSeriesByIndex(index);
	}
}
