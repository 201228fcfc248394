package jet.export.excel.api;

/**
 * A line, rectangle, round box or oval to draw on a sheet.
 */
public interface ExcelShapeInfo {

	void setFill(FillInfo fill);

	void setRoundBoxCorner(double corner);
}
