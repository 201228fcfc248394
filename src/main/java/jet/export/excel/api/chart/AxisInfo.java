package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.LineStyle;

/**
 * An axis: its line, tick marks, labels, number format and grid lines.
 */
public interface AxisInfo {

	void setVisible(boolean visible);

	void setAxisStyle(LineStyle line);

	void setFormat(String format);

	void setFont(ExcelFont font);

	void setRotation(short degree);

	void setMajorTickType(byte type);

	void setMinTickType(byte type);

	void setTickMarkLabel(byte position);

	void setMajorGridLine(LineStyle line);
}
