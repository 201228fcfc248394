package jet.export.excel.api;

/**
 * A picture to place on a sheet.
 */
public interface ExcelImageInfo {

	void setBorderStyle(LineStyle style);

	void setLink(HyperLink link);
}
