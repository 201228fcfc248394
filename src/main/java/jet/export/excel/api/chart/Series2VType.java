package jet.export.excel.api.chart;

/**
 * A chart type whose series hold two values per point.
 */
public interface Series2VType extends TypeInfo {

	void addSeries(Series2VInfo series);

	Series2VInfo getSeries(int index);
}
