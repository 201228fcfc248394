package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;

/**
 * The look of the labels at the points of a series.
 */
public interface DataLabelInfo extends RectInfo {

	void setFont(ExcelFont font);

	void setTextRotationDegree(short degree);

	/**
	 * One of the places the format gives a label (center, inside end, outside end, ...).
	 */
	void setPosition(byte position);
}
