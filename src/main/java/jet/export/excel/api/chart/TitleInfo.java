package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;

/**
 * A title of a chart or an axis, or a free text box.
 */
public interface TitleInfo extends RectInfo {

	void setValue(String text);

	void setFont(ExcelFont font);

	void setTextRotationDegree(short degree);

	/**
	 * The place in the chart, as fractions of its width and height.
	 */
	void setPosition(double x, double y, double width, double height);
}
