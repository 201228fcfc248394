package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of an x, a y and a z value per category.
 */
public class Chart3DDataSeries {

	List xs = new ArrayList();
	List ys = new ArrayList();
	List zs = new ArrayList();

	public void addValue(Number x, Number y, Number z) {
		xs.add(x);
		ys.add(y);
		zs.add(z);
	}

	public Number getX(int categoryIndex) {
		return categoryIndex < xs.size() ? (Number) xs.get(categoryIndex) : null;
	}

	public Number getY(int categoryIndex) {
		return categoryIndex < ys.size() ? (Number) ys.get(categoryIndex) : null;
	}

	public Number getZ(int categoryIndex) {
		return categoryIndex < zs.size() ? (Number) zs.get(categoryIndex) : null;
	}
}
