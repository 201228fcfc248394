package jet.export.excel.api.chart;

/**
 * A series with one value per point, at categories that are numbers or texts.
 */
public interface Series1VInfo extends SeriesInfo {

	void setCategories(double[] categories);

	void setCategories(String[] categories);

	boolean isNumberCategory();

	double[] getNumberCategories();

	String[] getStringCategories();
}
