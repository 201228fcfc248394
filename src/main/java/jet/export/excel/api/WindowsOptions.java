package jet.export.excel.api;

/**
 * How a sheet shows in the spreadsheet program's window.
 */
public interface WindowsOptions {

	void setIsShowGridLine(boolean show);
}
