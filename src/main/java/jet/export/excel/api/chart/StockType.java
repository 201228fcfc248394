package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

/**
 * A stock chart: high-low lines and up and down bars between the series.
 */
public interface StockType extends Series1VType {

	void setHighLowLinesSytle(LineStyle line);

	void setUpBarsFill(FillInfo fill);

	void setDownBarsFill(FillInfo fill);

	void setUpBarsBorder(LineStyle line);

	void setDownBarsBorder(LineStyle line);
}
