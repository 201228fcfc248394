/*
 * Holds a one-value series and its categories, which are numbers or texts but never both, since
 * each setter clears the other array. The categories count as the x values. The y values come from
 * the inherited v1N and v1Ref fields. The second y-value set is always empty.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A series with one value per point, over categories that are numbers or texts.
 */
abstract class Series1V extends SeriesInfoImp implements Series1VInfo {

	private double[] numberCategories;

	private String[] stringCategories;

	Series1V(String name, GlobalWorksheet gws) {
		super(name, gws);
	}

	public void setCategories(double[] categories) {
		numberCategories = categories;
		stringCategories = null;
	}

	public void setCategories(String[] categories) {
		stringCategories = categories;
		numberCategories = null;
	}

	public boolean isNumberCategory() {
		return numberCategories != null;
	}

	public double[] getNumberCategories() {
		return numberCategories;
	}

	public String[] getStringCategories() {
		return stringCategories;
	}

	/**
	 * The categories are the x values.
	 */
	public short getXValueSize() {
		// Number categories are checked first. With neither array set, as before any setCategories
		// call, the size is 0.
		if (numberCategories != null)
			return (short) numberCategories.length;
		return (short) (stringCategories == null ? 0 : stringCategories.length);
	}

	public String getXValueRef() {
		return null;
	}

	public short getYValueSize() {
		return v1N;
	}

	public String getYValueRef() {
		return v1Ref;
	}

	/**
	 * A one-value series has no second value set, so this method and the next two return null, 0
	 * and null.
	 */
	public boolean[] get2ValueIsNull() {
		return null;
	}

	public short getY1ValueSize() {
		return 0;
	}

	public String getY1ValueRef() {
		return null;
	}
}
