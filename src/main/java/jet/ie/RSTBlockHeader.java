package jet.ie;

import java.util.Hashtable;
import java.util.Locale;

import jet.datastream.DSTOC;
import jet.datastream.exportInfo.ExportTimeInfo;

/**
 * The header of one report block, as RSTReadTool.readBlockHeader reads it. sizes, attrs,
 * extra and reserved are read whole, so their lengths here are part of the layout. attrs[0] is
 * the result's ie flag (1 for a result of an evaluation copy).
 */
public class RSTBlockHeader {

	public static final int SIZES_LENGTH = 16;
	public static final int ATTRS_LENGTH = 8;
	public static final int EXTRA_LENGTH = 8;
	public static final int RESERVED_LENGTH = 16;

	public byte[] signature;
	public int dataSize;
	public long timestamp;
	public int blockCount;
	public long startTime;
	public long endTime;
	public boolean hasData;
	public boolean transparent;
	public int background;
	public byte[] sizes = new byte[SIZES_LENGTH];
	byte[] attrs = new byte[ATTRS_LENGTH]; // set by the reader alone: it holds the ie flag
	public byte[] extra = new byte[EXTRA_LENGTH];
	public byte[] reserved = new byte[RESERVED_LENGTH];
	public int excelBufSize;
	public String rootLabel = "";
	public DSTOC toc = new DSTOC();
	public int rowsPerSheet;
	public boolean bPreDefineCo;
	public String embFonts = "";
	public String colWidthList = "";
	public boolean isHighPrecision;
	public int fromEncoding = -1;
	public int toEncoding = -1;
	public Hashtable nameTables;
	public Hashtable templateTables;
	public Hashtable shortMap;
	public Hashtable stringMap;
	public String excelSheetName = "";
	public boolean isExcelNoPageBreak;
	public ExportTimeInfo exportTimeInfo;

	/** The block header stores no locale; the reader takes this machine's. */
	public char[] language = Locale.getDefault().getLanguage().toCharArray();
	public char[] country = Locale.getDefault().getCountry().toCharArray();

	public Hashtable fldSummaryInfoTable;
	public Hashtable chartSummaryInfoTable;
	public Hashtable antithesesTable;
	public Hashtable paramsTable;

	/** Only the reader makes a header: one made elsewhere could carry any ie flag. */
	RSTBlockHeader() {
	}

	/** The ie flag, attrs[0]. */
	public int getIe() {
		return attrs[0];
	}
}
