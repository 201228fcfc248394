package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;

public interface LegendInfo extends RectInfo {

	/**
	 * One of the places the format gives a legend (bottom, corner, top, right, left).
	 */
	void setPresetPosition(byte position);

	/**
	 * The place in the chart, as fractions of its width and height.
	 */
	void setPosition(double x, double y, double width, double height);

	void setFont(ExcelFont font);

	void setIsMultiColumn(boolean multiColumn);

	void setTextRotationDegree(short degree);
}
