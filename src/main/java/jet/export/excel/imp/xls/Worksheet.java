/*
 * Holds one worksheet of a BIFF workbook as three ordered record lists and turns them into bytes:
 * leading sheet settings, cell records grouped by row, and trailing drawing, window, merge and
 * link records. Cells, charts, images and shapes arrive through the ExcelWorkSheet methods. Every
 * formula is parked in the CachListener, as are charts, images and shapes that have offsets, chart
 * references or earlier queued items; flush writes all of them later. saveTo spills the sheet to a
 * random-access file and reset empties it, so ensureLoaded has the listener read it back before
 * any further change, while load rebuilds the lists from that spilled stream. writeTo emits the
 * final record stream and then narrows the color table.
 */
package jet.export.excel.imp.xls;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.SparklineGroup;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.Area;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.AttachedLabel;
import jet.export.excel.imp.xls.chart.Axcext;
import jet.export.excel.imp.xls.chart.AxesUsed;
import jet.export.excel.imp.xls.chart.Axis;
import jet.export.excel.imp.xls.chart.AxisLineFormat;
import jet.export.excel.imp.xls.chart.AxisParent;
import jet.export.excel.imp.xls.chart.Bar;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.BoPPoP;
import jet.export.excel.imp.xls.chart.CaterRange;
import jet.export.excel.imp.xls.chart.Chart;
import jet.export.excel.imp.xls.chart.Chart3D;
import jet.export.excel.imp.xls.chart.ChartFormat;
import jet.export.excel.imp.xls.chart.ChartLine;
import jet.export.excel.imp.xls.chart.DataFormat1;
import jet.export.excel.imp.xls.chart.DefaultText;
import jet.export.excel.imp.xls.chart.DropBar;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fbi;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.Frame;
import jet.export.excel.imp.xls.chart.GelFrame;
import jet.export.excel.imp.xls.chart.Ifmt;
import jet.export.excel.imp.xls.chart.Legend;
import jet.export.excel.imp.xls.chart.Line;
import jet.export.excel.imp.xls.chart.LineFormat;
import jet.export.excel.imp.xls.chart.MarkerFormat;
import jet.export.excel.imp.xls.chart.ObjectLink;
import jet.export.excel.imp.xls.chart.Pie;
import jet.export.excel.imp.xls.chart.PieFormat;
import jet.export.excel.imp.xls.chart.PlotArea;
import jet.export.excel.imp.xls.chart.PlotGrowth;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.Radar;
import jet.export.excel.imp.xls.chart.Scatter;
import jet.export.excel.imp.xls.chart.SerFormat;
import jet.export.excel.imp.xls.chart.Series;
import jet.export.excel.imp.xls.chart.SeriesText;
import jet.export.excel.imp.xls.chart.SertoCrt;
import jet.export.excel.imp.xls.chart.ShtProps;
import jet.export.excel.imp.xls.chart.SiIndex;
import jet.export.excel.imp.xls.chart.Surface;
import jet.export.excel.imp.xls.chart.Text;
import jet.export.excel.imp.xls.chart.Tick;
import jet.export.excel.imp.xls.chart.Units;
import jet.export.excel.imp.xls.chart.Unknown1;
import jet.export.excel.imp.xls.chart.Unknown2;
import jet.export.excel.imp.xls.chart.Unknown3;
import jet.export.excel.imp.xls.chart.Unknown4;
import jet.export.excel.imp.xls.chart.Unknown5;
import jet.export.excel.imp.xls.chart.Unknown6;
import jet.export.excel.imp.xls.chart.Unknown7;
import jet.export.excel.imp.xls.chart.Unknown8;
import jet.export.excel.imp.xls.chart.Unknown9;
import jet.export.excel.imp.xls.chart.ValueRange;
import jet.export.excel.imp.xls.chartInfo.AreaInfo;
import jet.export.excel.imp.xls.chartInfo.BaseChartType;
import jet.export.excel.imp.xls.chartInfo.ChartInfoImp;
import jet.export.excel.imp.xls.chartInfo.SeriesInfoImp;
import jet.export.excel.imp.xls.objWrapper.BlankCellWriter;
import jet.export.excel.imp.xls.objWrapper.BooleanCellWriter;
import jet.export.excel.imp.xls.objWrapper.FormulaCellWriter;
import jet.export.excel.imp.xls.objWrapper.LabelCellWriter;
import jet.export.excel.imp.xls.objWrapper.NumberCellWriter;

import util.RandomAccessStream;

/**
 * Keeps lead records, per-row cell records and trail records apart because writeTo emits them in
 * exactly that order. Drawing and chart records are inserted into trailRecords at insertPos, ahead
 * of the window records the constructor adds.
 */
class Worksheet implements ExcelWorkSheet
{
	private GlobalWorksheet globalSheet;
	/**
	 * Records written before any row. The constructor fills them in a fixed order and keeps direct
	 * references to most of them, so setters can edit values in place.
	 */
	private ArrayList leadRecords = new ArrayList(20);
	/**
	 * Maps a row index (Integer) to that row's cell records, which are kept ordered by column
	 * through findInsertIndex.
	 */
	private Hashtable cellRows = new Hashtable();
	/**
	 * Records written after all rows. The last entry is Eof, so hyperlinks and merge records are
	 * inserted at size() - 1 to stay before it.
	 */
	private ArrayList trailRecords = new ArrayList(8);
	/**
	 * ColInfo records that are also held in leadRecords, in the same relative order, just before
	 * Dimensions.
	 */
	private ArrayList colInfos = new ArrayList(4);
	/**
	 * Index in trailRecords where the next drawing record goes. It starts at 0, so drawings, chart
	 * substreams and their Obj records come before Window2; saveTo and load carry it.
	 */
	private int insertPos = 0;
	/**
	 * Index of the Dimensions record in leadRecords. Each ColInfo insertion lands just before it
	 * and bumps it by one.
	 */
	private int colInfoBase = 0;
	/**
	 * Position where the current MergeCells record was inserted into trailRecords.
	 */
	private int mergeIndex = 0;
	/**
	 * Insert position for the Fbi records of a chart inside writeChart; addFontRecord advances it.
	 */
	private int fontPos = 0;
	/**
	 * Only carried through saveTo and load.
	 */
	private int shapeCount = 0;
	private int sheetIndex;
	/**
	 * Updated together with dirty by markChanged and shiftObjects. load and reset clear dirty, and
	 * getLength uses dirty to decide whether to sum the records or ask the listener.
	 */
	private long lastChange;
	private boolean dirty;
	/**
	 * Number of drawing objects written or loaded. When it is 0, the next drawing becomes
	 * msoDrawing, which carries the longer parameter set and is later patched by shiftObjects.
	 */
	private int objectCount = 0;
	public final static byte X = 0;
	public final static byte Y = 1;
	/**
	 * Row records by row index. registerRow widens the Dimensions row range whenever an entry is
	 * added.
	 */
	private Hashtable rowMap = new Hashtable();
	/**
	 * load reads saved data into these same objects rather than new ones, so edits made through
	 * these fields still reach leadRecords after a reload.
	 */
	private CalcMode calcMode;
	private CalcCount calcCount;
	private RefMode refMode;
	private Iteration iteration;
	private Delta delta;
	private SaveRecalc saveRecalc;
	private PrintHeaders printHeaders;
	private PrintGridlines printGridlines;
	private GridSet gridSet;
	private DefRowHeight defRowHeight;
	private WsBool wsBool;
	private Header header;
	private Footer footer;
	private Hcenter hcenter;
	private Vcenter vcenter;
	private DefColWidth defColWidth;
	/**
	 * Row and column bounds of the cells; a firstRow or firstCol of -1 is treated as nothing
	 * recorded yet. writeTo and saveTo only walk rows from firstRow to lastRow, and isReleased
	 * tests it for null.
	 */
	private Dimensions dimensions;
	/**
	 * The MergeCells record currently accepting regions; it stays null until the first merge.
	 */
	private MergeCells mergeCells;
	private Index indexRecord;
	/**
	 * First drawing record of the sheet. shiftObjects patches its parameters each time a further
	 * object is added.
	 */
	private MsoDrawing msoDrawing;
	/**
	 * Index of the Setup record in leadRecords, 18 for a newly built sheet; setPageInfo replaces
	 * the record found there.
	 */
	private int setupPos;
	private Scl scl;
	/**
	 * Replaced by a NullColorTable once writeTo or saveTo finds colour registration finished.
	 */
	private ColorTable colorTable;
	/**
	 * Must be set through setListener before formulas, charts, images, shapes, flush, a reload or
	 * a clean getLength use it, since each of those paths calls it.
	 */
	private CachListener listener;
	/**
	 * Set by reset after saveTo spills the sheet. ensureLoaded then asks the listener to read the
	 * sheet back, and load clears the flag.
	 */
	private boolean needsReload = false;

	/**
	 * Builds the default record set of an empty sheet. Lead order is Bof, Index, the calculation
	 * settings, print and grid flags, Guts, row height, WsBool, header and footer, centering,
	 * Setup, default column width and finally Dimensions. Trail order is Window2, Scl, Selection
	 * and Eof.
	 */
	Worksheet(GlobalWorksheet winbook)
	{
		this.colorTable = winbook.getColorTable();
		this.globalSheet = winbook;

		leadRecords.add(new Bof((short) 16,
				(short) 0x0dbb, 0x0c1));

		indexRecord = new Index();
		leadRecords.add(indexRecord);

		calcMode = new CalcMode();
		leadRecords.add(calcMode);

		calcCount = new CalcCount();
		leadRecords.add(calcCount);

		refMode = new RefMode();
		leadRecords.add(refMode);

		iteration = new Iteration();
		leadRecords.add(iteration);

		delta = new Delta();
		delta.value = 0.001;
		leadRecords.add(delta);

		saveRecalc = new SaveRecalc();
		saveRecalc.recalcMode = 1;
		leadRecords.add(saveRecalc);

		printHeaders = new PrintHeaders();
		leadRecords.add(printHeaders);

		printGridlines = new PrintGridlines();
		leadRecords.add(printGridlines);

		gridSet = new GridSet();
		gridSet.value = 1;
		leadRecords.add(gridSet);

		leadRecords.add(new Guts((short) 0, (short) 0, (short) 0, (short) 0));

		defRowHeight = new DefRowHeight();
		defRowHeight.defaultHeight = 0x0000;
		defRowHeight.outlineLevel = 0x00ff;
		leadRecords.add(defRowHeight);

		wsBool = new WsBool();
		wsBool.flags = 0x04c1;
		leadRecords.add(wsBool);

		header = new Header("");
		leadRecords.add(header);

		footer = new Footer("");
		leadRecords.add(footer);

		hcenter = new Hcenter();
		leadRecords.add(hcenter);

		vcenter = new Vcenter();
		leadRecords.add(vcenter);

		// Remembered so setPageInfo can swap the Setup record without searching; here it is index
		// 18.
		setupPos = leadRecords.size();
		leadRecords.add(new Setup());

		defColWidth = new DefColWidth();
		defColWidth.width = 8;
		leadRecords.add(defColWidth);

		dimensions = new Dimensions();
		// Dimensions is last in leadRecords, and setColWidth inserts ColInfo records at this index
		// so they sit just ahead of it.
		this.colInfoBase = leadRecords.size();
		leadRecords.add(dimensions);

		trailRecords.add(new Window2(colorTable));

		// Kept in a field so applyZoom can rewrite its ratio; 1/1 is the starting zoom.
		this.scl = new Scl((short) 1, (short) 1);
		trailRecords.add(scl);

		trailRecords.add(new Selection((byte) 0x3, (short) 0, (short) 0,
				(short) 0, (short) 1));
		// Eof stays last, because addHyperlink and addMergeRegion insert before it.
		trailRecords.add(new Eof());
		// A new sheet starts dirty, so getLength sums its records instead of asking the listener.
		markChanged();
	}

