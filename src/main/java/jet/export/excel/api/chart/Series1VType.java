package jet.export.excel.api.chart;

/**
 * A chart type whose series hold one value per point.
 */
public interface Series1VType extends TypeInfo {

	void addSeries(Series1VInfo series);

	Series1VInfo getSeries(int index);
}
