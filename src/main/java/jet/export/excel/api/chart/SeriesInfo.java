package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

/**
 * A series of a chart type: its values and the look of its points. A point index
 * of -1 means the whole series.
 */
public interface SeriesInfo {

	double[] getValue();

	/**
	 * The values; a point whose isNull flag is true has no value.
	 */
	void setValue(double[] values, boolean[] isNull);

	void setAreaInfo(int pointIndex, FillInfo fill);

	void setBorderInfo(int pointIndex, LineStyle line);

	void setDataLabelInfo(int pointIndex, DataLabelInfo label);

	void setFormat(int pointIndex, String format);

	void setIsShowValue(int pointIndex, boolean show);

	void setIsShowCat(int pointIndex, boolean show);
}
