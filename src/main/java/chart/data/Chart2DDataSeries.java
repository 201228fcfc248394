package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of an x and a y value per category.
 */
public class Chart2DDataSeries {

	List xs = new ArrayList();
	List ys = new ArrayList();

	public void addValue(Number x, Number y) {
		xs.add(x);
		ys.add(y);
	}

	public Number getX(int categoryIndex) {
		return categoryIndex < xs.size() ? (Number) xs.get(categoryIndex) : null;
	}

	public Number getY(int categoryIndex) {
		return categoryIndex < ys.size() ? (Number) ys.get(categoryIndex) : null;
	}
}
