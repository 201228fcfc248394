/*
 * Adds whether leader lines show, and their line style, to a one-value chart type.
 */
package jet.export.excel.api.chart;

import jet.export.excel.api.LineStyle;

public interface PieType extends Series1VType {

	void setShowLeaderLine(boolean show);

	void setLeaderLineStyle(LineStyle line);
}