	/**
	 * Registers this sheet's identity hash with the listener before storing the listener.
	 */
	void setListener(CachListener listener)
	{
		listener.registerSheetKey(hashCode());
		this.listener = listener;
	}

	/**
	 * Turns a cell writer into a cell record; every ExcelCell passed here must be a
	 * BlankCellWriter. The cell type picks the subclass cast: 0 is blank, 1 number, 2 and 5 label,
	 * 4 boolean or error, and anything else a formula. Formulas are only queued in the listener
	 * and compiled later by flush, while all other records go straight into cellRows. The writer
	 * is marked reusable on both the invalid and the normal path.
	 */
	public void addCell(ExcelCell cell) throws DocumentException
	{
		BlankCellWriter bcw = (BlankCellWriter) cell;
		// Invalid cells are logged with their row and column and dropped without touching the
		// sheet.
		if (bcw.isInvalid())
		{
			bcw.setCanBeReuse(true);
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2402360,
						new Object[] { Integer.valueOf(bcw.getRow()),
								Integer.valueOf(bcw.getCol()) });
			return;
		}
		boolean noFmla = true;
		// Cell records need the sheet's lists in memory, so a spilled sheet is read back first.
		ensureLoaded();
		
		boolean changed = false;
		short xfIdx = bcw.getXfIdx();
		byte type = bcw.getCellType();

		switch (type)
		{
		case 0:
			Blank blank = new Blank(bcw.getRow(), bcw.getCol(), xfIdx);
			addCellRecord(blank);
			break;
		case 1:
			NumberCellWriter ncw = (NumberCellWriter) bcw;
			BNumber bn = new BNumber(bcw.getRow(), bcw.getCol(), xfIdx);
			bn.setValue(ncw.getValue());
			addCellRecord(bn);
			break;

		case 2:
			LabelCellWriter lcw = (LabelCellWriter) bcw;
			addLabelCell(lcw);
			break;
		case 5:
			LabelCellWriter lrcw = (LabelCellWriter) bcw;
			addLabelCell(lrcw);
			break;
		case 4:
			BooleanCellWriter brcw = (BooleanCellWriter) bcw;
			BoolErr boolErr = new BoolErr(bcw.getRow(), bcw.getCol(), xfIdx);
			boolErr.value = brcw.getBooleanValue();
			boolErr.errorFlag = brcw.getErrorValue();
			addCellRecord(boolErr);
			break;
		default:
			FormulaCellWriter fcw = (FormulaCellWriter) bcw;
			Formula formula = new Formula(bcw.getRow(), bcw.getCol(), xfIdx);
			formula.setFormulaStr(fcw.getFormulaStr());
			formula.setValue(fcw.getValue());
			listener.addFormular(formula);
			noFmla = false;
			break;
		}
		// Merging and hyperlinks are handled for every cell type, formulas included, even though a
		// formula's own record is not placed yet.
		changed = applySpans(bcw, xfIdx);

