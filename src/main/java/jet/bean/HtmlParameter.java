/*
 * Carries the options of one HTML or DHTML export from the code that fills it, such as
 * JReportClientRunner.getExportList, to the HTML exporter that reads it. Every option is a private
 * field with a default, plus a setter and getter that store and return it unchanged. Nothing is
 * checked, derived or copied, so the page arrays and the Properties are held by reference and a
 * later change by the caller shows through. The setter and getter names follow no single pattern
 * (setIsX with isX, setHasX with hasX, IsExportToMultiFiles, getisPlsExporter), so each pair has
 * to be called by its exact name.
 */
package jet.bean;

import java.util.Properties;

/**
 * The settings of an HTML or DHTML export. A resolution of 0 or less keeps the report's own;
 * null page lists export every page.
 */
public class HtmlParameter {
	private boolean exportAppletChart = false;
	/**
	 * Defaults to true, like hyperlink, pageNumber and absoluteFontSize below; every other option
	 * starts as false, 0 or null. An untouched object therefore asks for multi-file output with
	 * links, page numbers and absolute font sizes.
	 */
	private boolean exportToMultiFiles = true;
	private boolean includeDrillDownFile = false;
	private boolean noMargin = false;
	private int exportImageType = 0;
	private boolean hyperlink = true;
	private boolean pageNumber = true;
	/**
	 * Holds the opposite of a relative size: getExportList passes !relativeFontSize, so
	 * relativeFontSize true stores false here.
	 */
	private boolean absoluteFontSize = true;
	private int browserType = 0;
	private int resolution = 0;
	private String title = null;
	private boolean dhtml = false;
	private boolean embededCSS = false;
	private boolean useExtenalCSSValue = false;
	private boolean plsExporter = false;
	private int[] exportPageNumberList = null;
	private int[][] exportPageNumberRange = null;
	private int overflowType = 0;
	private Properties nlsProperties = null;
	private String uri = null;
	private String url = null;
	private String lastPageURL = null;
	private boolean useHtmlTable = false;
	private boolean useScope = false;
	private boolean onlyExportHtmlBody = false;
	private boolean writeCSSInline = false;
	private boolean forHtmlMail = false;
	private boolean sect508Html = false;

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
	/**
	 * Any int is kept without a range check, and getExportList passes its htmlResolution argument
	 * straight in.
	 */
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
	/**
	 * The flag is named setisPlsExporter and is read back with getisPlsExporter, not with an
	 * is-prefixed getter.
	 */
	public void setisPlsExporter(boolean b) { plsExporter = b; }
	public boolean getisPlsExporter() { return plsExporter; }

	/** Pages to export one by one, counted from 1; null for all. */
	public void setExportPageNumberList(int[] pages) { exportPageNumberList = pages; }
	/**
	 * Returns the caller's own array, not a copy, so editing it afterwards changes what this
	 * object selects; getExportPageNumberRange behaves the same way.
	 */
	public int[] getExportPageNumberList() { return exportPageNumberList; }
	/** Page ranges {first, last} to export; null for all. */
	public void setExportPageNumberRange(int[][] ranges) { exportPageNumberRange = ranges; }
	public int[][] getExportPageNumberRange() { return exportPageNumberRange; }
	/** 0 lets a page's content overflow its objects. */
	public void setOverflowType(int type) { overflowType = type; }
	public int getOverflowType() { return overflowType; }
	public void setNLSProperties(Properties properties) { nlsProperties = properties; }
	public Properties getNLSProperties() { return nlsProperties; }
	public void setURI(String uri) { this.uri = uri; }
	public String getURI() { return uri; }
	public void setUrl(String url) { this.url = url; }
	public String getUrl() { return url; }
	public void setLastPageURL(String url) { lastPageURL = url; }
	public String getLastPageURL() { return lastPageURL; }
	public void setUseHtmlTable(boolean b) { useHtmlTable = b; }
	public boolean isUseHtmlTable() { return useHtmlTable; }
	public void setUseScope(boolean b) { useScope = b; }
	public boolean isUseScope() { return useScope; }
	public void setOnlyExportHtmlBody(boolean b) { onlyExportHtmlBody = b; }
	public boolean isOnlyExportHtmlBody() { return onlyExportHtmlBody; }
	public void setWriteCSSInline(boolean b) { writeCSSInline = b; }
	public boolean isWriteCSSInline() { return writeCSSInline; }
	public void setForHtmlMail(boolean b) { forHtmlMail = b; }
	public boolean isForHtmlMail() { return forHtmlMail; }
	public void setSect508Html(boolean b) { sect508Html = b; }
	public boolean isSect508Html() { return sect508Html; }
}
