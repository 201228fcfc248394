package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;

import jet.ie.RSTBlockHeader;

/**
 * The header of a report result as the viewer and the exporters read it: build and fetch times,
 * page background, paper and printable areas, the evaluation flag and the export settings. The
 * communicator that reads or builds the result fills it; the evaluation flag comes from the header
 * read from the result alone.
 */
public final class ReportHeaderInfo {

	/**
	 * time the result was built and its data fetched, in milliseconds
	 */
	public long timeOfBuilt;
	public long timeOfDataFetch;

	/**
	 * page background, null for none
	 */
	public Color background;

	public Rectangle paperArea = new Rectangle(0, 0, 0, 0);
	public Rectangle printableArea = new Rectangle(0, 0, 0, 0);

	/**
	 * 1 marks a result of an evaluation copy
	 */
	private final int ie;

	public int pjfVersion;
	public String embFonts = "";
	public int excelBufSize;
	public int rowsPerSheet;
	public String excelSheetName = "";
	public boolean noPageBreakForExcel;
	public boolean preDefinedCol;
	public int[] colWidths;

	/** The header of a result that no result header was read for: an evaluation copy. */
	public ReportHeaderInfo() {
		ie = 1;
	}

	/** The header of a result whose header was read: its evaluation flag is the header's. */
	public ReportHeaderInfo(RSTBlockHeader read) {
		ie = read.getIe();
	}

	public Rectangle getPaperArea() {
		return paperArea;
	}

	public Rectangle getPrintableArea() {
		return printableArea;
	}

	public int getie() {
		return ie;
	}

	public int getPJFVersion() {
		return pjfVersion;
	}

	public String getEmbFonts() {
		return embFonts;
	}

	public int getExcelBufSize() {
		return excelBufSize;
	}

	public int getRowsPerSheet() {
		return rowsPerSheet;
	}

	public String getExcelSheetName() {
		return excelSheetName;
	}

	public boolean isNoPageBreakForExcel() {
		return noPageBreakForExcel;
	}

	public boolean isPreDefinedCol() {
		return preDefinedCol;
	}

	public int[] getColWidths() {
		return colWidths;
	}
}
