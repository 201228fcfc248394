/*
 * Keeps four parallel value lists that addValue extends together, so every category index refers
 * to the same position in all four lists.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of four values per category.
 */
public class Chart4DDataSeries {

	List v1 = new ArrayList();
	List v2 = new ArrayList();
	List v3 = new ArrayList();
	List v4 = new ArrayList();

	public void addValue(Number a, Number b, Number c, Number d) {
		v1.add(a);
		v2.add(b);
		v3.add(c);
		v4.add(d);
	}

	/**
	 * Null for an index past the list's end, so a category that was never added reads as having no
	 * value.
	 */
	private static Number get(List l, int i) {
		return i < l.size() ? (Number) l.get(i) : null;
	}

	public Number getV1(int categoryIndex) {
		return get(v1, categoryIndex);
	}

	public Number getV2(int categoryIndex) {
		return get(v2, categoryIndex);
	}

	public Number getV3(int categoryIndex) {
		return get(v3, categoryIndex);
	}

	public Number getV4(int categoryIndex) {
		return get(v4, categoryIndex);
	}
}
