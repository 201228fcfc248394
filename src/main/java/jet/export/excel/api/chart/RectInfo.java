package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

/**
 * An area of a chart with a fill, a border and a shadow.
 */
public interface RectInfo {

	void setAreaInfo(FillInfo fill);

	void setBorderInfo(LineStyle line);

	void setIsShadow(boolean shadow);
}
