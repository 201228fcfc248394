/*
 * A chart pattern fill; the fore and back colors each take their own transparency.
 */
package jet.export.excel.api;

import java.awt.Color;

public interface PatternFillInfo extends FillInfo {

	void setForeColor(Color color);

	void setBackColor(Color color);

	void setForeTransparency(double transparency);

	void setBackTransparency(double transparency);
}
