package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of one value per category.
 */
public class Chart1DDataSeries {

	List values = new ArrayList();

	public void addValue(Number v) {
		values.add(v);
	}

	public Number getValue(int categoryIndex) {
		return categoryIndex < values.size() ? (Number) values.get(categoryIndex) : null;
	}
}
