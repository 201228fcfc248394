package jet.export.excel.api.chart;

import java.awt.Color;

/**
 * The marker drawn at the points of a line, radar, scatter or stock series.
 */
public interface MarkInfo {

	void setForeColor(Color color);

	void setBackColor(Color color);

	void setBackColorTransparency(double transparency);

	void setSize(int size);

	boolean isNotFilled();

	MarkInfo clone();
}
