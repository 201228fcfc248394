package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;

public interface SurfaceType extends Series1VType {

	/**
	 * The fill of the band at the index.
	 */
	void setBandFill(FillInfo fill, int index);
}
