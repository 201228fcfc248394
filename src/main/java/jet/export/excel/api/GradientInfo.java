/*
 * A gradient fill, built up by adding color stops one at a time.
 */
package jet.export.excel.api;

import java.awt.Color;

public interface GradientInfo extends FillInfo {

	void addGradientStop(Color color, double position, double transparency);
}
