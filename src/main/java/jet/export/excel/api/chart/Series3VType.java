package jet.export.excel.api.chart;

/**
 * A chart type whose series hold three values per point.
 */
public interface Series3VType extends TypeInfo {

	void addSeries(Series3VInfo series);

	Series3VInfo getSeries(int index);
}
