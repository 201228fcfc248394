package jet.export.excel.api;

public interface ColorFillInfo extends FillInfo {

	/**
	 * True when the fill has no color, so the area is not filled.
	 */
	boolean isNoFill();

	void setTransparency(double transparency);
}
