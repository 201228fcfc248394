/*
 * Carries the options of one text export from JReportClientRunner.getExportList to the text
 * exporter. Every field has a default and a plain setter and getter; isUseDelimiter is the only
 * value that is derived.
 */
package jet.bean;

/**
 * The settings of a text export: normal text, or (normalTextFile false) delimited text whose
 * delimiter is a comma unless one is set. A resolution or scale of 0 keeps the exporter's own.
 */
public class TextParameter {
	private boolean normalTextFile = true;
	private boolean repeat = false;
	private char delimiter = ',';
	private int udchWidth = 0;
	private int udchHeight = 0;
	private boolean compress = false;
	private int resolution = 0;
	private boolean useQuoteMark = false;
	private boolean hasHeadFoot = false;
	private boolean forWinExport = false;
	private boolean forMail = false;

	public void setNormalTextFile(boolean b) { normalTextFile = b; }
	public boolean isNormalTextFile() { return normalTextFile; }
	public void setRepeat(boolean b) { repeat = b; }
	public boolean isRepeat() { return repeat; }
	/**
	 * getExportList passes only the first character of its delimiter string, so "; " stores ';'.
	 */
	public void setDelimiter(char c) { delimiter = c; }
	public char getDelimiter() { return delimiter; }
	/**
	 * True for any delimiter except the character with code 0. With the default ',' it is true, so
	 * only setDelimiter((char) 0) turns it off.
	 */
	public boolean isUseDelimiter() { return delimiter != 0; }
	public void setUDCHWidth(int w) { udchWidth = w; }
	public int getUDCHWidth() { return udchWidth; }
	public void setUDCHHeight(int h) { udchHeight = h; }
	public int getUDCHHeight() { return udchHeight; }
	public void setCompress(boolean b) { compress = b; }
	public boolean isCompress() { return compress; }
	public void setResolution(int res) { resolution = res; }
	public int getResolution() { return resolution; }
	public void setUseQuoteMark(boolean b) { useQuoteMark = b; }
	public boolean isUseQuoteMark() { return useQuoteMark; }
	public void setHasHeadFoot(boolean b) { hasHeadFoot = b; }
	public boolean isHasHeadFoot() { return hasHeadFoot; }
	public void setForWinExport(boolean b) { forWinExport = b; }
	public boolean isForWinExport() { return forWinExport; }
	public void setIsForMail(boolean b) { forMail = b; }
	public boolean IsForMail() { return forMail; }
}