		// a formula alone is queued in the listener and does not change the sheet yet
		if (!(changed || noFmla))
			changed = false;
		else
			changed = true;
		bcw.setCanBeReuse(true);
		if (changed)
			markChanged();
	}

	/**
	 * Does nothing unless reset has run. A read failure in the listener is rethrown wrapped as a
	 * DocumentException.
	 */
	private void ensureLoaded() throws DocumentException
	{
		if (!needsReload)
			return;
		try {
			listener.readFromFile();
		}
		catch (IOException e) {
			throw new DocumentException(e);
		}
	}

	/**
	 * Fetching the label record may throw IOException, which is rethrown as a DocumentException.
	 */
	private void addLabelCell(LabelCellWriter lcw) throws DocumentException
	{
		try {
			addCellRecord(lcw.getCell());
		}
		catch (IOException e) {
			throw new DocumentException(e);
		}
	}

	/**
	 * Turns a queued formula into a cell record; flush reaches it through writeFormulas. After the
	 * global sheet translates it, a numeric formula becomes a plain number cell. Otherwise a ready
	 * expression without text is used as is, text without an expression is compiled by Script, and
	 * any other combination is logged. A formula that cannot be used, including one whose
	 * compilation raises an Error, falls back to a number cell holding its cached value, so the
	 * cell keeps a value.
	 */
	private void writeFormula(Formula formula) throws IOException
	{
		formula = globalSheet.translateFormula(formula);
		if (formula.isNumeric())
		{
			BNumber bn = new BNumber(formula.getRow(), formula.getCol(),
					formula.getXfIdx());
			bn.setValue(formula.getValue());
			addCellRecord(bn);
		}
		else
		{
			StringBuffer errorMsg = null;
			try {
				boolean add = false;
				boolean exception = false;
				// If both expression and text are set, or both are missing, control lands in the
				// error branch below.
				if (formula.expression != null || formula.getFormulaStr() == null)
				{
					if (formula.expression != null && formula.getFormulaStr() == null)
					{
						add = true;
						errorMsg = null;
					}
					else
					{
						errorMsg = new StringBuffer("Please Input the formula expression");
						exception = true;
					}
				}
				else
				{
					Script script = new Script();
					// Compiling also sets expressionLength. A null expression counts as length 0
					// and as a failure.
					formula.expression = script.compile(formula.getFormulaStr(), formula);
					errorMsg = script.getErrors();
					// Warnings are appended to the errors so that both reach the log when
					// compilation fails.
					errorMsg.append(script.getWarnnings().toString());
					formula.expressionLength = (formula.expression == null)
							? 0
							: (short) formula.expression.length;
					if (script.status == 0 && formula.expression != null)
						add = true;
					else
						exception = true;
				}

				if (add)
				{
					// Only formulas that are actually added report this sheet index to the global
					// sheet through updateMaxIndex.
					globalSheet.updateMaxIndex(sheetIndex);
					addCellRecord(formula);
				}
				if (exception)
				{
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, buildErrorMessage(errorMsg, formula, null));
					BNumber bn = new BNumber(formula.getRow(), formula.getCol(),
							formula.getXfIdx());
					bn.setValue(formula.getValue());
					addCellRecord(bn);
				}
			}
			catch (NoClassDefFoundError e)
			{
				// A missing class is passed on instead of being hidden behind the number fallback
				// that other Errors get below.
				throw e;
			}
			catch (Error e)
			{
				if (JRLog.isError(JRLog.E))
				{
					JRLog.error(JRLog.E,
							buildErrorMessage(errorMsg, formula, e));
					JRLog.error(JRLog.E, e);
				}
				BNumber bn = new BNumber(formula.getRow(), formula.getCol(),
						formula.getXfIdx());
				bn.setValue(formula.getValue());
				addCellRecord(bn);
			}
		}
	}

	/**
	 * Builds the log text. Without a sheet name, the sheet is shown by its 1-based position. For
	 * example, sheetIndex 0, row 4 and column 2 give "Parse the formular sheet1r(4)c(2) produce
	 * error ", followed by any compiler message after a colon and then any Error message.
	 */
	private String buildErrorMessage(StringBuffer errorMsg, Formula formula,
			Error e)
	{
		StringBuffer msg = new StringBuffer();
		msg.append("Parse the formular ");
		if (sheetName != null)
			msg.append(sheetName);
		else
			msg.append("sheet").append(sheetIndex + 1);
		msg.append("r(");
		msg.append(formula.row);
		msg.append(")c(");
		msg.append(formula.col);
		msg.append(") produce error ");
		if (errorMsg != null)
			msg.append(':').append(errorMsg.toString());
		if (e != null)
			msg.append(e.getMessage());
		return msg.toString();
	}

	/**
	 * Returns true when the cell adds anything beyond its own record: a merge region, filler
	 * blanks or a hyperlink. A 1 by 1 span adds no merge.
	 */
	private boolean applySpans(BlankCellWriter rw, short xfIdx)
	{
		boolean used = false;
		int rowSpan = rw.getRowSpan();
		int colSpan = rw.getColSpan();
		if ((rowSpan > 1) || (colSpan > 1))
		{
			int rowIndex = rw.getRow();
			int colIndex = rw.getCol();

			addMergeRegion(new Region(rowIndex, (short) colIndex, rowIndex
					+ rowSpan - 1, (short) (colIndex + colSpan - 1)));
			// With a positive format index, every other cell of the merge gets a Blank carrying
			// the same format. For a 2 by 3 span at row 5, column 1, that is five blanks covering
			// rows 5-6 and columns 1-3, with the anchor skipped.
			if (xfIdx > 0)
			{
				for (int i = 0; i < rowSpan; i++)
				{
					for (int j = 0; j < colSpan; j++)
					{
						if (i == 0 && j == 0)
							continue;
						addCellRecord(new Blank(rowIndex + i, colIndex + j,
								xfIdx));
					}
				}
			}
			used = true;
		}
		HLink l = rw.getLink();
		if (l != null)
		{
			used = true;
			addHyperlink(l);
		}
		return used;
	}

	/**
	 * Inserts the link and then its optional tooltip just before the trailing Eof, so the two
	 * follow each other in the output.
	 */
	private void addHyperlink(HLink l)
	{
		trailRecords.add(trailRecords.size() - 1, l);
		Tip tip = l.getTip();
		if (tip != null)
		{
			trailRecords.add(trailRecords.size() - 1, tip);
		}
	}

	/**
	 * Regions go into the current MergeCells record. A fresh record is opened before Eof on the
	 * first merge, and again whenever the current one already holds 1023 regions, so no record
	 * holds more. Returns the region's index inside its record.
	 */
	private int addMergeRegion(Region region)
	{
		if (mergeCells == null)
		{
			mergeCells = new MergeCells();
			mergeIndex = trailRecords.size() - 1;
			trailRecords.add(mergeIndex, mergeCells);
		}

		if (regionCount() == 1023)
		{
			mergeCells = new MergeCells();
			mergeIndex = trailRecords.size() - 1;
			trailRecords.add(mergeIndex, mergeCells);
		}

		mergeCells.regions.add(region);
		return mergeCells.regions.size() - 1;
	}

	private int regionCount()
	{
		return mergeCells.regions.size();
	}

	/**
	 * Places a cell record in its row list ordered by column, then widens the Dimensions column
	 * range. When the slot found holds a cell in the same column, the new record replaces it;
	 * otherwise it is inserted at that slot.
	 */
	private void addCellRecord(Blank cell)
	{
		Integer rowIndex = cell.getRow();
		// Makes sure a Row record exists, which also widens the Dimensions row range.
		ensureRowExists(rowIndex);
		ArrayList row = (ArrayList) cellRows.get(rowIndex);
		if (row == null)
		{
			row = new ArrayList(28);
			row.add(cell);
			cellRows.put(rowIndex, row);
		}
		else
		{
			int idx = findInsertIndex(row, cell);
			if (row.size() == idx)
				row.add(idx, cell);
			else
			{
				Blank blank = (Blank) row.get(idx);
				if (blank.getCol() != cell.getCol())
					row.add(idx, cell);
				else
					row.set(idx, cell);
			}
		}

		int col = cell.getCol();
		if (dimensions.firstCol == -1)
		{
			dimensions.firstCol = col;
			dimensions.lastCol = col;
		}
		else
		{
			if (dimensions.firstCol > col)
				dimensions.firstCol = col;
			if (dimensions.lastCol < col)
				dimensions.lastCol = col;
		}
	}

	/**
	 * Returns where a column fits in a list ordered by column. It gives 0 when the column is at or
	 * before the first entry and size when at or after the last. Otherwise it binary-searches
	 * indices 1 to size-1, comparing each midpoint with its predecessor. For columns 2, 5, 9 and a
	 * new column 6, it checks index 1 (5 < 6), moves on to index 2 (9 > 6 and 5 < 6) and returns
	 * 2. A null list gives -1.
	 */
	private int findInsertIndex(ArrayList cells, Blank cell)
	{
		if (cells == null)
			return -1;
		int size = cells.size();
		int pos = cell.getCol();
		if (size == 0)
			return 0;
		else if (pos <= ((Blank) cells.get(0)).getCol())
			return 0;
		else if (pos >= ((Blank) cells.get(size - 1)).getCol())
			return size;
		else
		{
			int upper = size - 1;
			int lower = 1;
			while (lower <= upper)
			{
				int middle = (lower + upper) / 2;
				Blank mbc = ((Blank) cells.get(middle));
				Blank pmbc = ((Blank) cells.get(middle - 1));
				if ((mbc.getCol() > pos) && (pmbc.getCol() < pos))
					return middle;
				else if (mbc.getCol() > pos)
					upper = middle - 1;
				else if (mbc.getCol() >= pos)
					return middle;
				else
					lower = middle + 1;
			}
			return -1;
		}
	}

	/**
	 * Creates a default Row record for a row first seen through a cell.
	 */
	private void ensureRowExists(Integer rowIndex)
	{
		if (!rowMap.containsKey(rowIndex))
		{
			Row row = new Row(rowIndex.intValue(), (short) 0, (short) 1,
					(short) 0xff, (short) 0, (short) 0, (short) 0);
			registerRow(rowIndex, row);
		}
	}

	/**
	 * Parameters for a chart that is the sheet's first drawing object. Its 53 entries include, at
	 * indices 2 and 14, the same 192 and 168 that drawingId and drawingInstance start from.
	 */
	private short[] firstChartParams =
			{ 15, -4094, 192, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093,
					168, 0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 2, -4086, 8, 0, 1024, 0, 5, 0, 15, -4092, 112, 0,
					3218, -4086, 8, 0, 1025, 0, 2560, 0, 147 };

	/**
	 * The 13-entry parameter set for each later chart; the first drawing's counters are bumped by
	 * shiftObjects instead.
	 */
	private short[] laterChartParams = { 15, -4092, 112, 0, 3218, -4086, 8,
			0, 1026, 0, 2560, 0, 147 };

	/**
	 * Appends one embedded chart at insertPos: a drawing record, an Obj of type 5, and a full
	 * chart substream from Bof to Eof that ends with the chart's own data-sheet records. Every add
	 * advances insertPos, so the pieces stay contiguous and later objects follow them. addChart
	 * calls it directly, and flush calls it for queued charts; objectCount grows by one at the
	 * end.
	 */
	private void writeChart(ChartInfoImp chartInfo, LocInfoImp loc)
			throws IOException
	{
		// Turns the location's offsets into scales using the current column widths and row
		// heights, before the location is used.
		applyOffsets(loc);
		TypeInfo[] typeInfoList = chartInfo.getTypeList();
		TypeInfo typeInfo1 = typeInfoList[0];
		TypeInfo typeInfo2 = null;
		boolean isCombo = chartInfo.isComboChart();
		if (isCombo)
		{
			// A combo chart takes its second chart type from the second entry of the type list.
			typeInfo2 = typeInfoList[1];
		}
		short[] picParam =
				{ 0x007F, 0x0104, 0x0104, 0x00BF, 0x0008, 0x0008, 0x0181,
						0x004E, 0x0800, 0x0183, 0x004D, 0x0800, 0x01BF, 0x0010,
						0x0011, 0x01C0, 0x004D, 0x0800, 0x01FF, 0x0008, 0x0008,
						0x023F, 0x0000, 0x0002, 0x03BF, 0x0000, 0x0008 };

		AreaInfo areaInfo = chartInfo.getAreaInfo();

		globalSheet.ensureDrawingGroup(0, 0);
		// The first object creates the drawing that shiftObjects later edits. Any later chart uses
		// the short parameter set and adds 120 to the first drawing's counters.
		if (objectCount == 0)
		{
			msoDrawing = new MsoDrawing(colorTable, firstChartParams, shapeBytes,
					loc, new PicPath(picParam), 1);
			trailRecords.add(insertPos++, msoDrawing);
		}
		else
		{
			trailRecords.add(insertPos++, new MsoDrawing(colorTable,
					laterChartParams, shapeBytes, loc, new PicPath(picParam),
					1));
			shiftObjects(120);
		}
		// load checks for this object type 5 to decide to call readChartRecords on the substream
		// that follows.
		trailRecords.add(insertPos++,
				new Obj(new FtCmo((short) 5,
						(short) 0x0001, (short) 24593), new FtEnd(), null, null));

		trailRecords.add(insertPos++, new Bof((short) 32, (short) 6319,
				16585));


		trailRecords.add(insertPos++, new Header(""));
		trailRecords.add(insertPos++, new Footer(""));

		trailRecords.add(insertPos++, new Hcenter());
		trailRecords.add(insertPos++, new Vcenter());

		trailRecords.add(insertPos++, new Setup((short) 0, (short) 18,
				(short) 1, (short) 1, (short) 1, (short) 4, (short) 0,
				(short) 0, 0.5, 0.5, (short) 15));

		trailRecords.add(insertPos++, new Unknown((short) 3));

		int[] fontIndexs = new int[2];
		ChartFont font = new ChartFont(colorTable);
		font.setFontHeight((short) 201);
		// The two Fbi records are inserted at fontPos, so insertPos is advanced by hand for each
		// one. Their font indexes feed the Fontx records of the two default texts.
		fontPos = insertPos;
		for (short i = 0; i < 2; i++)
		{
			fontIndexs[i] = addFontRecord(font, globalSheet, i);
			insertPos++;
		}

		trailRecords.add(insertPos++, new Protect());
		trailRecords.add(insertPos++, new Units());
		float x = 0;
		float y = 0;
		float w = chartInfo.getWidth();
		float h = chartInfo.getHeight();
		trailRecords.add(insertPos++, new Chart(x, y, w, h));

		trailRecords.add(insertPos++, new Begin());

		trailRecords.add(insertPos++, new Scl((short) 1, (short) 1));

		trailRecords.add(insertPos++, new PlotGrowth(0x10000, 0x10000));

		// writeArea returns the position after what it inserted, and that becomes the new
		// insertPos.
		insertPos = writeArea(insertPos, areaInfo, globalSheet);

		// Counts series across all chart types, so the series of the second type continue the
		// numbering of the first.
		int seriesIndexBase = 0;
		for (short ii = 0; ii < typeInfoList.length; ii++)
		{
			BaseChartType chartType = (BaseChartType) typeInfoList[ii];
			for (int j = 0; j < chartType.getSeriesNum(); j++)
			{
				SeriesInfoImp seriesInfo = chartType.getSeriesImp(j);
				// The series type is 3 unless the chart type has number categories, in which case
				// it is 1.
				short type = 3;
				if (chartType.isNumberCategory())
					type = 1;
				short xcs = seriesInfo.getXValueSize();
				short ycs = seriesInfo.getYValueSize();
				short y1s = seriesInfo.getY1ValueSize();

				trailRecords.add(insertPos++, new Series(type, (short) 1, xcs,
						ycs, (short) 1, y1s));
				trailRecords.add(insertPos++, new Begin());
				// Each series links four Ai records with indices 0 to 3, for name, Y values, X
				// values and Y1 values. The second argument is 2 when a reference exists and 1
				// when it does not.
				if (seriesInfo.getSeriesNameRef() == null)
					trailRecords
							.add(insertPos++, new Ai(
									(byte) 0, (byte) 1,
									(short) 0, (short) 0, null));
				else
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 0, (byte) 2, (short) 0,
							(short) 0, seriesInfo.getSeriesNameRef()));
				}

				if (seriesInfo.getSeriesName() != null)
				{
					trailRecords.add(insertPos++,
							new SeriesText((short) 0, seriesInfo.getSeriesName()));
				}

				if (seriesInfo.getYValueRef() != null)
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 1, (byte) 2, (short) 0,
							(short) 0, seriesInfo.getYValueRef()));

				}
				else
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 1, (byte) 1,
							(short) 0, (short) 0, null));
				}

				if (seriesInfo.getXValueRef() != null)
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 2, (byte) 2, (short) 0,
							(short) 0, seriesInfo.getXValueRef()));

				}
				else
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 2, (byte) 1,
							(short) 0, (short) 0, null));
				}

				if (seriesInfo.getY1ValueRef() != null)
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 3, (byte) 2,
							(short) 0, (short) 0, seriesInfo.getY1ValueRef()));
				}
				else
				{
					trailRecords.add(insertPos++, new Ai(
							(byte) 3, (byte) 1,
							(short) 0, (short) 0, null));
				}
				List pr = seriesInfo.getPatternRecords(seriesIndexBase);
				for (int k = 0; k < pr.size(); k++)
					trailRecords.add(insertPos++, pr.get(k));

				// Ties the series to chart type ii: 0 for the first type, 1 for a combo's second.
				trailRecords.add(insertPos++, new SertoCrt(ii));

				trailRecords.add(insertPos++, new End());
				seriesIndexBase++;
			}
		}

		AreaInfo plotArea = chartInfo.getPlotArea();

		// The flag depends on whether the chart is a combo and whether a sized plot area exists
		// with a positive chart size. A combo gets 0x01B or 0x00B; a single type gets 0x01A or
		// 0x0A.
		int shtPropFlag = 0x000;
		if (isCombo)
		{
			if (plotArea != null && plotArea.isSetSize() && h > 0 && w > 0)
			{
				shtPropFlag = 0x01B;
			}
			else
			{
				shtPropFlag = 0x00B;
			}
		}
		else if (plotArea != null && plotArea.isSetSize() && h > 0 && w > 0)
		{
			shtPropFlag = 0x01A;
		}
		else
		{
			shtPropFlag = 0x0A;
		}

		trailRecords.add(insertPos++, new ShtProps((short) shtPropFlag,
				(short) 0));


		// Adds two default-text blocks, with ids 2 and 3, each using its own Fbi font index.
		for (int i = 0; i < 2; i++)
		{
			trailRecords.add(insertPos++, new DefaultText((short) (2 + i)));
			trailRecords.add(
					insertPos++,
					new Text((byte) 2, (byte) 2, (short) 1, 0, -161, 0x003F,
							0, 0, (short) 0x00B1, (short) 0x004D, (short) 0x2080,
							(short) 0));
			trailRecords.add(insertPos++, new Begin());
			trailRecords.add(insertPos++,
					new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			trailRecords.add(insertPos++, new Fontx((short) fontIndexs[i]));
			trailRecords.add(insertPos++, new Ai(
					(byte) 0, (byte) 1, (short) 0,
					(short) 0, null));
			trailRecords.add(insertPos++, new End());
		}

		// A combo uses two axis groups.
		if (isCombo)
			trailRecords.add(insertPos++, new AxesUsed((short) 2));
		else
			trailRecords.add(insertPos++, new AxesUsed((short) 1));

		// Plot area fractions are scaled to 4000, so x 0.1 gives 400. These defaults are used when
		// w or h is not positive, or when there is no plot area.
		int xx = 603;
		int yy = 1084;
		int ww = 2793;
		int hh = 2263;
		if (h > 0 && w > 0 && plotArea != null)
		{
			// A given plot area is converted from fractions to the 0..4000 scale, so x 0.25 and w
			// 0.5 give 1000 and 2000.
			xx = (int) (plotArea.getX() * 4000.0);
			yy = (int) (plotArea.getY() * 4000.0);
			ww = (int) (plotArea.getW() * 4000.0);
			hh = (int) (plotArea.getH() * 4000.0);

			// a plot area filling the whole chart is shrunk by size-dependent amounts
			if ((xx == 0) && (yy == 0) && (ww == 4000) && (hh == 4000))
			{
				// The width is handled first. A width of 50 or more keeps the full 4000. Below
				// that, the width gets a fixed value by bands up to 30 and a proportional value
				// above 30. For w 35, the w < 37 band gives (35 - 11) / 35 x 4000 = 2742.
				if (w >= 50)
				{
					ww = 4000;
				}
				else if (w < 21)
				{
					if (w < 5)
					{
						ww = 50;
					}
					else if (w < 8)
					{
						ww = 300;
					}
					else if (w < 12)
					{
						ww = 500;
					}
					else if (w <= 13)
					{
						ww = 600;
					}
					else if (w < 15)
					{
						ww = 700;
					}
					else if (w < 16)
					{
						ww = 900;
					}
					else if (w <= 18)
					{
						ww = 1000;
					}
					else
					{
						ww = 1300;
					}
				}
				else if (w < 27)
				{
					if (w < 22)
					{
						ww = 1500;
					}
					else if (w < 23)
					{
						ww = 1600;
					}
					else if (w < 24)
					{
						ww = 1700;
					}
					else if (w < 25)
					{
						ww = 1750;
					}
					else if (w < 26)
					{
						ww = 1800;
					}
					else
					{
						ww = 2000;
					}
				}
				else if (w <= 40)
				{
					if (w < 28)
					{
						ww = 2100;
					}
					else if (w < 29)
					{
						ww = 2200;
					}
					else if (w < 30)
					{
						ww = 2300;
					}
					else if (w < 32)
					{
						ww = (int) ((w - 14) / w * 4000);
					}
					else if (w < 34)
					{
						ww = (int) ((w - 13) / w * 4000);
					}
					else if (w < 37)
					{
						ww = (int) ((w - 11) / (w) * 4000);
					}
					else
					{
						ww = (int) ((w - 10) / w * 4000);
					}
				}
				else if (w < 43)
				{
					ww = (int) ((w - 9) / w * 4000);
				}
				else if (w < 46)
				{
					ww = (int) ((w - 7) / w * 4000);
				}
				else if (w < 47)
				{
					ww = (int) ((w - 5) / w * 4000);
				}
				else
				{
					ww = (int) ((w - 2) / w * 4000);
				}

				// The height follows the same scheme with a cut-off of 70: fixed values below 41
				// and proportional ones above. For h 45, the h < 50 band gives (45 - 15) / 45 x
				// 4000 = 2666.
				if (h >= 70)
				{
					hh = 4000;
				}
				else if (h < 21)
				{
					if (h < 8)
					{
						hh = 50;
					}
					else if (h < 12)
					{
						hh = 100;
					}
					else if (h < 15)
					{
						hh = 200;
					}
					else if (h < 18)
					{
						hh = 300;
					}
					else
					{
						hh = 400;
					}
				}
				else if (h < 30)
				{
					if (h < 25)
					{
						hh = 500;
					}
					else if (h < 28)
					{
						hh = 600;
					}
					else
					{
						hh = 650;
					}
				}
				else if (h < 37)
				{
					if (h < 33)
					{
						hh = 700;
					}
					else if (h < 34)
					{
						hh = 900;
					}
					else if (h < 35)
					{
						hh = 1000;
					}
					else if (h < 36)
					{
						hh = 1300;
					}
					else
					{
						hh = 1500;
					}
				}
				else if (h < 41)
				{
					if (h < 38)
					{
						hh = 1650;
					}
					else if (h < 39)
					{
						hh = 1900;
					}
					else if (h < 40)
					{
						hh = 2000;
					}
					else if (h < 41)
					{
						hh = 2100;
					}
				}
				else
				{
					float hhf = 0;
					if (h < 44)
					{
						hhf = (h - 18);
					}
					else if (h < 50)
					{
						hhf = (h - 15);
					}
					else if (h < 60)
					{
						hhf = (h - 8);
					}
					else
					{
						hhf = (h - 4);
					}

					hh = (int) (hhf / h * 4000);
				}
			}
		}

		// The primary axis group uses the computed rectangle in both AxisParent and its Pos.
		trailRecords.add(insertPos++, new AxisParent((short) 0, xx, yy, ww, hh));

		trailRecords.add(insertPos++, new Begin());
		trailRecords.add(insertPos++, new Pos((short) 2, (short) 2, xx, yy, ww,
				hh));

		// Axis records from the chart info, if any, follow the position record.
		List l = chartInfo.getAxisRecords();
		if (l != null)
		{
			for (int k = 0; k < l.size(); k++)
				trailRecords.add(insertPos++, l.get(k));
		}

		// A given plot area adds a PlotArea record followed by its rectangle records.
		if (plotArea != null)
		{
			trailRecords.add(insertPos++, new PlotArea());
			List infos = plotArea.getRectInfo();
			for (int j = 0; j < infos.size(); j++)
			{
				trailRecords.add(insertPos++, infos.get(j));
			}
		}

		List l2 = chartInfo.getFirstChart();
		for (int k = 0; k < l2.size(); k++)
			trailRecords.add(insertPos++, l2.get(k));

		// The same getAGEnd record is added after the first group and, for a combo, again after
		// the second group.
		Biff ag_end = chartInfo.getAGEnd();
		if (ag_end != null)
			trailRecords.add(insertPos++, ag_end);

		trailRecords.add(insertPos++, new End());

		if (isCombo)
		{
			// The second axis group of a combo uses a fixed rectangle and a zero Pos.
			trailRecords.add(insertPos++, new AxisParent((short) 1, 724, 1585,
					1578, 1159));

			trailRecords.add(insertPos++, new Begin());
			trailRecords.add(insertPos++,
					new Pos((short) 2, (short) 2, 0, 0, 0, 0));

			List sl = chartInfo.getSecondAxisRecords();
			if (sl != null)
			{
				for (int kk = 0; kk < sl.size(); kk++)
					trailRecords.add(insertPos++, sl.get(kk));
			}

			ag_end = chartInfo.getAGEnd();
			if (ag_end != null)
				trailRecords.add(insertPos++, ag_end);

			trailRecords.add(insertPos++, new End());
		}

		l2 = chartInfo.getTitleRecords();
		for (int kk = 0; kk < l2.size(); kk++)
			trailRecords.add(insertPos++, l2.get(kk));

		l = chartInfo.getFirstAxisFormatRecords();
		if (l != null)
		{
			for (int k = 0; k < l.size(); k++)
				trailRecords.add(insertPos++, l.get(k));
		}

		l = chartInfo.getSecondAxisFormatRecords();
		if (l != null)
		{
			for (int k = 0; k < l.size(); k++)
				trailRecords.add(insertPos++, l.get(k));
		}

		l = chartInfo.getDataLabelRecords();
		for (int k = 0; k < l.size(); k++)
		{
			trailRecords.add(insertPos++, l.get(k));
		}

		ag_end = chartInfo.getAllEnd();
		if (ag_end != null)
			trailRecords.add(insertPos++, ag_end);

		trailRecords.add(insertPos++, new End());

		// The chart's own data sheet follows: a Dimensions record sized from the row and column
		// counts, then the data records, then the substream's Eof. For 4 data rows the Dimensions
		// spans rows 0 to 3.
		List records = chartInfo.produceDataRecords();
		int rowNum = chartInfo.getDataRowNumber();
		short colNum = chartInfo.getDataColumnNumber();

		trailRecords.add(insertPos++, new Dimensions(0, rowNum - 1, (short) 0,
				colNum));
		for (int i = 0; i < records.size(); i++)
			trailRecords.add(insertPos++, records.get(i));

		trailRecords.add(insertPos++, new Eof());

		objectCount++;
	}

	/**
	 * Once set, this stays true for the sheet's lifetime, since reset and load leave it alone.
	 */
	private boolean chartAdded = false;

	/**
	 * Charts whose location needs the wide format are logged and skipped. Otherwise readyWrite is
	 * called on the chart info, and the chart is either queued as a ChartStore or written at once.
	 * It is queued when earlier charts are already queued, when the location has offsets, or when
	 * the chart has references. Queued charts are written by flush, so applyOffsets sees the
	 * column widths and row heights set by then.
	 */
	public void addChart(ChartInfo chartInfo, LocInfo loc)
			throws DocumentException
	{
		LocInfoImp info = (LocInfoImp) loc;
		if (info.needsWideFormat())
		{
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2402361, info.getLocInfo());
			return;
		}
		// This is set for queued charts too, so flush registers this sheet through updateMaxSheet.
		chartAdded = true;
		ChartInfoImp ci = (ChartInfoImp) chartInfo;
		ci.readyWrite();
		if (listener.hasStoreCharts() || info.hasOffset() || ci.hasRef())
		{
			ChartStore model = new ChartStore(ci, info);
			listener.addChart(model);
		}
		else
		{
			try {
				ensureLoaded();
				writeChart(ci, info);
				markChanged();
			}
			catch (IOException e) {
				throw new DocumentException(e);
			}
		}
	}

	/**
	 * Inserts one Fbi record at fontPos and returns the workbook font index for the font. i passes
	 * through as the record's index argument.
	 */
	private int addFontRecord(BFont font, GlobalWorksheet winbook, short i)
	{
		int index = winbook.getFontIndex(font);
		trailRecords.add(fontPos++, new Fbi((short) 0x15ae, (short) 0x0c21, font
				.getHeight(), i, (short) index));
		return index;
	}

	/**
	 * Writes the chart's outer area at pos and returns the next free position. It uses the area's
	 * own rectangle records when given, and otherwise a default Frame with line and area formats
	 * between Begin and End.
	 */
	private int writeArea(int pos, AreaInfo plotArea, GlobalWorksheet sheet)
			throws IOException
	{
		if (plotArea != null)
		{
			List infos = plotArea.getRectInfo();
			for (int j = 0; j < infos.size(); j++)
			{
				trailRecords.add(pos++, infos.get(j));
			}
		}
		else
		{
			trailRecords.add(pos++, new Frame((short) 0, (short) 3));
			trailRecords.add(pos++, new Begin());
			trailRecords.add(pos++, new LineFormat(0, (short) 5, (short) -1,
					(short) 8, (short) 0x4d, colorTable));
			trailRecords.add(pos++, new AreaFormat(0xffffff, 0, (short) 1,
					(short) 1, (short) 9, (short) 0x8, colorTable));
			trailRecords.add(pos++, new End());
		}
		return pos;
	}

	/**
	 * Adds a picture drawing and its Obj record at insertPos for the image stored at blipIndex.
	 * The shape parameters are patched from the image's border colour, weight, style and colour,
	 * and a hyperlink switches to a longer shape array carrying the link length. The first object
	 * also seeds drawingId and drawingInstance from its drawing. Later images push the first
	 * drawing's counters forward by the new drawing's length.
	 */
	void writeImage(ImgInfo iinfo, LocInfoImp loc, int blipIndex)
	{
		globalSheet.addDrawingRef(0, blipIndex);
		applyOffsets(loc);
		short[] picParam =
				{ 15, -4094, 242, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093,
						218, 0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 2, -4086, 8, 0, 1024, 0, 5, 0, 15, -4092,
						162, 0, 1202, -4086, 8, 0, 1025, 0, 2560, 0, 147 };

		short[] laterParam =
				{ 15, -4092, 152, 0, 1202, -4086, 8, 0, 1027, 0, 2560, 0, 147 };

		// The name is built from the blip index, so index 3 gives image3.png.
		String fileName = "image" + blipIndex + ".png";

		short[] shapeParam =
				{ 16644, (short) blipIndex, 0, -16123, 80, 0, 319, 0, 6, 447,
						0, 17, 448, 10, 2048, 459, 9525, 0, 462, 0, 0, 511, 0,
						8, 959, 0, 8 };

		HLink link = iinfo.getLink();
		if (link != null)
		{
			picParam[52] = 0x00A3;
			laterParam[12] = 0x00A3;
			shapeParam = new short[]
			{ 16644, (short) blipIndex, 0, -16123, 80, 0, 319, 0, 6, 447, 0,
					17, 448, 10, 2048, 459, 9525, 0, 462, 0, 0, 511, 0, 8,
					-15486, (short) link.length, 0, 959, 8, 8 };
		}
		if (iinfo.getBorderColorIndex() != -1)
			shapeParam[22] = iinfo.getBorderColorIndex();
		// The weight is scaled by 4 x 3175 = 12700 and split into low and high 16-bit halves. A
		// weight of 3 gives 38100, stored as low -27436 (38100 as a short) and high 0.
		int bw = (int) iinfo.getBWeight();
		if (bw != 0)
		{
			shapeParam[16] = (short) ((bw * 4 * 3175) & 0x0000FFFF);
			shapeParam[17] = (short) ((((bw * 4 * 3175) & 0xFFFF0000) >> 16));
		}
		short bs = iinfo.getBStyle();
		if (bs != 0)
			shapeParam[19] = bs;
		if (iinfo.getColor() != 0)
			shapeParam[7] = iinfo.getColor();
		if (objectCount == 0)
		{
			msoDrawing = new MsoDrawing(colorTable, picParam, shapeBytes, loc,
					new PicPath(shapeParam, fileName),
					3);
			if (link != null)
				msoDrawing.setHLink(link);
			this.drawingId = msoDrawing.shapeParams[2];
			this.drawingInstance = msoDrawing.shapeParams[14];
			trailRecords.add(insertPos++, msoDrawing);
		}
		else
		{
			MsoDrawing mdr = new MsoDrawing(colorTable, laterParam, shapeBytes,
					loc, new PicPath(shapeParam, fileName),
					3);
			if (link != null)
				mdr.setHLink(link);
			trailRecords.add(insertPos++, mdr);
			shiftObjects(mdr.length);
		}
		// Counted before the Obj is added, unlike charts and shapes. This Obj carries type 8 plus
		// the extra FtCf and FtPioGrbit parts.
		objectCount++;
		trailRecords
				.add(insertPos++,
						new Obj(new FtCmo((short) 8,
								(short) 1, (short) 24593), new FtEnd(),
								new FtCf((short) -1), new FtPioGrbit((short) 1)));
	}

	/**
	 * For each side with a non-zero offset, stores the width or height of the column or row that
	 * side lies in as its scale. Sides without an offset keep their current scale.
	 */
	private void applyOffsets(LocInfoImp loc)
	{
		if (loc.getLeftOffset() != 0)
		{
			loc.setLeftScale(colWidthPoints((short) loc.getLeft()));
		}
		if (loc.getRightOffset() != 0)
		{
			loc.setRightScale(colWidthPoints((short) loc.getRight()));
		}
		if (loc.getTopOffset() != 0)
		{
			loc.setTopScale(rowHeightPoints(loc.getTop()));
		}
		if (loc.getBottomOffset() != 0)
		{
			loc.setBottomScale(rowHeightPoints(loc.getBottom()));
		}
	}

	/**
	 * Row heights are stored in twentieths of a point, so a height of 300 gives 15.0. A row
	 * without a Row record counts as 12.75.
	 */
	private double rowHeightPoints(int index)
	{
		double result = 0.0;
		Integer tmp = index;
		Row row = (Row) rowMap.get(tmp);
		if (row == null)
			result = 12.75;
		else
			result = (((double) row.getHeight()) / 20.0);
		return result;
	}

	/**
	 * Skips wide-format locations in the same way as addChart. The image is registered with the
	 * global sheet first, so both paths share one blip index. A queued image stores a copy of its
	 * info because the caller's object is marked reusable right afterwards.
	 */
	public void addImage(ExcelImageInfo imageInfo, LocInfo loc)
			throws DocumentException
	{
		LocInfoImp info = (LocInfoImp) loc;
		if (info.needsWideFormat())
		{
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2402362, info.getLocInfo());
			return;
		}
		ImgInfo imgInfo = (ImgInfo) imageInfo;
		int blipIndex;
		try {
			blipIndex = globalSheet.getImageIndex(imgInfo.getImg());
		}
		catch (IOException e) {
			throw new DocumentException(e);
		}
		if (listener.hasStoreImages() || info.hasOffset())
		{
			ImageStore model = new ImageStore(imgInfo.copy(), info, blipIndex);
			listener.addImage(model);
		}
		else
		{
			ensureLoaded();
			writeImage(imgInfo, info, blipIndex);
			markChanged();
		}
		imgInfo.setReusable(true);
	}

	/**
	 * The same eight bytes are passed to every MsoDrawing built here.
	 */
	private byte[] shapeBytes = { 0, 0, 17, -16, 0, 0, 0, 0 };

	/**
	 * Adds a drawing for a simple shape plus an Obj whose type is the shape type. Type 1 uses its
	 * own shape array and can flip direction. Types 2, 3 and 4 each change one picture parameter.
	 * Type 30 uses a longer shape array with shifted offsets and a corner value. Other types keep
	 * the defaults. Line colour, fill colour (not for type 1), weight and style are then written
	 * at offsets that depend on whether the type is 30.
	 */
	private void writeShape(ShapesInfo shapeInfo, LocInfoImp loc)
	{
		applyOffsets(loc);
		int type = shapeInfo.getType();
		short[] picParam =
				{ 15, -4094, 192, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093,
						168, 0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 2, -4086, 8, 0, 1024, 0, 5, 0, 15, -4092,
						112, 0, 322, -4086, 8, 0, 1025, 0, 2560, 0, 147 };
		short[] laterParam =
				{ 15, -4092, 112, 0, 322, -4086, 8, 0, 1026, 0, 2560, 0, 147 };
		short[] shapeParam =
				{ 191, 8, 8, 385, 9, 2048, 386, -32768, 0, 447, 0, 17, 448, 64,
						2048, 459, 9525, 0, 462, 0, 0, 511, 8, 8, 959, 0, 8 };
		switch (type)
		{
		case 1:
			shapeParam = new short[]
			{ 191, 8, 8, 324, 4, 0, 383, 0, 1, 447, 0, 17, 448, 64, 2048, 459,
					9525, 0, 462, 0, 0, 511, 16, 16, 959, 0, 8 };
			if (loc.isLeftDownToRight())
			{
				picParam[50] = 2688;
				laterParam[10] = 2688;
			}
			break;
		case 2:
			picParam[44] = 18;
			laterParam[4] = 18;
			break;
		case 3:
			picParam[44] = 50;
			laterParam[4] = 50;
			break;
		case 4:
			picParam[44] = 306;
			laterParam[4] = 306;
			break;
		case 30:
			picParam[2] = 198;
			picParam[14] = 174;
			picParam[42] = 118;
			picParam[52] = 163;
			laterParam[2] = 118;
			laterParam[12] = 163;
			picParam[44] = 34;
			laterParam[4] = 34;
			shapeParam = new short[]
			{ 191, 8, 8, 327, 10800, 0, 385, 9, 2048, 386, -32768, 0, 447, 0,
					17, 448, 64, 2048, 459, 9525, 0, 462, 0, 0, 511, 8, 8, 959,
					0, 8 };
			break;
		default:
			break;
		}
		if (shapeInfo.lineColorIdx != -1)
		{
			if (type == 30)
				shapeParam[16] = shapeInfo.lineColorIdx;
			else
				shapeParam[13] = shapeInfo.lineColorIdx;
		}
		if (shapeInfo.fillColorIdx != -1 && type != 1)
		{
			if (type == 30)
			{
				shapeParam[7] = shapeInfo.fillColorIdx;
				shapeParam[13] = 16;
			}
			else
			{
				shapeParam[4] = shapeInfo.fillColorIdx;
				shapeParam[10] = 16;
			}
		}
		// The weight goes in as the low and high halves of weight x 12700, so 0.75 gives 9525 in
		// the low half and 0 in the high half.
		if (shapeInfo.weight != 0.0)
		{
			if (type == 30)
			{
				shapeParam[19] = (short) ((int) (shapeInfo.weight * 4.0 * 3175.0) & 0xffff);
				shapeParam[20] = (short) (((int) (shapeInfo.weight * 4.0 * 3175.0) & ~0xffff) >> 16);
			}
			else
			{
				shapeParam[16] = (short) ((int) (shapeInfo.weight * 4.0 * 3175.0) & 0xffff);
				shapeParam[17] = (short) (((int) (shapeInfo.weight * 4.0 * 3175.0) & ~0xffff) >> 16);
			}
		}
		if (type == 30)
			shapeParam[22] = shapeInfo.style;
		else
			shapeParam[19] = shapeInfo.style;
		// The corner is scaled by 150, so 0.5 gives 75; only type 30 uses it.
		if (shapeInfo.getCorner() != -1.0 && type == 30)
			shapeParam[4] = (short) (int) (shapeInfo.getCorner() * 150.0);
		globalSheet.ensureDrawingGroup(0, 0);
		if (objectCount == 0)
		{
			msoDrawing = new MsoDrawing(colorTable, picParam, shapeBytes, loc,
					new PicPath(shapeParam), 2);
			trailRecords.add(insertPos++, msoDrawing);
			this.drawingId = msoDrawing.shapeParams[2];
			this.drawingInstance = msoDrawing.shapeParams[14];
		}
		else
		{
			// Later shapes push the first drawing's counters forward by 126 for type 30 and by 120
			// otherwise.
			if (type == 30)
				shiftObjects(126);
			else
				shiftObjects(120);
			trailRecords.add(insertPos++, new MsoDrawing(colorTable,
					laterParam, shapeBytes, loc, new PicPath(shapeParam), 2));
		}
		trailRecords.add(insertPos++, new Obj(new FtCmo((short) type,
				(short) 1, (short) 24593), new FtEnd(), null, null));
		objectCount++;
	}

	/**
	 * Follows the same pattern as addImage. Wide-format locations are logged and dropped; offsets
	 * or earlier queued shapes defer the shape to flush; anything else is written now.
	 */
	public void addShape(ExcelShapeInfo shapeInfo, LocInfo loc)
			throws DocumentException
	{
		LocInfoImp info = (LocInfoImp) loc;
		if (info.needsWideFormat())
		{
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2402363, info.getLocInfo());
			return;
		}
		if (listener.hasStoreShapes() || info.hasOffset())
		{
			ShapeStore model = new ShapeStore((ShapesInfo) shapeInfo, info);
			listener.addShape(model);
		}
		else
		{
			ensureLoaded();
			writeShape((ShapesInfo) shapeInfo, info);
			markChanged();
		}
	}

	/**
	 * Adds the amount to drawingId and drawingInstance and writes them into entries 2 and 14 of
	 * the first drawing's parameters. Once a counter passes 0xffff, its high half goes into entry
	 * 3 or 15. Starting from 192, one later chart makes drawingId 312. Callers only shift when
	 * objectCount is above 0, so msoDrawing exists.
	 */
	private void shiftObjects(int rows)
	{
		drawingId += rows;
		drawingInstance += rows;
		if (drawingId <= 0xffff)
			this.msoDrawing.shapeParams[2] = (short) this.drawingId;
		else
		{
			this.msoDrawing.shapeParams[2] = (short) (0xffff & drawingId);
			this.msoDrawing.shapeParams[3] = (short) ((drawingId >>> 16) & 0xffff);
		}
		if (drawingInstance <= 0xffff)
			this.msoDrawing.shapeParams[14] = (short) this.drawingInstance;
		else
		{
			this.msoDrawing.shapeParams[14] = (short) (0xffff & drawingInstance);
			this.msoDrawing.shapeParams[15] = (short) ((drawingInstance >>> 16) & 0xffff);
		}
		lastChange = System.currentTimeMillis();
		dirty = true;
	}

	public String getSheetName()
	{
		return sheetName;
	}

	/**
	 * Null unless setSheetName received a name wrapped in double quotes.
	 */
	String getQuotedSheetName()
	{
		return this.quotedSheetName;
	}

	/**
	 * Converts a stored ColInfo width back through the 48.75 factor used by setColWidth, so 487
	 * gives about 9.99. A column without a matching ColInfo counts as 48.0.
	 */
	private double colWidthPoints(short col)
	{
		ColInfo coli = null;
		ColInfo colInfo = null;
		for (int i = 0; i < colInfos.size(); i++)
		{
			coli = (ColInfo) colInfos.get(i);
			if ((coli.firstCol >= col) && (coli.lastCol <= col))
			{
				colInfo = coli;
				break;
			}
		}
		double result = 0;
		if (colInfo == null)
		{
			result = 48.0;
		}
		else
		{
			result = (((double) colInfo.width) / 48.75);
		}
		return result;
	}

	/**
	 * Stores a width, scaled by 48.75 into a short, for a column below 256; load failures are only
	 * logged. A matched ColInfo that already has this width is left alone, and a matched
	 * single-column record is updated. A matched record that starts or ends at the column is
	 * trimmed, and a new single-column record is inserted. With no match, a new record is added.
	 */
	public void setColWidth(short col, double width)
	{
		if (col > 255)
			return;
		try {
			ensureLoaded();
		}
		catch (DocumentException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		}
		// A width of 10 becomes 487.
		short tmpWidth = (short) (width * 48.75);
		ColInfo coli = null;
		ColInfo colInfo = null;
		int i;
		for (i = 0; i < colInfos.size(); i++)
		{
			coli = (ColInfo) colInfos.get(i);
			if ((coli.firstCol >= col) && (coli.lastCol <= col))
			{
				colInfo = coli;
				break;
			}
		}
		if (colInfo != null)
		{
			if (colInfo.width != tmpWidth)
			{
				if (colInfo.firstCol == col && colInfo.lastCol == col)
				{
					colInfo.width = tmpWidth;
				}
				else if (colInfo.firstCol == col || colInfo.lastCol == col)
				{
					if (colInfo.firstCol == col)
					{
						colInfo.firstCol = (short) (col + 1);
					}
					else
					{
						colInfo.lastCol = (short) (col - 1);
					}
					ColInfo tempInfo = new ColInfo((short) 0, (short) 0,
							(short) 8, (short) 15, (short) 6);
					tempInfo.firstCol = col;
					tempInfo.lastCol = col;
					tempInfo.xfIndex = colInfo.xfIndex;
					tempInfo.options = colInfo.options;
					tempInfo.width = tmpWidth;

					colInfos.add(i, tempInfo);
					// This leadRecords index keeps ColInfo records in colInfos order just before
					// Dimensions. On a new sheet colInfoBase is 20, so the first record goes to 20
					// (1 + 20 - 1 + 0) and Dimensions moves to 21. A second record appended at i 1
					// then goes to 21 (1 + 21 - 2 + 1).
					leadRecords.add(1 + colInfoBase - colInfos.size() + i,
							tempInfo);
					colInfoBase++;
				}
			}
		}
		else
		{
			ColInfo tempInfo = new ColInfo((short) 0, (short) 0, (short) 8,
					(short) 15, (short) 6);
			tempInfo.firstCol = col;
			tempInfo.lastCol = col;
			tempInfo.width = tmpWidth;
			colInfos.add(i, tempInfo);
			// Uses the same index rule; colInfoBase then follows Dimensions one slot down.
			leadRecords.add(1 + colInfoBase - colInfos.size() + i, tempInfo);
			colInfoBase++;
		}
		markChanged();
	}

	private void setFooterText(String footerText)
	{
		footer.setText(footerText);
	}

	private void setHeaderText(String headerText)
	{
		header.setText(headerText);
	}

	private void setPrintGridlines(boolean enabled)
	{
		printGridlines.gridlinesFlag = (short) (enabled ? 1 : 0);
	}


	/**
	 * The PageInfoSetup must be a Setup. It replaces the record at setupPos, and its gridline flag
	 * is copied into PrintGridlines. Header and footer text change only when the setup provides
	 * non-null text.
	 */
	public void setPageInfo(PageInfoSetup pageInfo)
	{
		try {
			ensureLoaded();
		}
		catch (DocumentException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		}
		Setup setup = (Setup) pageInfo;
		leadRecords.set(setupPos, setup);
		setPrintGridlines(setup.isPrintGridlines());
		String headerText = setup.getPrinterHeader();
		if (headerText != null)
			setHeaderText(headerText);
		String footerText = setup.getPrintFooter();
		if (footerText != null)
			setFooterText(footerText);
		markChanged();
	}

	/**
	 * Every edit path ends here, or sets the same two fields as shiftObjects does.
	 */
	private void markChanged()
	{
		lastChange = System.currentTimeMillis();
		dirty = true;
	}


	/**
	 * Rows above 0xffff are ignored. The height is stored in twentieths of a point, so 15 becomes
	 * 300, and the row is flagged unsynced. A missing Row record is created first, which also
	 * widens Dimensions.
	 */
	public void setRowHeight(int row, double rowHeight)
	{
		if (row > 0xffff)
			return;
		try {
			ensureLoaded();
		}
		catch (DocumentException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		}
		Integer tmpIdx = row;
		Row rowRecord = (Row) rowMap.get(tmpIdx);
		if (rowRecord == null)
		{
			rowRecord = new Row((short) row, (short) 0, (short) 1, (short) 255,
					(short) 0, (short) 0, (short) 0);
			registerRow(tmpIdx, rowRecord);
		}
		rowRecord.setUnsynced(true);
		rowRecord.setHeight((short) (rowHeight * 20));
		markChanged();
	}

	private boolean quotedName = false;

	private String quotedSheetName;

	private String sheetName = null;

	/**
	 * A name wrapped in double quotes is kept as given in quotedSheetName and stored without the
	 * quotes, so a quoted Sales becomes Sales. Other names are stored as given and leave
	 * quotedSheetName unchanged.
	 */
	public void setSheetName(String sheetName)
	{
		this.sheetName = sheetName;
		if (this.sheetName != null && this.sheetName.startsWith("\"")
				&& this.sheetName.endsWith("\""))
		{
			this.quotedName = true;
			this.quotedSheetName = sheetName;
			this.sheetName = this.sheetName.substring(1, this.sheetName
					.length() - 1);
		}
	}

	/**
	 * Sets the Scl ratio from a percentage. A value of 0 or below leaves it unchanged; other
	 * values are clamped to 10..400, and the fraction over 100 is reduced by gcd. So 150 gives 3/2
	 * and 75 gives 3/4.
	 */
	private void applyZoom(int normalSize)
	{
		if (normalSize <= 0)
		{
			return;
		}
		if (normalSize < 10)
		{
			normalSize = 10;
		}
		if (normalSize > 400)
		{
			normalSize = 400;
		}
		int n = gcd(normalSize, 100);
		short a = (short) (normalSize / n);
		short b = (short) (100 / n);
		scl.numerator = a;
		scl.denominator = b;
	}

	/**
	 * Finds the greatest common divisor by repeatedly subtracting the smaller number from the
	 * larger until one side is 0. gcd(150, 100) passes through (100, 50), (50, 50) and (50, 0) to
	 * reach 50.
	 */
	private int gcd(int a, int b)
	{
		int t = 0;
		int owe = 0;
		if (a >= b)
		{
			t = a;
			owe = b;
		}
		else
		{
			t = b;
			owe = a;
		}
		return (owe == 0) ? t : gcd(owe, t - owe);
	}


	/**
	 * Emits the sheet in final order. First come the lead records. Then, for each row index from
	 * firstRow to lastRow that has a Row record, come that row's cell records. Next come the Row
	 * records collected in that pass, and finally the trail records. Each record is rendered into
	 * buf from position 0 and then copied to out. Afterwards colInfos and rowMap are cleared.
	 */
	void writeTo(OutputStream out, RandomAccessStream buf) throws IOException,
			DocumentException
	{
		ensureLoaded();

		dimensions.setDefaults();
		int len = leadRecords.size();
		for (int i = 0; i < len; i++)
		{
			buf.seek(0);
			Biff record = (Biff) leadRecords.get(i);
			int size = record.output(buf);
			buf.write(size, out);
		}
		len = rowMap.size();
		List loadedRows = new ArrayList();
		for (int i = dimensions.firstRow; i <= dimensions.lastRow; i++)
		{
			Integer rowIndex = i;
			Object row = rowMap.get(rowIndex);
			if (row != null)
			{
				loadedRows.add(row);
				ArrayList rcdRow = (ArrayList) cellRows.get(rowIndex);
				if (rcdRow != null)
				{
					for (int index = 0; index < rcdRow.size(); index++)
					{
						buf.seek(0);
						Biff record = (Biff) rcdRow.get(index);
						// A label may write straight to out while it holds the stream. Only what
						// it leaves in buf is copied afterwards, and nothing is copied when buf is
						// empty.
						if (record instanceof BLabel)
						{
							((BLabel) record).outputStream = out;
							record.output(buf);
							((BLabel) record).outputStream = null;
							int size = buf.getPointer();
							if (size > 0)
								buf.write(size, out);
						}
						else
						{
							buf.write(record.output(buf), out);
						}
					}
				}
			}
		}

		for (int i = 0; i < len; i++)
		{
			buf.seek(0);
			Biff record = (Biff) loadedRows.get(i);
			int size = record.output(buf);
			buf.write(size, out);
		}

		len = trailRecords.size();
		for (int i = 0; i < len; i++)
		{
			buf.seek(0);
			Biff record = (Biff) trailRecords.get(i);
			int size = record.output(buf);
			buf.write(size, out);
		}
		colInfos.clear();
		rowMap.clear();
		// Once colours are registered, the table is swapped for one that only answers black and
		// white with their final indexes.
		if (this.colorTable.isRegisterColorFinished())
		{
			short blackIdx = colorTable.addColor(Color.BLACK);
			short whiteIdx = colorTable.addColor(Color.WHITE);
			colorTable = new NullColorTable(blackIdx, whiteIdx);
		}
	}

	/**
	 * Counters mirrored into entries 2 and 14 of the first drawing's parameters. 192 and 168 match
	 * those entries of firstChartParams, and saveTo and load carry both.
	 */
	private int drawingId = 192;

	private int drawingInstance = 168;

	/**
	 * Spills the sheet to the cache file. It first writes four ints (insertPos, drawingId,
	 * drawingInstance, shapeCount) in the order load reads them. Records then follow in the same
	 * order as in writeTo, with labels given the file instead of a stream. reset then empties the
	 * lists and marks the sheet for reloading.
	 */
	void saveTo(RandomAccessFile out, RandomAccessStream buf)
			throws IOException
	{
		int len = leadRecords.size();
		out.writeInt(insertPos);
		out.writeInt(drawingId);
		out.writeInt(drawingInstance);
		out.writeInt(shapeCount);
		for (int i = 0; i < len; i++)
		{
			buf.seek(0);
			Biff record = (Biff) leadRecords.get(i);
			int size = record.output(buf);
			buf.write(size, out);
		}
		len = rowMap.size();
		List loadedRows = new ArrayList();
		for (int i = dimensions.firstRow; i <= dimensions.lastRow; i++)
		{
			Integer rowIndex = i;
			Object row = rowMap.get(rowIndex);
			if (row != null)
			{
				loadedRows.add(row);
				ArrayList rcdRow = (ArrayList) cellRows.get(rowIndex);
				if (rcdRow != null)
				{
					for (int index = 0; index < rcdRow.size(); index++)
					{
						buf.seek(0);
						Biff record = (Biff) rcdRow.get(index);
						if (record instanceof BLabel)
						{
							((BLabel) record).file = out;
							record.output(buf);
							((BLabel) record).file = null;
							int size = buf.getPointer();
							if (size > 0)
								buf.write(size, out);
						}
						else
						{
							buf.write(((Biff) rcdRow.get(index)).output(buf),
									out);
						}
					}
				}
			}
		}

		len = loadedRows.size();
		for (int i = 0; i < len; i++)
		{
			buf.seek(0);
			Biff record = (Biff) loadedRows.get(i);
			int size = record.output(buf);
			buf.write(size, out);
		}

		len = trailRecords.size();
		for (int i = 0; i < len; i++)
		{
			buf.seek(0);
			Biff record = (Biff) trailRecords.get(i);
			int size = record.output(buf);
			buf.write(size, out);
		}
		reset();
		if (this.colorTable.isRegisterColorFinished())
		{
			short blackIdx = colorTable.addColor(Color.BLACK);
			short whiteIdx = colorTable.addColor(Color.WHITE);
			colorTable = new NullColorTable(blackIdx, whiteIdx);
		}
	}


	/**
	 * Empties the record lists and sets needsReload, so the next edit or write reloads through the
	 * listener. Record fields such as header and dimensions keep their objects.
	 */
	void reset()
	{
		needsReload = true;
		dirty = false;
		leadRecords.clear();
		rowMap.clear();
		cellRows.clear();
		trailRecords.clear();
		colInfos.clear();

	}

	/**
	 * Rebuilds the lists from a stream written by saveTo. After the four ints, each record starts
	 * with a two-byte opcode and a two-byte length, both low byte first, so bytes 0x09 and 0x08
	 * give 9 + (8 << 8) = 2057. Cell records, labels and Obj read their own data and loop with
	 * continue. The other records share the read at the end of the switch, and an opcode with no
	 * case stops the load with an IOException.
	 */
	void load(RandomAccessFile in, RandomAccessStream buf) throws IOException
	{
		needsReload = false;
		int recourd_id;
		int bufsize;

		leadRecords.clear();
		cellRows.clear();
		rowMap.clear();
		trailRecords.clear();
		colInfos.clear();

		BufferedRandomAccessReader reader = new BufferedRandomAccessReader(in);

		this.insertPos = reader.readInt();
		this.drawingId = reader.readInt();
		this.drawingInstance = reader.readInt();
		this.shapeCount = reader.readInt();
		int read = 0;
		Biff record;
		// Recounted from the Obj records, so that the first MsoDrawing read becomes msoDrawing
		// again.
		objectCount = 0;

		read = reader.read();
		while (read != -1)
		{
			int head = reader.read();
			recourd_id = read + (head << 8);
			buf.seek(0);

			// BIFF record opcodes
			switch (recourd_id)
			{
			case 125:
				record = new ColInfo();
				leadRecords.add(record);
				colInfos.add((ColInfo) record);
				break;
			case 512:
				dimensions = new Dimensions();
				record = dimensions;
				leadRecords.add(record);
				break;
			case 516:
				// The length bytes are read here, low byte first, because these cases skip the
				// shared read below.
				bufsize = head = reader.read()
						+ (head = reader.read() << 8);
				record = new BLabel(reader);
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				read = reader.read();
				addCellRecord((BLabel) record);
				continue;
			case 253:
				bufsize = head = reader.read() + (head = reader.read() << 8);
				record = new LabelSST();
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				read = reader.read();
				addCellRecord((LabelSST) record);
				continue;
			case 520:
				record = new Row();
				break;
			case 2057:
				record = new Bof();
				leadRecords.add(record);
				break;
			case 513:
				bufsize = head = reader.read() + (head = reader.read() << 8);
				record = new Blank();
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				read = reader.read();
				addCellRecord((Blank) record);
				continue;
			case 515:
				bufsize = head = reader.read() + (head = reader.read() << 8);
				record = new BNumber();
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				read = reader.read();
				addCellRecord((BNumber) record);
				continue;
			case 517:
				bufsize = head = reader.read() + (head = reader.read() << 8);
				record = new BoolErr();
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				read = reader.read();
				addCellRecord((BoolErr) record);
				continue;
			case 6:
				bufsize = head = reader.read() + (head = reader.read() << 8);
				record = new Formula();
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				read = reader.read();
				addCellRecord((Formula) record);
				continue;
			case 10:
				record = new Eof();
				trailRecords.add(record);
				break;
			case 523:
				record = indexRecord;
				leadRecords.add(record);
				break;
			case 236:
				// The first drawing gets room for 53 parameters and later ones get room for 13.
				// These sizes match the arrays that writeChart, writeImage and writeShape use.
				if (objectCount == 0)
				{
					record = msoDrawing = new MsoDrawing(colorTable,
							new short[53], new byte[8]);
				}
				else
				{
					record = new MsoDrawing(colorTable, new short[13],
							new byte[8]);
				}
				trailRecords.add(record);
				break;
			case 237:
				record = new MsoDrawingSelection();
				trailRecords.add(record);
				break;
			case 93:
				bufsize = head = reader.read() + (head = reader.read() << 8);
				record = new Obj();
				record.length = buf.read(bufsize, reader);

				record.input(buf);
				trailRecords.add(record);
				// An Obj of type 5 marks a chart; its substream follows at once and is read by
				// readChartRecords.
				if (((Obj) record).cmo.objectType == 0x05)
				{
					readChartRecords(reader, buf);
				}
				objectCount++;
				read = reader.read();
				continue;
			case 13:
				record = calcMode;
				leadRecords.add(record);
				break;
			case 12:
				record = calcCount;
				leadRecords.add(record);
				break;
			case 15:
				record = refMode;
				leadRecords.add(record);
				break;
			case 17:
				record = iteration;
				leadRecords.add(record);
				break;
			case 16:
				record = delta;
				leadRecords.add(record);
				break;
			case 95:
				record = saveRecalc;
				leadRecords.add(record);
				break;
			case 43:
				record = printGridlines;
				leadRecords.add(record);
				break;
			case 130:
				record = gridSet;
				leadRecords.add(record);
				break;
			case 20:
				record = header;
				leadRecords.add(record);
				break;
			case 21:
				record = footer;
				leadRecords.add(record);
				break;
			case 131:
				record = hcenter;
				leadRecords.add(record);
				break;
			case 132:
				record = vcenter;
				leadRecords.add(record);
				break;
			case 161:
				record = new Setup();
				leadRecords.add(record);
				break;
			case 85:
				record = defColWidth;
				leadRecords.add(record);
				break;
			case 42:
				record = printHeaders;
				leadRecords.add(record);
				break;
			case 128:
				record = new Guts();
				leadRecords.add(record);
				break;
			case 549:
				record = defRowHeight;
				leadRecords.add(record);
				break;
			case 129:
				record = wsBool;
				leadRecords.add(record);
				break;
			case 229:
				mergeCells = new MergeCells();
				record = mergeCells;
				trailRecords.add(record);
				break;
			case 574:
				record = new Window2(colorTable);
				trailRecords.add(record);
				break;
			case 65:
				record = new Pane();
				trailRecords.add(record);
				break;
			case 29:
				record = new Selection();
				trailRecords.add(record);
				break;
			case 160:
				this.scl = new Scl();
				record = scl;
				trailRecords.add(scl);
				break;
			case 440:
				record = new HLink();
				trailRecords.add(record);
				break;
			case 2048:
				record = new Tip();
				trailRecords.add(record);
				break;
			default:
				throw new IOException("Need check the Record type ("
						+ recourd_id + ")");
			}
			bufsize = head = reader.read() + (head = reader.read() << 8);
			record.length = buf.read(bufsize, reader);
			record.input(buf);
			// Row records are registered only after their data is read, because the row index
			// comes from that data.
			if (recourd_id == 520)
			{
				putRecordRow((Row) record);
			}
			read = reader.read();
		}

		// A freshly loaded sheet is clean, so getLength asks the listener until the next edit.
		lastChange = System.currentTimeMillis();
		dirty = false;
	}

	// reads the records of an embedded chart up to its EOF record
	private void readChartRecords(BufferedRandomAccessReader reader,
			RandomAccessStream buf) throws IOException
	{
		// Each known chart opcode becomes a fresh record that is appended to trailRecords and read
		// from its data. The chart's Eof reads its own data and returns; reaching the end of input
		// also stops the loop.
		int recourd_id, bufsize;
		Biff record;
		int head, read;
		read = reader.read();
		while (read != -1)
		{
			head = reader.read();
			recourd_id = read + (head << 8);
			buf.seek(0);
			boolean needsReadData = true;
			switch (recourd_id)
			{
			case 21:
				record = footer;
				trailRecords.add(record);
				break;
			case 20:
				record = header;
				trailRecords.add(record);
				break;
			case 131:
				record = hcenter;
				trailRecords.add(record);
				break;
			case 132:
				record = vcenter;
				trailRecords.add(record);
				break;
			case 161:
				record = new Setup();
				trailRecords.add(record);
				break;
			case 51:
				record = new Unknown();
				trailRecords.add(record);
				break;
			case 160:
				record = new Scl();
				trailRecords.add(record);
				break;
			case 2057:
				record = new Bof();
				trailRecords.add(record);
				break;
			case 512:
				record = new Dimensions();
				trailRecords.add(record);
				break;
			case 513:
				record = new Blank();
				trailRecords.add(record);
				break;
			case 515:
				record = new BNumber();
				trailRecords.add(record);
				break;
			case 516:
				record = new BLabel(reader);
				trailRecords.add(record);
				break;
			case 4097:
				record = new Units();
				trailRecords.add(record);
				break;
			case 4098:
				record = new Chart();
				trailRecords.add(record);
				break;
			case 4099:
				record = new Series();
				trailRecords.add(record);
				break;
			case 4102:
				record = new DataFormat1();
				trailRecords.add(record);
				break;
			case 4103:
				record = new LineFormat(colorTable);
				trailRecords.add(record);
				break;
			case 4105:
				record = new MarkerFormat(colorTable);
				trailRecords.add(record);
				break;
			case 4106:
				record = new AreaFormat(colorTable);
				trailRecords.add(record);
				break;
			case 4107:
				record = new PieFormat();
				trailRecords.add(record);
				break;
			case 4108:
				record = new AttachedLabel();
				trailRecords.add(record);
				break;
			case 4109:
				record = new SeriesText();
				trailRecords.add(record);
				break;
			case 4116:
				record = new ChartFormat();
				trailRecords.add(record);
				break;
			case 4117:
				record = new Legend();
				trailRecords.add(record);
				break;
			case 4119:
				record = new Bar();
				trailRecords.add(record);
				break;
			case 4120:
				record = new Line();
				trailRecords.add(record);
				break;
			case 4121:
				record = new Pie();
				trailRecords.add(record);
				break;
			case 4122:
				record = new Area();
				trailRecords.add(record);
				break;
			case 4123:
				record = new Scatter();
				trailRecords.add(record);
				break;
			case 4124:
				record = new ChartLine();
				trailRecords.add(record);
				break;
			case 4125:
				record = new Axis();
				trailRecords.add(record);
				break;
			case 4126:
				record = new Tick(colorTable);
				trailRecords.add(record);
				break;
			case 4127:
				record = new ValueRange();
				trailRecords.add(record);
				break;
			case 4128:
				record = new CaterRange();
				trailRecords.add(record);
				break;
			case 4129:
				record = new AxisLineFormat();
				trailRecords.add(record);
				break;
			case 4133:
				record = new Text(colorTable);
				trailRecords.add(record);
				break;
			case 4134:
				record = new Fontx();
				trailRecords.add(record);
				break;
			case 4135:
				record = new ObjectLink();
				trailRecords.add(record);
				break;
			case 4146:
				record = new Frame();
				trailRecords.add(record);
				break;
			case 4147:
				record = new Begin();
				trailRecords.add(record);
				break;
			case 4148:
				record = new End();
				trailRecords.add(record);
				break;
			case 4149:
				record = new PlotArea();
				trailRecords.add(record);
				break;
			case 4154:
				record = new Chart3D();
				trailRecords.add(record);
				break;
			case 4157:
				record = new DropBar();
				trailRecords.add(record);
				break;
			case 4158:
				record = new Radar();
				trailRecords.add(record);
				break;
			case 4159:
				record = new Surface();
				trailRecords.add(record);
				break;
			case 4160:
				// Opcode 4160 reuses Radar with the filled flag set.
				record = new Radar();
				((Radar) record).setIsFilled(true);
				trailRecords.add(record);
				break;
			case 4161:
				record = new AxisParent();
				trailRecords.add(record);
				break;
			case 4164:
				record = new ShtProps();
				trailRecords.add(record);
				break;
			case 4165:
				record = new SertoCrt();
				trailRecords.add(record);
				break;
			case 4166:
				record = new AxesUsed();
				trailRecords.add(record);
				break;
			case 18:
				record = new Protect();
				trailRecords.add(record);
				break;
			case 4198:
				// The data goes into buf first, because GelFrame.getInstance builds and fills the
				// record from it; the shared read below is therefore skipped.
				int size = buf.read(
						head = reader.read() + (head = reader.read() << 8),
						reader);
				record = GelFrame.getInstance(buf, colorTable);
				record.length = size;
				trailRecords.add(record);
				needsReadData = false;
				break;
			case 4192:
				record = new Fbi();
				trailRecords.add(record);
				break;
			case 4174:
				record = new Ifmt();
				trailRecords.add(record);
				break;
			case 4175:
				record = new Pos();
				trailRecords.add(record);
				break;
			case 4177:
				record = new Ai();
				trailRecords.add(record);
				break;
			case 4193:
				record = new BoPPoP();
				trailRecords.add(record);
				break;
			case 4194:
				record = new Axcext();
				trailRecords.add(record);
				break;
			case 4132:
				record = new DefaultText();
				trailRecords.add(record);
				break;
			case 4196:
				record = new PlotGrowth();
				trailRecords.add(record);
				break;
			case 4197:
				record = new SiIndex();
				trailRecords.add(record);
				break;
			case 4189:
				record = new SerFormat();
				trailRecords.add(record);
				break;
			case 4191:
				record = new Unknown1();
				trailRecords.add(record);
				break;
			case 10:
				record = new Eof();
				trailRecords.add(record);
				bufsize = buf.read(
						head = reader.read() + (head = reader.read() << 8),
						reader);
				record.length = bufsize;
				record.input(buf);
				return;
			case 2128:
				record = new Unknown2();
				trailRecords.add(record);
				break;
			case 2130:
				record = new Unknown3();
				trailRecords.add(record);
				break;
			case 2131:
				record = new Unknown4();
				trailRecords.add(record);
				break;
			case 2134:
				record = new Unknown5();
				trailRecords.add(record);
				break;
			case 2129:
				record = new Unknown6(colorTable);
				trailRecords.add(record);
				break;
			case 2132:
				record = new Unknown7();
				trailRecords.add(record);
				break;
			case 2133:
				record = new Unknown8();
				trailRecords.add(record);
				break;
			case 2135:
				record = new Unknown9();
				trailRecords.add(record);
				break;
			default:
				record = null;
				break;
			}
			if (needsReadData)
			{
				bufsize = buf.read(
						head = reader.read() + (head = reader.read() << 8),
						reader);
				record.length = bufsize;
				record.input(buf);
			}
			read = reader.read();
		}

		lastChange = System.currentTimeMillis();
		dirty = false;
	}

	/**
	 * Keys the loaded Row by the index stored inside it.
	 */
	private void putRecordRow(Row row)
	{
		registerRow(row.getRowIndex(), row);
	}

	/**
	 * Adds or replaces the Row record and widens the Dimensions row range. A firstRow of -1 means
	 * no row yet, so the first row sets both ends.
	 */
	private void registerRow(Integer rowIndex, Row row)
	{
		rowMap.put(rowIndex, row);
		int rowIdx = rowIndex.intValue();
		if (dimensions.firstRow == -1)
		{
			dimensions.firstRow = rowIdx;
			dimensions.lastRow = rowIdx;
		}
		else
		{
			if (dimensions.firstRow > rowIdx)
				dimensions.firstRow = rowIdx;
			if (dimensions.lastRow < rowIdx)
				dimensions.lastRow = rowIdx;
		}
	}


	int getSheetIndex()
	{
		return sheetIndex;
	}

	long getLastChange()
	{
		return lastChange;
	}

	boolean isDirty()
	{
		return dirty;
	}

	/**
	 * A clean sheet reports the length the listener holds. A dirty one sums its record lengths,
	 * counting every Row record as the length of a default Row.
	 */
	int getLength() throws DocumentException
	{
		if (!isDirty())
			return listener.getLength();

		int result = 0;

		int len = leadRecords.size();
		for (int i = 0; i < len; i++)
		{
			Biff record = (Biff) leadRecords.get(i);
			result += record.getLength();
		}

		Enumeration rowDatas = cellRows.elements();
		while (rowDatas.hasMoreElements())
		{
			ArrayList rowData = (ArrayList) rowDatas.nextElement();
			for (int i = 0; i < rowData.size(); i++)
			{
				Biff record = (Biff) rowData.get(i);
				result += record.getLength();
			}
		}

		len = rowMap.size();
		if (len != 0)
			result += (new Row().getLength() * len);

		len = trailRecords.size();
		for (int i = 0; i < len; i++)
		{
			Biff record = (Biff) trailRecords.get(i);
			result += record.getLength();
		}

		return result;
	}

	/**
	 * release nulls dimensions, so that field doubles as the released flag.
	 */
	boolean isReleased()
	{
		return dimensions == null;
	}

	/**
	 * Drops every record list and the lead record fields; isReleased reports true afterwards.
	 */
	void release()
	{
		leadRecords.clear();
		cellRows.clear();
		rowMap.clear();
		trailRecords.clear();
		colInfos.clear();
		calcMode = null;
		calcCount = null;
		refMode = null;
		iteration = null;
		delta = null;
		saveRecalc = null;
		printHeaders = null;
		printGridlines = null;
		gridSet = null;
		defRowHeight = null;
		wsBool = null;
		header = null;
		footer = null;
		hcenter = null;
		vcenter = null;
		defColWidth = null;
		dimensions = null;
		mergeCells = null;
		indexRecord = null;
	}

	void setSheetIndex(int idx)
	{
		sheetIndex = idx;
	}

	/**
	 * Each queued formula is placed through writeFormula; a null list means none were queued, as
	 * in the three writers below.
	 */
	private void writeFormulas(List records) throws IOException
	{
		if (records == null)
			return;
		for (int i = 0; i < records.size(); i++)
		{
			writeFormula((Formula) records.get(i));
		}
	}

	/**
	 * Writes each queued shape with the location stored beside it.
	 */
	private void writeShapes(List records)
	{
		if (records == null)
			return;
		for (int i = 0; i < records.size(); i++)
		{
			ShapeStore ss = (ShapeStore) records.get(i);
			ShapesInfo shapeInfo = ss.getShapesInfo();
			LocInfoImp info = ss.getLocInfo();
			writeShape(shapeInfo, info);
		}
	}

	private void writeImages(List records)
	{
		if (records == null)
			return;
		for (int i = 0; i < records.size(); i++)
		{
			ImageStore is = (ImageStore) records.get(i);
			ImgInfo ii = is.getInfo();
			LocInfoImp info = is.getLocation();
			writeImage(ii, info, is.getIndex());
		}
	}

	private void writeCharts(List records) throws IOException
	{
		if (records == null)
			return;
		for (int i = 0; i < records.size(); i++)
		{
			ChartStore cm = (ChartStore) records.get(i);
			ChartInfoImp chartInfo = cm.getChartInfo();
			LocInfoImp info = cm.getLocInfo();
			writeChart(chartInfo, info);
		}
	}

	/**
	 * Reloads the sheet if needed, then finds Window2 by its opcode 574 in trailRecords and sets
	 * its selected flag.
	 */
	void setSelected(boolean isSelected) throws DocumentException
	{
		ensureLoaded();
		int index = findRecordIndex(574);
		Window2 window2 = (Window2) trailRecords.get(index);
		window2.setSelected(isSelected);
		markChanged();
	}

	/**
	 * The option must be a Window2. It replaces the current one and inherits its selected flag. A
	 * Pane directly after Window2 (opcode 65) is removed, and the new pane, if any, takes its
	 * place. The zoom value then sets the Scl ratio.
	 */
	public void setWindowsOption(WindowsOptions opt)
	{
		try {
			ensureLoaded();
		}
		catch (DocumentException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		}
		Window2 window2 = (Window2) opt;
		int index = findRecordIndex(574);
		window2
				.setSelected(((Window2) trailRecords.remove(index)).getSelected());
		trailRecords.add(index, window2);

		if (((Biff) trailRecords.get(index + 1)).opcode() == 65)
			trailRecords.remove(index + 1);
		Pane pane = window2.getPane();
		if (pane != null)
			trailRecords.add(index + 1, pane);
		applyZoom(window2.getZoomValue());
		markChanged();
	}

	/**
	 * Returns the index of the first trail record with the given opcode, or -1.
	 */
	private int findRecordIndex(int opcode)
	{
		int index = -1;
		for (int i = 0; i < trailRecords.size(); i++)
		{
			Biff rec = (Biff) trailRecords.get(i);
			if (rec.opcode() == opcode)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * updateMaxSheet is called whenever a chart was added, even when nothing is queued. Queued items
	 * are written in the order charts, formulas, images, shapes, and each list is taken out of the
	 * listener.
	 */
	void flush() throws IOException, DocumentException
	{
		if (this.chartAdded)
			globalSheet.updateMaxSheet(this.sheetIndex);
		if (!this.listener.needUpdate())
			return;
		// The sheet is read back before the queued items are written into its lists.
		ensureLoaded();
		writeCharts(listener.removeAllChart());
		writeFormulas(listener.removeAllFormular());
		writeImages(listener.removeAllImage());
		writeShapes(listener.removeAllShape());
		markChanged();
	}

	/**
	 * Answers only black and white, using the indexes captured at creation; other colours and RGB
	 * lookups throw NullPointerException. It reports registration as unfinished, so writeTo and
	 * saveTo do not replace it again.
	 */
	class NullColorTable implements ColorTable
	{
		private short blackIndex;

		private short whiteIndex;

		NullColorTable(short black, short white)
		{
			this.blackIndex = black;
			this.whiteIndex = white;
		}

		public short addColor(Color color)
		{
			if (color.equals(Color.BLACK))
				return blackIndex;
			else if (color.equals(Color.WHITE))
				return whiteIndex;
			else
				throw new NullPointerException(
						"Can not support it for this method");
		}

		public short updateColorIndex(short index)
		{
			return index;
		}

		public boolean needUpdateIndex()
		{
			return false;
		}

		public int getColorRGB(Color color)
		{
			throw new NullPointerException("Can not support it for this method");
		}

		public boolean isRegisterColorFinished()
		{
			return false;
		}
	}

	public void addSparklineGroup(SparklineGroup sparkline)
	{
	}
}
