package jet.bean;

import java.util.Properties;

/**
 * The settings of an HTML or DHTML export. A resolution of 0 or less keeps the report's own;
 * null page lists export every page.
 */
public class HtmlParameter {
	private boolean exportAppletChart = false;
	private boolean exportToMultiFiles = true;
	private boolean includeDrillDownFile = false;
	private boolean noMargin = false;
	private int exportImageType = 0;
	private boolean hyperlink = true;
	private boolean pageNumber = true;
	private boolean absoluteFontSize = true;
	private int browserType = 0;
	private int resolution = 0;
	private String title = null;
	private boolean dhtml = false;
	private boolean embededCSS = false;
	private boolean useExtenalCSSValue = false;
	private boolean plsExporter = false;

	public void setIsExportAppletChart(boolean b) { exportAppletChart = b; }
	public boolean isExportAppletChart() { return exportAppletChart; }
	public void setIsExportToMultiFiles(boolean b) { exportToMultiFiles = b; }
	public boolean IsExportToMultiFiles() { return exportToMultiFiles; }
	public void setIsIncludeDrillDownFile(boolean b) { includeDrillDownFile = b; }
	public boolean isIncludeDrillDownFile() { return includeDrillDownFile; }
	public void setIsNoMargin(boolean b) { noMargin = b; }
	public boolean isNoMargin() { return noMargin; }
	public void setExportImageType(int type) { exportImageType = type; }
	public int getExportImageType() { return exportImageType; }
	public void setHasHyperlink(boolean b) { hyperlink = b; }
	public boolean hasHyperlink() { return hyperlink; }
	public void setHasPageNumber(boolean b) { pageNumber = b; }
	public boolean hasPageNumber() { return pageNumber; }
	public void setIsAbsoluteFontSize(boolean b) { absoluteFontSize = b; }
	public boolean isAbsoluteFontSize() { return absoluteFontSize; }
	/** JRResultViewer.IE or JRResultViewer.NETSCAPE. */
	public void setBrowserType(int type) { browserType = type; }
	public int getBrowserType() { return browserType; }
	public void setResolution(int res) { resolution = res; }
	public int getResolution() { return resolution; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setDhtml(boolean b) { dhtml = b; }
	public boolean isDhtml() { return dhtml; }
	public void setEmbededCSS(boolean b) { embededCSS = b; }
	public boolean isEmbededCSS() { return embededCSS; }
	public void setUseExtenalCSSValue(boolean b) { useExtenalCSSValue = b; }
	public boolean isUseExtenalCSSValue() { return useExtenalCSSValue; }
	public void setisPlsExporter(boolean b) { plsExporter = b; }
	public boolean getisPlsExporter() { return plsExporter; }

	/** Pages to export one by one; null for all. */
	public int[] getExportPageNumberList() { return null; }
	/** Page ranges {first, last} to export; null for all. */
	public int[][] getExportPageNumberRange() { return null; }
	/** 0 lets a page's content overflow its objects. */
	public int getOverflowType() { return 0; }
	public Properties getNLSProperties() { return null; }
	public String getURI() { return null; }
	public String getUrl() { return null; }
	public String getLastPageURL() { return null; }
	public boolean isUseHtmlTable() { return false; }
	public boolean isUseScope() { return false; }
	public boolean isOnlyExportHtmlBody() { return false; }
	public boolean isWriteCSSInline() { return false; }
	public boolean isForHtmlMail() { return false; }
	public boolean isSect508Html() { return false; }
}
