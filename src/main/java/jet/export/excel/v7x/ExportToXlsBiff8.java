/*
 * Exports one or more report datastreams to an Excel BIFF8 workbook through POI HSSF wrappers,
 * written either as a plain .xls file or as the single entry of a zip archive. writeWorkbook walks
 * every page of every communicator twice, and each add method checks collectingColumns to decide
 * what to do. In the first pass it records each text object's absolute x position and width and
 * registers its colors. Between passes the palette is fixed and the x/width pairs are clustered
 * into sheet columns. In the second pass each page's text objects become TxtBlocks with pooled
 * fonts and cell styles, writeRows groups them into rows by y position and height, and cells are
 * written while column widths are estimated. offsetStack carries the accumulated origin of nested
 * containers, and clear drops all per-export state afterwards.
 */
package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.FldBorderInfo;
import jet.export.excel.tool.PD;
import jet.export.excel.tool.PDTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.FontInfo;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.JRInterruptedException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Implement the biff8 file format.
 */
public class ExportToXlsBiff8 extends AbstractExporter {
	/**
	 * File extension that openOutput adds when the requested name lacks it, and the name of the
	 * zip entry in zip mode.
	 */
	public static final String EXP = ".xls"; //$NON-NLS-1$
	/** Horizontal alignment value of a cell. */
	public static final int ALIGNLEFT = 0;

	/** Horizontal alignment value of a cell. */
	public static final int ALIGNCENTER = 1;

	/** Horizontal alignment value of a cell. */
	public static final int ALIGNRIGHT = 2;

	/** Horizontal alignment value of a cell. */
	public static final int ALIGNJUSTIFY = 3;

	/**
	 * Stack of Offset values; each nested container pushes its parent's offset plus its own x and
	 * y, so the top holds the absolute origin of the objects being added. The bottom Offset(0, 0)
	 * is pushed in writeWorkbook, and every push in the add methods is matched by a pop.
	 */
	private Stack offsetStack;
	/**
	 * Every TxtBlock built for the page being written, in the order it was added; writeRows
	 * assigns each one to a row and then empties it.
	 */
	private Vector textBlocks;
	/**
	 * Keys are the objects returned by blockKey for a block's y and height; only the first block
	 * seen for a key is stored, so writeRows sorts one representative per key before replacing the
	 * value with that key's Integer row index.
	 */
	private Hashtable blocksByKey; // First block per row key, later the row
									// index per key
	private Hashtable<DSTemplatible, HSSFCellStyle> stylesByTemplate;
	/**
	 * Set from the log level in the constructor; when true, writeWorkbook opens and closes an
	 * indented log section around the export.
	 */
	private boolean logErrors; // Whether error elements are logged
	/**
	 * When true, addTextObj joins the text of a text object's visible fields into a single cell
	 * instead of walking the object as a container.
	 */
	private boolean textObjAsFields = true;
	/**
	 * Maximum rows per sheet, taken from the report header and clamped to 1..65000 by
	 * applyHeaderInfo; writeRows opens a new sheet before a page would reach it.
	 */
	private int rowsPerSheet;

	/**
	 * Created for each export in exportToStream and reset for each communicator index; it supplies
	 * field values, fonts, colors, borders, wrap settings and export decisions.
	 */
	private DataFormatCache formatCache;

	/**
	 * Set when the word wrap type is 0: resolveWrap then returns the wrap each caller asks for.
	 */
	private boolean perFieldWrap = false;
	/**
	 * Set when the word wrap type is 2: resolveWrap then returns true for every caller; any other
	 * type leaves both flags false, so resolveWrap returns false.
	 */
	private boolean wrapAlways = false;

	/**
	 * True during the first pass, when add methods only record column positions and colors;
	 * writeWorkbook sets it to false before the second pass, which builds the text blocks.
	 */
	private boolean collectingColumns = true;

	/**
	 * Base sheet name from the report header; nextSheetName turns it into a numbered name for each
	 * new sheet.
	 */
	private String sheetName;
	/**
	 * The path actually opened by openOutput, with .xls or .zip appended if needed; exportToFile
	 * returns it instead of the requested name.
	 */
	private String outputPath;
	/**
	 * When true the workbook bytes go straight to the file; otherwise openOutput wraps the file in
	 * a zip stream with one .xls entry.
	 */
	private boolean writeXlsDirectly = true;
	/**
	 * Handed to the DataFormatCache created in exportToStream.
	 */
	private ExportAuxInfo auxInfo;
	/**
	 * Word wrap mode from the Excel parameters; see perFieldWrap and wrapAlways for how 0 and 2
	 * are used.
	 */
	private int wordWrapType;

	/**
	 * Pools fonts, cell styles and palette colors and owns the sheets; created in writeWorkbook
	 * and released by clear.
	 */
	private Biff8WorkBookWrap workbook;
	/**
	 * One wrapper reused for every sheet: startNewSheet points it at each newly created HSSF
	 * sheet.
	 */
	private Biff8SheetWrap currentSheet;
	
	/**
	 * Set by markRowsWritten when a communicator starts after rows were already written, so
	 * writeRows gives each later communicator a fresh sheet.
	 */
	private boolean rowsWritten = false;

	/**
	 * Init the export to xls.
	 * 
	 * @param dsArray
	 *            specify the datastream array.
	 * @param parameter excel parameters.
	 */
	public ExportToXlsBiff8(Communicator[] dsArray, ExcelParameter parameter) {
		// Keeps the datastreams for the two passes in writeWorkbook; the wrap type decides how
		// resolveWrap behaves.
		_commuList = dsArray;
		wordWrapType = parameter.getWordWrapType();
		// Type 0 honors each caller's wrap request, type 2 wraps every such cell, and any other
		// value turns wrapping off.
		if (wordWrapType == 0)
			perFieldWrap = true;
		else if (wordWrapType == 2)
			wrapAlways = true;

		logErrors = JRLog.isError(JRLog.E);
	}

	@Override
	public void setAuxiliaryInfo(ExportAuxInfo auxInfo) {
		this.auxInfo = auxInfo;
	}

	/**
	 * Invoke this method to export the datastream to xls format file.
	 * 
	 * @param fileName
	 *            the xls format file name
	 * @exception ExpException
	 *                throw the exception when failed to produce the excel 2000
	 *                file.
	 * @exception JRStopEngineException
	 *                throw this exception to stop engine if user want stop this
	 *                process.
	 */
	@Override
	public List exportToFile(String fileName) throws ExpException,
			JRStopEngineException {
		// openOutput may append .xls or .zip to the name, and the returned list holds that final
		// path rather than fileName.
		checkFilePathExist(fileName);
		OutputStream outputStream = null;
		outputStream = openOutput(fileName);
		try {
			// exportToStream releases exporter state in its own finally block; this finally closes
			// the file, which for the zip stream also completes the archive, and sends a close
			// failure through treatIOException with the path.
			exportToStream(outputStream);
		} finally {
			try {
				outputStream.close();
			} catch (IOException ioe) {
				treatIOException(ioe, outputPath, true);
			}
		}

		// The list always has exactly one entry, the path of the file written.
		ArrayList fileList = new ArrayList(1);
		fileList.add(outputPath);
		return fileList;
	}

	/**
	 * Picks the final path and opens it; for example "report" becomes "report.xls" in direct mode,
	 * or "report.zip" holding an entry named "report.xls" in zip mode.
	 */
	private OutputStream openOutput(String fileName) throws ExpException {
		if (writeXlsDirectly)
			outputPath = fileName.endsWith(EXP) ? fileName : fileName + EXP;
		else
			outputPath = fileName.endsWith(".zip") ? fileName : fileName //$NON-NLS-1$
					+ ".zip"; //$NON-NLS-1$

		FileOutputStream fos = null;
		try {
			// A file that cannot be created is reported through treatIOException with the target
			// path.
			fos = new FileOutputStream(outputPath);
		} catch (FileNotFoundException fie) {
			treatIOException(fie, outputPath, true);
		}

		if (writeXlsDirectly)
			return fos;

		// Strips the last ".zip" to get the entry name, so "out.xls.zip" produces the entry
		// "out.xls" without a second extension.
		String zipPath = outputPath.substring(0, outputPath
				.lastIndexOf(".zip")); //$NON-NLS-1$
		String entryName = zipPath.endsWith(EXP) ? zipPath : zipPath + EXP;

		ZipOutputStream zipOutputStream = new ZipOutputStream(fos);
		ZipEntry zipEntry = new ZipEntry(entryName);
		try {
			// The entry has to be opened before any workbook bytes are written, so everything
			// written later lands inside it.
			zipOutputStream.putNextEntry(zipEntry);
		} catch (IOException ioe) {
			treatIOException(ioe, outputPath, true);
		}
		return zipOutputStream;
	}


	/**
	 * Streams the workbook into the given stream without closing it; closing is left to the
	 * caller, as exportToFile does.
	 */
	@Override
	public void exportToStream(OutputStream outputStream) throws ExpException, JRStopEngineException {
		// A new cache is sized by the number of communicators, so each export starts without
		// formats cached by an earlier run.
		formatCache = new DataFormatCache(auxInfo, _commuList.length);
		formatCache.setWordWrap(wordWrapType);
		checkOutputStream(outputStream);
		// The buffer is flushed but not closed, so the caller's stream stays open.
		BufferedOutputStream bufOut = new BufferedOutputStream(outputStream);
		try {
			writeWorkbook(bufOut);

			bufOut.flush();
		} catch (IOException ioe) {
			treatIOException(ioe, null, false);
		} finally {
			// Runs whether writing succeeded or failed, so pools and caches are released in both
			// cases.
			clear();
		}
	}

	/**
	 * Clears and drops every per-export collection, the workbook pools and the format cache so
	 * their memory can be reclaimed once the workbook has been written.
	 */
	private void clear() {
		if (workbook != null) {
			workbook.clear();
			workbook = null;
		}

		if (formatCache != null) {
			formatCache.clear();
			formatCache = null;
		}

		if (uncacheableTemplates != null) {
			uncacheableTemplates.clear();
			uncacheableTemplates = null;
		}

		if (columnWidths != null) {
			columnWidths.clear();
			columnWidths = null;
		}

		if (columnByPd != null) {
			columnByPd.clear();
			columnByPd = null;
		}

		columnWidthValues = null;

		if (fontsByTemplate != null) {
			fontsByTemplate.clear();
			fontsByTemplate = null;
		}

		if (textBlocks != null) {
			textBlocks.clear();
			textBlocks = null;
		}

		if (stylesByTemplate != null) {
			stylesByTemplate.clear();
			stylesByTemplate = null;
		}

		if (blockKeys != null) {
			blockKeys.clear();
			blockKeys = null;
		}

		if (blocksByKey != null) {
			blocksByKey.clear();
			blocksByKey = null;
		}
	}

	/**
	 * A null base name is treated as empty; the format cache supplies the next index for that
	 * name. An empty name gives the index alone as the sheet name, otherwise the cache combines
	 * name and index.
	 */
	private String nextSheetName() {
		if (sheetName == null)
			sheetName = ""; //$NON-NLS-1$

		int index = formatCache.getNextSheetIndex(sheetName);

		if (sheetName == null || sheetName.length() == 0)
			return "" + index; //$NON-NLS-1$

		return formatCache.getSheetName(sheetName, index);
	}

	/**
	 * Reads the sheet settings from header 0 of the current communicator and passes its PJF
	 * version to the format cache.
	 */
	private void applyHeaderInfo(Communicator commu) {
		ReportHeaderInfo info = _commu.getHeaderInfo(0);
		rowsPerSheet = info.getRowsPerSheet();
		sheetName = info.getExcelSheetName();
		formatCache.setPJFVersion(info.getPJFVersion());
		// Zero, negative or oversized values fall back to 65000; for example both 0 and 70000
		// become 65000.
		if (rowsPerSheet <= 0 || rowsPerSheet > 65000) {
			rowsPerSheet = 65000;
		}		
	}

	/**
	 * Runs the two passes over all communicators and then writes the workbook bytes. The first
	 * communicator is waited for and its header applied before anything else, so row limits and
	 * sheet names are known from the start.
	 */
	private void writeWorkbook(BufferedOutputStream out) throws IOException,
			ExpException, JRStopEngineException {
		_commu = _commuList[0];
		waitCommunicator();
		applyHeaderInfo(_commu);

		// t3 adds up the time spent fetching pages, which is subtracted from the total logged at
		// the end.
		long t1 = 0, t2 = 0, t3 = 0;
		boolean isDebug = JRLog.isTrace(JRLog.I);
		if (isDebug) {
			JRLog.indent("Export to excel 2000"); //$NON-NLS-1$
			t1 = System.currentTimeMillis();
			JRLog.trace(JRLog.I, 4402201, new Timestamp(t1));
		}

		if (logErrors) // Report any errors to the log
			JRLog.indent("Export to excel 2000 error element"); //$NON-NLS-1$

		textBlocks = new Vector();
		offsetStack = new Stack();
		blocksByKey = new Hashtable();
		stylesByTemplate = new Hashtable();
		workbook = new Biff8WorkBookWrap();

		// Base offset for objects placed directly on a page.
		offsetStack.push(new Offset(0, 0));

		/* first run for collect the column widths. */
		for (int n = 0; n < _commuList.length; n++) {
			// Per-communicator cache state is keyed by index, so the same reset happens again at
			// the start of the second pass.
			formatCache.reset(n);
			_commu = _commuList[n];
			// A missing communicator is logged and skipped in both passes.
			if (_commu == null) {
				logCommunicatorNullInfo(n);
				continue;
			}
			waitCommunicator();

			CommEnumeration comEnum = new CommEnumeration(_commu);
			applyHeaderInfo(_commu);

			while (comEnum.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				long lTemp = System.currentTimeMillis();
				DSPage page = (DSPage) comEnum.nextElement();
				t3 = t3 + System.currentTimeMillis() - lTemp;
				addPage(page);
			}
		}

		if (isDebug)
			JRLog.trace(JRLog.T, "After make the column table"); //$NON-NLS-1$

		// The palette has to be finished before the second pass, because paletteIndex is used
		// while fonts and styles are built; buildColumnTable turns the collected x/width pairs
		// into column indexes.
		workbook.applyPalette();
		buildColumnTable();

		// From here on the add methods build text blocks instead of collecting columns.
		collectingColumns = false;
		for (int n = 0; n < _commuList.length; n++) {
			formatCache.reset(n);
			_commu = _commuList[n];
			if (_commu == null) {
				logCommunicatorNullInfo(n);
				continue;
			}
			// If the previous communicator left rows on the current sheet, this makes its first
			// writeRows call open a new sheet.
			markRowsWritten();

			CommEnumeration comEnum = new CommEnumeration(_commu);
			applyHeaderInfo(_commu);
			while (comEnum.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				long lTemp = System.currentTimeMillis();
				DSPage page = (DSPage) comEnum.nextElement();
				t3 = t3 + System.currentTimeMillis() - lTemp;
				addPage(page);
				// Each page's blocks are written right away as rows appended after the sheet's
				// existing rows, and textBlocks is emptied for the next page.
				writeRows();

			}
			// Widths estimated for this communicator's rows are pushed to the sheet that is
			// current when the communicator ends.
			applyColumnWidths();
		}

		// Serializes the whole workbook only after both passes, so every sheet is complete when
		// written.
		workbook.output(out);

		// Put the tail
		if (logErrors) // report any errors
			JRLog.deIndent("Export to excel 2000 error element"); //$NON-NLS-1$
		if (isDebug) {
			t2 = System.currentTimeMillis();
			JRLog.trace(JRLog.I, 4402202, new Timestamp(t2));
			JRLog.trace(JRLog.I, 4402203, Long
					.valueOf(t2 - t1 - t3));
			JRLog.deIndent("Export to excel 2000"); //$NON-NLS-1$

		}
		if (JRLog.isAd())
			JRLog.print("Successed produce the excel 2000"); //$NON-NLS-1$
	}

	/**
	 * rowsInSheet counts rows on the current sheet, so a positive value means an earlier
	 * communicator wrote there.
	 */
	private void markRowsWritten() {
		if (rowsInSheet > 0)
			rowsWritten = true;
	}

	/**
	 * Maps each x/width key from columnWidths to its Short column index; filled by
	 * buildColumnTable and read in writeRows.
	 */
	private Hashtable columnByPd = new Hashtable();

	/**
	 * Sorts the collected x/width keys by x, then by width, with an insertion sort, then walks
	 * them assigning columns. A key starts a new column unless its x lies before an estimate equal
	 * to the x of the narrowest key in the current column plus a third of that key's width.
	 */
	private void buildColumnTable() {
		int cnt = columnWidths.size();
		// With no collected positions nothing is assigned and columnWidthValues stays null.
		if (cnt == 0)
			return;

		PD[] pds = new PD[cnt];
		PD nPd;
		int i, j;

		int index = 0;
		i = 0;
		short curr = 0;
		while (i < cnt) {
			nPd = columnWidths.get(i);

			// Finds the first slot holding a larger x, or an equal x with a larger width, so equal
			// keys keep their arrival order.
			for (j = 0; j < index; j++) {
				if ((nPd.getPoint() < pds[j].getPoint())
						|| ((nPd.getPoint() == pds[j].getPoint()) && (nPd
								.getDimension() < pds[j].getDimension())))
					break;
			}
			System.arraycopy(pds, j, pds, j + 1, index - j);
			pds[j] = nPd;
			index++;
			i++;
		}

		// Example: sorted keys (0,90), (20,60), (40,30), (100,50) give an estimate of 30; 20 < 30
		// joins column 0 and, being narrower, moves the estimate to 20+20=40; 40 is not below 40,
		// so it opens column 1 with estimate 50; 100 opens column 2.
		int estimate = pds[0].getPoint() + pds[0].getDimension() / 3;
		int width = pds[0].getDimension();
		columnByPd.put(pds[0], curr);

		for (i = 0; i < index; i++) {
			if (pds[i].getPoint() < estimate) {
				columnByPd.put(pds[i], curr);
				if (pds[i].getDimension() < width) {
					estimate = pds[i].getPoint() + pds[i].getDimension() / 3;
					width = pds[i].getDimension();
				}
			} else {
				columnByPd.put(pds[i], ++curr);
				estimate = pds[i].getPoint() + pds[i].getDimension() / 3;
				width = pds[i].getDimension();
			}
		}

		// One width slot per column index, 0..curr.
		columnWidthValues = new short[curr + 1];
	}

	/*
	 * Traverse the page and add any text objects
	 */
	private void addPage(DSPage page) {
		// Top-level objects use a y offset of 0 and allow line slicing in addField.
		for (int i = 0, limit = page.size(); i < limit; i++) {
			addObject(page.getObject(i), 0, true);
		}
	}

	/**
	 * Sections are walked like any other container.
	 */
	private void addSection(DSSection aSection, int yOffset) {
		addContainer(aSection, yOffset);
	}

	/**
	 * Subreports are walked like any other container; addObject brackets the call with the format
	 * cache's container begin and end.
	 */
	private void addSubReport(DSSubReport report, int yOffset) {
		addContainer(report, yOffset);
	}

	/*
	 * Travese the section and add any text objects
	 */
	private void addContainer(DSContainer element, int yOffset) {
		// Nests this container's x and y inside the parent offset; the matching pop at the end
		// must stay after every child has been added.
		offsetStack.push(new Offset((Offset) offsetStack.peek(), element.getX(),
				getY(element, yOffset)));

		// Export the parameter form title
		if (element instanceof DSParameterForm) {
			DSParameterForm form = (DSParameterForm) element;
			Offset offset = (Offset) offsetStack.peek();
			Rectangle rec = form.getTitleRec();
			int intXPos = rec.x + offset.dx;
			int width = rec.width;

			Color bckColor = rawColorProperty(form, "TitleBackground"); //$NON-NLS-1$
			Color foreColor = rawColorProperty(form, "TitleForeground"); //$NON-NLS-1$
			// First pass: the title only contributes its column and colors.
			if (collectingColumns) {
				columnWidths.put(intXPos, width);
				if (foreColor != null)
					workbook.addColor(foreColor);
				if (bckColor != null)
					workbook.addColor(bckColor);
			} else {
				// Second pass: a title with null text produces no cell.
				String text = trimmedStringProperty(form, "TitleText"); //$NON-NLS-1$
				if (text != null) {
					int height = rec.height;
					int intYPos = rec.y + offset.dy;

					Font font = form.getTitleFont();
					Biff8Font metaFont = workbook.newFont(font.getFamily());
					// The title font size is converted from pixels to inches and then to points at
					// 72 points per inch.
					metaFont.setHeightInPoints((short) (Unit
							.convertPixelToInch(font.getSize()) * 72.0));
					metaFont.setBold(font.isBold());
					metaFont.setItalic(font.isItalic());
					// Title text defaults to black.
					if (foreColor == null)
						foreColor = Color.BLACK;
					metaFont.setColorIndex(paletteIndex(foreColor));
					HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);

					// A fill is applied only when the form defines a title background.
					Biff8Style style = workbook.newStyle(hssfFont);
					if (bckColor != null) {
						style.setFillForegroundColor(paletteIndex(bckColor));
						style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
					}

					style.setWrap(false);
					setHorizontalAlign(style, rawIntProperty(form, "TitleHorizontalAlignment")); //$NON-NLS-1$
					toExcelCode(1111);

					HSSFCellStyle cellStyle = workbook
							.findOrCreateCellStyle(style);

					TxtBlock txtBlock = new TxtBlock(intXPos, intYPos, width,
							height, text, cellStyle, (short) font.getSize());

					textBlocks.add(txtBlock);
					// Registers the block under its y/height key only if no block holds that key
					// yet, so writeRows sorts one block per key.
					Object key = blockKey(txtBlock);
					if (blocksByKey.get(key) == null) {
						blocksByKey.put(key, txtBlock);
					}
				}
			}
		}

		// Children are positioned relative to the container's start y, which is passed down as
		// their y offset.
		int iStartYPos = element.getStartYPos();
		List orderedChildren = orderedChildren(element.getChildren());
		int iCount = orderedChildren.size();
		for (int i = 0; i < iCount; i++) {
			JRObjectResult obj = (JRObjectResult) orderedChildren.get(i);
			addObject(obj, iStartYPos, true);
		}
		offsetStack.pop();
	}

	/*
	 * Add any text objects in this object
	 */
	private void addObject(JRObjectResult resultObj, int yOffset, boolean flag) {
		// References are followed to the object they point at before deciding whether and how to
		// export it.
		resultObj = resolveReference(resultObj);

		// Objects the cache excludes, and shapes, pictures, charts and controls, produce no cells.
		if (!isExported(resultObj))
			return;

		int iObjectType = resultObj.getObjectType();

		if (resultObj instanceof DSContainer) {
			if (resultObj instanceof DSSection) {
				addSection((DSSection) resultObj, yOffset);
			} else {
				switch (iObjectType) {
				// Subreport-like containers are bracketed by the format cache's begin and end
				// calls so it can track per-container state while the children are added.
				case DSTemplatible.SUB_REPORT:
				case DSTemplatible.COMPFLOAT:
				case DSTemplatible.SECTION_OBJECT:
					formatCache
							.handleContainerBegin((DSSubReport) resultObj);
					addSubReport((DSSubReport) resultObj, yOffset);
					formatCache.handleContainerEnd((DSSubReport) resultObj);
					break;
				case DSTemplatible.CROSS_TAB:
					addCrossTab((DSCrossTab) resultObj, yOffset);
					break;
				case DSTemplatible.TEXTOBJECT:
					addTextObj((DSTextObj) resultObj, yOffset);
					break;
				// Maps and chart platforms produce no cells.
				case DSTemplatible.MAP:
				case DSTemplatible.CHARTPLATFORM:
				case DSTemplatible.G_MAP:
				case DSTemplatible.GEO_MAP:
					break;
				case DSTemplatible.PARAGRAPH:
					addParagraph((DSParagraph) resultObj, yOffset);
					break;
				case DSTemplatible.NEW_TABLE:
					addTable((DSTableObject) resultObj, yOffset);
					break;
				case DSTemplatible.MULTI_VALUE_BOX:
					addMultiValue((DSMultiValueContainer) resultObj);
					break;
				default:
					formatCache
							.handleContainerBegin((DSContainer) resultObj);
					addContainer((DSContainer) resultObj, yOffset);
					formatCache.handleContainerEnd((DSContainer) resultObj);
				}
			}
		} else {
			if (iObjectType == DSTemplatible.PARAMETERFIELD
					&& ((DSField) resultObj).getStartLine() == 0)
				addParameterField((DSParameterField) resultObj);
			else if (resultObj instanceof DSField
					&& ((DSField) resultObj).getStartLine() != -1)
				addField((DSField) resultObj, yOffset, flag);
			else if (iObjectType == DSTemplatible.UDO)
				addUdo((JRVisiableResult) resultObj, yOffset);
			else {
				if (JRLog.isAd())
					JRLog.print("Now, can not treat this DSObject, it is not a container! " + resultObj + " type is : " + iObjectType); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			}
		}
	}

	/**
	 * Add cross-tab format.
	 * 
	 * @param ctab
	 *            cross tab.
	 * @param yOffset
	 *            y offset.
	 */
	private void addCrossTab(DSCrossTab ctab, int yOffset) {
		// Cross tabs are walked as plain containers, without the format cache's begin and end
		// calls.
		addContainer(ctab, yOffset);
	}

	/**
	 * Loads the renderer class named by the UDORenderName property and hands it the result; only
	 * hyperlink results produce output, recording a column in the first pass and a text block with
	 * a null display value written as empty text in the second.
	 */
	private void addUdo(JRVisiableResult result, int yOffset) {
		try {
			JRObjectRender render = (JRObjectRender) DynamicClassManager
					.getInstance().getClass(
							(String) result.getPropertyByName("UDORenderName") //$NON-NLS-1$
									.getObject()).newInstance();
			if (render != null) {
				render.setProperty(result);

				if (result instanceof JHyperLinkRslt) {
					if (collectingColumns) {
						Offset offset = (Offset) offsetStack.peek();
						int intXPos = result.getX() + offset.dx;
						columnWidths.put(intXPos, result.getWidth());

						Color foreground = (Color) result.getPropertyByName(
								"foreground").getObject(); //$NON-NLS-1$
						Color background = (Color) result.getPropertyByName(
								"background").getObject(); //$NON-NLS-1$
						if (foreground != null) {
							workbook.addColor(foreground);
						}
						if (background != null) {
							workbook.addColor(background);
						}
					} else {
						Offset offset = (Offset) offsetStack.peek();
						int intXPos = result.getX() + offset.dx;
						int intYPos = getY(result, yOffset) + offset.dy;
						int intWidth = result.getWidth();
						int intHeight = result.getHeight();

						String strText = ((JHyperLinkRslt) result)
								.getDisplayValue();
						if (strText == null)
							strText = ""; //$NON-NLS-1$

						HSSFCellStyle cellStyle = buildUdoStyle(result);

						// The font size property is converted from report units to inches and then
						// to points.
						short fontSize = (short) (Unit.convertUnitToInch(
								((Integer) result.getPropertyByName("fontSize") //$NON-NLS-1$
										.getObject()).intValue()) * 72.0);

						TxtBlock block = new TxtBlock(intXPos, intYPos,
								intWidth, intHeight, strText, cellStyle,
								fontSize);

						textBlocks.addElement(block);
						Object key = blockKey(block);
						if (blocksByKey.get(key) == null) {
							blocksByKey.put(key, block);
						}

					}
				}
			}
		} catch (JRInterruptedException jeie) {
			// Interruptions are passed on so a stopped export ends; any other failure is logged
			// and only this object is skipped.
			throw jeie;
		} catch (Exception e) {
			JRLog.error(JRLog.E, e);
		}
	}

	/**
	 * List renders become one wrapped cell with one line per entry; drop-down and text renders
	 * become a single cell, and empty or null text produces none.
	 */
	private void addMultiValue(DSMultiValueContainer container) {
		Render render = container.getRender();
		if (render instanceof RenderList) {
			String strText = joinListText((RenderList) render);
			if (strText != null)
				addContainerText(strText, container, true);
		} else {
			String strText = null;
			if (render instanceof RenderDropDownList)
				strText = selectedDropDownText((RenderDropDownList) render);
			else if (render instanceof RenderText)
				strText = render.getText();

			if (strText != null && strText.length() != 0) {
				addContainerText(strText, container, false);
			}
		}
	}

	/**
	 * Returns the selected text when it is one of the list entries, otherwise the first entry;
	 * with no selection or an empty list it returns null. Example: selection "X" with entries
	 * ["A","B"] gives "A".
	 */
	private String selectedDropDownText(RenderDropDownList ddl) {
		String selText = null;
		String selectedText = ddl.getSelectedTexts();
		List list = ddl.getTexts();
		if (selectedText != null && list != null && list.size() != 0) {
			if (list.contains(selectedText))
				selText = selectedText;
			else
				selText = (String) list.get(0);
		}
		return selText;
	}

	/**
	 * Keeps the selected entries that exist in the full list, in selection order; if nothing is
	 * selected or no selection matches, all entries are used. The result joins them with line
	 * breaks, e.g. selection ["B","Z"] over ["A","B"] gives "B"; an empty result list gives null.
	 */
	private String joinListText(RenderList list) {
		List sel = list.getSelectedText();
		List all = list.getTexts();
		List texts = null;
		if (sel == null || sel.size() == 0) {
			texts = all;
		} else {
			boolean valid = false;
			texts = new ArrayList(sel.size());
			for (int i = 0; i < sel.size(); i++) {
				if (all.contains(sel.get(i))) {
					valid = true;
					texts.add(sel.get(i));
				}
			}
			if (valid == false) {
				texts = all;
			}
		}

		String strText = null;
		if (texts != null && texts.size() != 0) {
			StringBuffer sb = new StringBuffer();
			sb.append((String) texts.get(0));
			for (int i = 1; i < texts.size(); i++)
				sb.append("\n").append((String) texts.get(i)); //$NON-NLS-1$
			strText = sb.toString();
		}
		return strText;
	}

	/**
	 * First pass: only list, drop-down and text renders record a column and their non-null field
	 * colors. Second pass: lists become wrapped multi-line text, drop-downs their selected entry,
	 * and text renders the field's string value.
	 */
	private void addParameterField(DSParameterField field) {
		Render render = field.getRender();
		if (render != null) {
			if (collectingColumns) {
				if (render instanceof RenderList
						|| render instanceof RenderDropDownList
						|| render instanceof RenderText) {
					Offset offset = (Offset) offsetStack.peek();
					int xPos = field.getX() + offset.dx;
					columnWidths.put(xPos, field.getWidth());
					Color[] graphicsInfo = formatCache.getFieldColor(field);
					for (int n = 0; n < graphicsInfo.length; n++) {
						Color color = graphicsInfo[n];
						if (color != null) {
							workbook.addColor(color);
						}
					}
				}
			} else if (render instanceof RenderList) {
				String strText = joinListText((RenderList) render);
				if (strText != null) {
					addParameterText(strText, field, true);
				}
			} else {
				String strText = null;
				if (render instanceof RenderDropDownList) {
					strText = selectedDropDownText((RenderDropDownList) render);
				} else if (render instanceof RenderText) {
					strText = field.toString();
				}
				if (strText != null && strText.length() > 0) {
					addParameterText(strText, field, false);
				}
			}

		}
	}

	/**
	 * Builds the cell for a parameter field: bold and italic are read straight from the properties
	 * and then adjusted by getExcelFontInfo, which may also replace the font family.
	 */
	private void addParameterText(String strText, DSParameterField field,
			boolean isManyLine) {
		Offset offset = (Offset) offsetStack.peek();
		int intXPos = field.getX() + offset.dx;
		int intYPos = field.getY() + offset.dy;
		int intWidth = field.getWidth();
		int intHeight = field.getHeight();

		FontInfo fi = formatCache.getFontInfo(field);
		String strFontFamily = fi.getFontName();
		short fontSize = (short) (Unit.convertUnitToInch(fi.getFontSize()) * 72.0);
		boolean delFontBold = rawBoolProperty(field, "Bold"); //$NON-NLS-1$
		boolean delFontItalic = rawBoolProperty(field, "Italic"); //$NON-NLS-1$
		ExcelFontInfo excelFI = formatCache.getExcelFontInfo(strFontFamily,
				delFontBold, delFontItalic);
		strFontFamily = excelFI.getFontFamily();
		boolean fontBold = excelFI.isBold();
		boolean fontItalic = excelFI.isItalic();

		Color color = rawColorProperty(field, "Foreground"); //$NON-NLS-1$
		// Falls back to an enclosing container's fill when the field has no background of its own.
		Color bgcolor = fieldBackground(field);
		short foreColorIndex = paletteIndex(color);
		// -1 marks no fill; it is used only when a background color exists.
		short backColorIndex = bgcolor == null ? -1 : paletteIndex(bgcolor);

		Biff8Font metaFont = workbook.newFont(strFontFamily);
		metaFont.setHeightInPoints(fontSize);
		metaFont.setBold(fontBold);
		metaFont.setItalic(fontItalic);
		metaFont.setColorIndex(foreColorIndex);
		HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);

		Biff8Style style = workbook.newStyle(hssfFont);
		if (bgcolor != null) {
			style.setFillForegroundColor(backColorIndex);
			style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		}

		// Only multi-line list text asks for wrapping, and resolveWrap still applies the
		// export-wide wrap mode.
		if (isManyLine)
			style.setWrap(resolveWrap(true));

		HSSFCellStyle cellStyle = workbook.findOrCreateCellStyle(style);

		TxtBlock block = new TxtBlock(intXPos, intYPos, intWidth, intHeight,
				strText, cellStyle, fontSize);

		textBlocks.addElement(block);
		Object key = blockKey(block);
		if (blocksByKey.get(key) == null) {
			blocksByKey.put(key, block);
		}
	}

	/**
	 * Records the column and background in the first pass; in the second pass builds a cell whose
	 * font color is always black, with wrapping requested only for list text.
	 */
	private void addContainerText(String strText, DSMultiValueContainer container,
			boolean fillByStyle) {
		Color background = rawColorProperty(container, "Background"); //$NON-NLS-1$
		
		if (collectingColumns) {
			Offset offset = (Offset) offsetStack.peek();
			int intXPos = container.getX() + offset.dx;
			columnWidths.put(intXPos, container.getWidth());
			if (background != null)
				workbook.addColor(background);

		} else {
			Offset offset = (Offset) offsetStack.peek();
			int intXPos = container.getX() + offset.dx;
			int intYPos = container.getY() + offset.dy;
			int intWidth = container.getWidth();
			int intHeight = container.getHeight();

			// Get object font info
			FontInfo fi = formatCache
					.getFontInfo(container);
			String strFontFamily = fi.getFontName();
			short fontSize = (short) (Unit.convertUnitToInch(fi.getFontSize()) * 72.0);
			boolean delFontBold = rawBoolProperty(container, "Bold"); //$NON-NLS-1$
			boolean delFontItalic = rawBoolProperty(container, "Italic"); //$NON-NLS-1$
			ExcelFontInfo excelFI = formatCache.getExcelFontInfo(strFontFamily,
					delFontBold, delFontItalic);
			strFontFamily = excelFI.getFontFamily();
			boolean fontBold = excelFI.isBold();
			boolean fontItalic = excelFI.isItalic();

			short foreColorIndex = paletteIndex(Color.black);
			// -1 marks no fill; it is used only when a background color exists.
			short backColorIndex = background == null ? -1 : paletteIndex(background);

			Biff8Font metaFont = workbook.newFont(strFontFamily);
			metaFont.setBold(fontBold);
			metaFont.setItalic(fontItalic);
			metaFont.setColorIndex(foreColorIndex);
			metaFont.setHeightInPoints(fontSize);
			HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);
			
			Biff8Style style = workbook.newStyle(hssfFont);
			if (background != null) {
				style.setFillForegroundColor(backColorIndex);
				style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			}

			if (fillByStyle) 
				style.setWrap(resolveWrap(true));

			HSSFCellStyle cellStyle = workbook.findOrCreateCellStyle(style);

			TxtBlock block = new TxtBlock(intXPos, intYPos, intWidth,
					intHeight, strText, cellStyle, fontSize);

			textBlocks.addElement(block);
			Object key = blockKey(block);
			if (blocksByKey.get(key) == null) {
				blocksByKey.put(key, block);
			}
		}
	}

	/**
	 * Returns true when the cache reports a nested container, or when a single child is a field.
	 * With several children it is true when any exported child other than a text run is not a
	 * field, or is a field whose position property is 2. Example: [text, field at position 1]
	 * gives false, while [text, field at position 2] gives true.
	 */
	protected boolean isComplexParagraph(DSParagraph paragraph) {
		if (formatCache.hasContainer(paragraph))
			return true;

		List orderedChildren = orderedChildren(paragraph.getChildren());
		int iCount = orderedChildren.size();
		if (iCount > 0) {
			if (iCount == 1) {
				if ((JRObjectResult) orderedChildren.get(0) instanceof DSField) {
					return true;
				} else {
					return false;
				}
			}
			for (int i = 0; i < iCount; i++) {
				JRObjectResult field = (JRObjectResult) orderedChildren.get(i);
				if (isExported(field)
						&& !(field instanceof DSParagraphText)) {
					if ((field instanceof DSField)) {
						if (CCUtil.getIntPropertyByName((DSField) field,
								"position") != 2) { //$NON-NLS-1$
							continue;
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Simple paragraphs become one cell from their concatenated text runs and text-render field
	 * values; complex ones export each child separately. Fields at position 3 are always exported
	 * as their own objects after the paragraph's text.
	 */
	private void addParagraph(DSParagraph paragraph, int yOffset) {
		boolean pureTextMode = !isComplexParagraph(paragraph);

		if (pureTextMode) {
			List orderedChildren = orderedChildren(paragraph.getChildren());
			int iCount = orderedChildren.size();
			String strText = ""; //$NON-NLS-1$
			DSField fldFirst = null;
			// Stays true only when the text comes from a single field template with no text runs
			// and no position 3 field, so the field's own format can be used.
			boolean bFormatDirect = true;
			ArrayList afterFields = new ArrayList(2);

			if (iCount > 0) {
				List prevColFieldTempList = new ArrayList();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < iCount; i++) {
					JRObjectResult field = (JRObjectResult) orderedChildren
							.get(i);
					if (!isExported(field))
						continue;
					// Any text run forces paragraph formatting.
					if (field instanceof DSParagraphText) {
						String t = ((DSParagraphText) field).getText();
						if (t != null)
							sb.append(t);
						bFormatDirect = false;
					} else if (field instanceof DSField) {
						DSField dsField = (DSField) field;
						int ppos = intProperty(dsField, "position"); //$NON-NLS-1$
						if (ppos == 3) {
							afterFields.add(dsField);
							bFormatDirect = false;
						} else {
							DSTemplatible templatible = dsField.getTemplate();
							// Updated for every field that is not at position 3, so it ends as the
							// last such field.
							fldFirst = dsField;
							// Only the first field of each template contributes text, so repeated
							// instances of one template appear once.
							if (!prevColFieldTempList.contains(templatible)) {
								prevColFieldTempList.add(templatible);
								if (((DSField) field).getRender() instanceof RenderText) {
									String strT = field.toString();
									if (prevColFieldTempList.size() > 1)
										bFormatDirect = false;
									if (strT != null)
										sb.append(strT);
								}
							}
						}
					}
				}
				strText = sb.toString();
			}

			if (strText.length() != 0) {
				if (collectingColumns) {
					Offset offset = (Offset) offsetStack.peek();
					int intXPos = paragraph.getX() + offset.dx;
					columnWidths.put(intXPos, paragraph.getWidth());
					// Field colors 0 and 2 are always registered and color 1 only when present;
					// otherwise only the paragraph foreground is registered.
					if (bFormatDirect) {
						Color[] graphicsInfo = formatCache
								.getFieldColor(fldFirst);
						workbook.addColor(graphicsInfo[0]);
						workbook.addColor(graphicsInfo[2]);
						if (graphicsInfo[1] != null) {
							workbook.addColor(graphicsInfo[1]);
						}
					} else {
						Color fColor = rawColorProperty(paragraph,
								"Foreground"); //$NON-NLS-1$
						workbook.addColor(fColor);
					}
				} else {
					Offset offset = (Offset) offsetStack.peek();
					int intXPos = paragraph.getX() + offset.dx;
					int intYPos = getY(paragraph, yOffset) + offset.dy;
					int intWidth = paragraph.getWidth();
					int intHeight = paragraph.getHeight();
					if (bFormatDirect) {
						addFieldText(intXPos, intYPos, intWidth, intHeight,
								strText, fldFirst);
					} else {
						addParagraphText(intXPos, intYPos, intWidth, intHeight,
								strText, paragraph);
					}
				}
			}

			// Deferred position 3 fields are added inside the paragraph's offset, using its start
			// y as their y offset.
			if (afterFields.size() != 0) {
				offsetStack.push(new Offset((Offset) offsetStack.peek(),
						paragraph.getX(), getY(paragraph, yOffset)));

				int iStartYPos = paragraph.getStartYPos();
				for (int j = 0; j < afterFields.size(); j++) {
					addObject((DSField) afterFields.get(j), iStartYPos, true);
				}

				offsetStack.pop();
			}
		} else {
			// Complex mode: each non-empty text run becomes its own cell and other children are
			// dispatched through addObject, all inside the paragraph's offset.
			offsetStack.push(new Offset((Offset) offsetStack.peek(), paragraph
					.getX(), getY(paragraph, yOffset)));
			List orderedChildren = orderedChildren(paragraph.getChildren());
			int iStartYPos = paragraph.getStartYPos();

			int iCount = orderedChildren.size();
			for (int i = 0; i < iCount; i++) {
				JRObjectResult obj = (JRObjectResult) orderedChildren.get(i);
				if (isExported(obj)) {
					if ((obj instanceof DSParagraphText)) {
						DSParagraphText pPara = (DSParagraphText) obj;
						String strText = pPara.getText();
						if (strText != null && strText.length() > 0) {
							Offset offset = (Offset) offsetStack.peek();
							int intXPos = pPara.getX() + offset.dx;
							int intYPos = getY(pPara, iStartYPos) + offset.dy;
							int intWidth = pPara.getWidth();
							int intHeight = pPara.getHeight();
							addParagraphRun(intXPos, intYPos, intWidth,
									intHeight, strText, pPara);
						}
					} else {
						addObject(obj, iStartYPos, true);
					}
				}
			}
			offsetStack.pop();
		}
	}

	/**
	 * Adds paragraph text formatted with the font of the given field.
	 */
	private void addFieldText(int xPos, int yPos, int width, int height,
			String text, DSField dsField) {
		// Formats paragraph text with the font and foreground color of the field that supplied it,
		// reading bold, italic and color through CCUtil, and asks for wrapping subject to
		// resolveWrap.
		FontInfo fi = formatCache.getFontInfo(dsField);
		String strFontFamily = fi.getFontName();
		boolean fontBold = boolProperty(dsField, "Bold"); //$NON-NLS-1$
		boolean fontItalic = boolProperty(dsField, "Italic"); //$NON-NLS-1$
		ExcelFontInfo excelFI = formatCache.getExcelFontInfo(strFontFamily,
				fontBold, fontItalic);
		strFontFamily = excelFI.getFontFamily();
		short fontSize = (short) (Unit.convertUnitToInch(fi.getFontSize()) * 72.0);
		Color foreColor = colorProperty(dsField, "Foreground"); //$NON-NLS-1$
		fontBold = excelFI.isBold();
		fontItalic = excelFI.isItalic();

		short foreColorIndex = paletteIndex(foreColor);

		Biff8Font metaFont = workbook.newFont(strFontFamily);
		metaFont.setBold(fontBold);
		metaFont.setItalic(fontItalic);
		metaFont.setColorIndex(foreColorIndex);
		metaFont.setHeightInPoints(fontSize);
		HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);
		Biff8Style style = workbook.newStyle(hssfFont);

		style.setWrap(resolveWrap(true));
		HSSFCellStyle cellStyle = workbook.findOrCreateCellStyle(style);

		TxtBlock block = new TxtBlock(xPos, yPos, width, height, text,
				cellStyle, fontSize);
		textBlocks.addElement(block);
		Object key = blockKey(block);
		if (blocksByKey.get(key) == null) {
			blocksByKey.put(key, block);
		}
	}

	/**
	 * Formats concatenated paragraph text with the paragraph's own font and foreground color,
	 * asking for wrapping subject to resolveWrap; no fill is set.
	 */
	private void addParagraphText(int intXPos, int intYPos, int width,
			int height, String strText, DSParagraph paragraph) {
		// Get paragraph font info
		FontInfo fi = formatCache.getFontInfo(paragraph);
		String strFontFamily = fi.getFontName();
		short fontSize = (short) (Unit.convertUnitToInch(fi.getFontSize()) * 72.0);
		boolean delFontBold = rawBoolProperty(paragraph, "Bold"); //$NON-NLS-1$
		boolean delFontItalic = rawBoolProperty(paragraph, "Italic"); //$NON-NLS-1$

		ExcelFontInfo excelFI = formatCache.getExcelFontInfo(strFontFamily,
				delFontBold, delFontItalic);
		strFontFamily = excelFI.getFontFamily();
		boolean fontBold = excelFI.isBold();
		boolean fontItalic = excelFI.isItalic();

		Color foreColor = rawColorProperty(paragraph, "Foreground"); //$NON-NLS-1$
		short foreColorIndex = paletteIndex(foreColor);
		Biff8Font metaFont = workbook.newFont(strFontFamily);
		metaFont.setBold(fontBold);
		metaFont.setItalic(fontItalic);
		metaFont.setColorIndex(foreColorIndex);
		metaFont.setHeightInPoints(fontSize);
		HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);
		Biff8Style style = workbook.newStyle(hssfFont);

		style.setWrap(resolveWrap(true));
		HSSFCellStyle cellStyle = workbook.findOrCreateCellStyle(style);

		TxtBlock block = new TxtBlock(intXPos, intYPos, width, height, strText,
				cellStyle, fontSize);
		textBlocks.addElement(block);
		Object key = blockKey(block);
		if (blocksByKey.get(key) == null) {
			blocksByKey.put(key, block);
		}
	}

	/*
	 * Get the table into the correct format and then add text in its children
	 */
	private void addTable(DSTableObject table, int yOffset) {
		// The table is flattened into logical rows; the table, each row and each cell push nested
		// offsets, so cell children are placed relative to the table origin plus row and cell
		// offsets.
		VisibleRowTable vtable = VisibleRowTable.getInstance(table, formatCache, (byte) 1);
		offsetStack.push(new Offset((Offset) offsetStack.peek(),
				table.getX(), getY(table, yOffset)));

		// Add each row of the table
		while (vtable.hasMoreChild()) {
			LogicObj obj = vtable.nextChild();
			if (obj.getType() == LogicObj.ROW) {
				LogicRow row = (LogicRow) obj;

				offsetStack.push(new Offset((Offset) offsetStack.peek(), row
						.getX(), row.getY()));

				// Add each cell within a row
				while (row.hasMoreChild()) {
					TableCellWrap cell = row.nextChild();
					offsetStack.push(new Offset((Offset) offsetStack.peek(),
							cell.getX(), cell.getY()));
					List cellChild = cell.getChildren();
					int iLength = cellChild.size();
					for (int j = 0; j < iLength; j++) {
						// Cell children get the table's y offset and flag false, so addField keeps
						// their whole text without slicing it by line.
						addObject((JRObjectResult) cellChild.get(j), yOffset,
								false);
					}
					offsetStack.pop();
				}
				// Group entries of the logical table produce no cells.
				offsetStack.pop();
			} else if (obj.getType() == LogicObj.GROUP) {
			}
		}
		offsetStack.pop();
	}

	/*
	 * Adds the text of the visible fields of a text object
	 */
	private void addTextObj(DSTextObj tobj, int yOffset) {
		// First pass records the text object's column. Second pass joins the text of its visible
		// fields into one cell styled by limitedField, which keeps being replaced while it holds a
		// database field. For example, fields [db a, db b, c, db d] leave it at c.
		if (textObjAsFields) {
			DSField limitedField = null;
			List children = tobj.getChildren();
			int iCount = children.size();
			if (iCount > 0) {
				if (collectingColumns) {
					Offset offset = (Offset) offsetStack.peek();
					int xPos = tobj.getX() + offset.dx;
					columnWidths.put(xPos, tobj.getWidth());
				} else {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < iCount; i++) {
						JRObjectResult field = (JRObjectResult) children.get(i);
						field.getObjectType();
						boolean bVisible = !boolProperty(field, "Invisible"); //$NON-NLS-1$
						if (bVisible && field instanceof DSField) {

							DSField fld = (DSField) field;
							if (limitedField == null
									|| limitedField instanceof DSDBField)
								limitedField = fld;
							sb.append(fld.toString());
						}

					}

					String strText = sb.toString();
					// If no visible field contributed text, no block is added.
					if (strText.length() > 0) {
						Offset offset = (Offset) offsetStack.peek();
						addTextBlock(tobj.getX() + offset.dx, getY(tobj, yOffset)
								+ offset.dy, tobj.getWidth(), tobj.getHeight(),
								strText, limitedField);
					}
				}
			}
		} else {
			addContainer((DSContainer) tobj, yOffset);
		}
	}

	/**
	 * Collects the x/width pairs of the first pass; getPD returns the key objects that columnByPd
	 * maps to column indexes and writeRows looks up again.
	 */
	private PDTable columnWidths = new PDTable(256);

	/**
	 * Collects the column of a text field, or adds its text block.
	 */
	private void addField(DSField field, int yOffset, boolean flag) {
		// Only fields the cache treats as text are exported, in either pass.
		if (!(formatCache.isTextField(field)))
			return;

		if (collectingColumns) {
			Offset offset = (Offset) offsetStack.peek();
			int xPos = field.getX() + offset.dx;
			columnWidths.put(xPos, field.getWidth());
			// Colors 0 and 2 are always registered and color 1 only when present.
			Color[] graphicsInfo = formatCache.getFieldColor(field);
			workbook.addColor(graphicsInfo[0]);
			workbook.addColor(graphicsInfo[2]);
			if (graphicsInfo[1] != null)
				workbook.addColor(graphicsInfo[1]);
		} else {
			// Get the text representation of the field
			String strFieldText = formatCache.getFieldValue(field);
			if (strFieldText != null) {
				// Each entry holds a line's start offset and length within the adjusted text, as
				// the substring calls below use them.
				int[][] lineBreakPos = field.getLineBreakPos();
				if (lineBreakPos != null) {
					strFieldText = Painter.adjustString(strFieldText);

					if (field.getObjectType() == DSTemplatible.TEXTFIELD) {
						int sl = field.getStartLine();
						if (sl < 0 || sl >= lineBreakPos.length)
							return;

						int el = field.getEndLine();
						if (el >= 0) {
							sl = sl < 0 ? 0 : Math.min(
									lineBreakPos.length - 1, sl);
							// Clamps the end line into 0..length-1.
							el = Math.min(lineBreakPos.length - 1, el);
							el = el < 0 ? 0 : el;
							strFieldText = strFieldText.substring(
									lineBreakPos[sl][0], lineBreakPos[el][0]
											+ lineBreakPos[el][1]);
						}
					} else {
						if (flag) {
							if (strFieldText.length() > 50) {
								int sl = field.getStartLine();
								int el = field.getEndLine();
								if (el < 0) {
									JRLog
											.error(
													2,
													2405109,
													new Object[] {
															Integer
																	.valueOf(strFieldText
																			.length()),
															Integer.valueOf(el) });
									return;
								}

								el = Math.min(lineBreakPos.length - 1, el);
								el = el < 0 ? 0 : el;
								strFieldText = strFieldText.substring(
										lineBreakPos[sl][0], lineBreakPos[el][0]
												+ lineBreakPos[el][1]);

							} else if (field.getStartLine() > 0) {
								return;
							}
						}
					}
				}

				// Fields with no value produce no cell.
				Offset offset = (Offset) offsetStack.peek();
				addTextBlock(field.getX() + offset.dx, getY(field, yOffset)
						+ offset.dy, field.getWidth(), field.getHeight(),
						strFieldText, field);
			}
		}
	}

	/**
	 * Starts from the cache's export decision, then excludes shapes, lines, boxes, charts,
	 * pictures, media, controls and maps, which have no text to put in a cell.
	 */
	private boolean isExported(JRObjectResult obj) {
		boolean bOut = formatCache.isExport(obj);

		if (bOut) {
			switch (obj.getObjectType()) {
			case DSTemplatible.ARCSHAPE:
			case DSTemplatible.OVALSHAPE:
			case DSTemplatible.ROUNDBOXSHAPE:
			case DSTemplatible.LINE:
			case DSTemplatible.BOX:
			case DSTemplatible.CHARTPLATFORM:
			case DSTemplatible.PICTURE:
			case DSTemplatible.MEDIAFIELD:
			case DSTemplatible.FILTER_CONTROL:
			case DSTemplatible.NAVIGATE_BUTTON:
			case DSTemplatible.SLIDER:
			case DSTemplatible.G_MAP:
				bOut = false;
				break;
			default:
				break;
			}
		}
		return bOut;
	}

	/**
	 * Adds a text run of a paragraph.
	 */
	private void addParagraphRun(int intXPos, int intYPos, int width,
			int height, String strText, DSParagraphText pPara) {
		// First pass registers the run's colors and column; second pass builds a cell from the
		// run's font, foreground and optional background, with no wrap setting.
		Color fColor = rawColorProperty(pPara, "Foreground"); //$NON-NLS-1$
		Color bColor = rawColorProperty(pPara, "Background"); //$NON-NLS-1$
		if (collectingColumns) {
			workbook.addColor(fColor);
			if (bColor != null) {
				workbook.addColor(bColor);
			}
			columnWidths.put(intXPos, width);
		} else {
			// Get paragraph font info
			FontInfo fi = formatCache.getFontInfo(pPara);
			String strFontFamily = fi.getFontName();
			short fontSize = (short) (Unit.convertUnitToInch(fi.getFontSize()) * 72.0);
			boolean _bold = rawBoolProperty(pPara, "Bold"); //$NON-NLS-1$
			boolean _italic = rawBoolProperty(pPara, "Italic"); //$NON-NLS-1$

			ExcelFontInfo excelFI = formatCache.getExcelFontInfo(strFontFamily,
					_bold, _italic);
			strFontFamily = excelFI.getFontFamily();
			boolean fontBold = excelFI.isBold();
			boolean fontItalic = excelFI.isItalic();

			short foreColorIndex = paletteIndex(fColor);
			short backColorIndex = bColor == null ? -1 : paletteIndex(bColor);

			Biff8Font metaFont = workbook.newFont(strFontFamily);
			metaFont.setBold(fontBold);
			metaFont.setItalic(fontItalic);
			metaFont.setColorIndex(foreColorIndex);
			metaFont.setHeightInPoints(fontSize);
			HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);

			Biff8Style style = workbook.newStyle(hssfFont);
			// -1 means no background, so no fill is applied.
			if (backColorIndex != -1) {
				style.setFillForegroundColor(backColorIndex);
				style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			}
			HSSFCellStyle cellStyle = workbook.findOrCreateCellStyle(style);

			TxtBlock block = new TxtBlock(intXPos, intYPos, width, height,
					strText, cellStyle, fontSize);

			textBlocks.addElement(block);
			Object key = blockKey(block);
			if (blocksByKey.get(key) == null) {
				blocksByKey.put(key, block);
			}
		}
	}

	/**
	 * Templates whose font must be rebuilt for every field because font info or a formula makes it
	 * vary.
	 */
	private Hashtable uncacheableTemplates = new Hashtable();
	/**
	 * Font per field template, stored only when that template's font is found cacheable.
	 */
	private Hashtable fontsByTemplate = new Hashtable();

	/**
	 * Reuses the full style cached for the field's template, or builds font and style and caches
	 * them per template when nothing varies. Caching is refused when font info is not cacheable,
	 * when bold, italic, foreground, background or border color are set by formula, when the
	 * background is inherited, or when wrap cannot be cached.
	 */
	private HSSFCellStyle cellStyleFor(DSField field) {
		DSTemplatible templatible = field.getTemplate();
		HSSFCellStyle cellStyle = stylesByTemplate
				.get(templatible);
		if (cellStyle != null)
			return cellStyle;

		// First see if this templatible has been used before
		HSSFFont hssfFont = (HSSFFont) fontsByTemplate.get(templatible);
		// A font taken from fontsByTemplate sets this to false, so in that case the full style is
		// rebuilt but not stored.
		boolean cacheable = true;
		if (hssfFont == null) {
			if (uncacheableTemplates.containsKey(templatible))
				cacheable = false;

			FontInfo fi = formatCache.getFontInfo(field);
			String strFontFamily = fi.getFontName();
			boolean fontBold = boolProperty(field, "Bold"); //$NON-NLS-1$
			boolean fontItalic = boolProperty(field, "Italic"); //$NON-NLS-1$
			if (cacheable)
				cacheable = fi.isCanBeCache();
				
			if (cacheable) {
				cacheable = !CCUtil.isChangeByFormularProperty(field, "Bold"); //$NON-NLS-1$
				if (cacheable)
					cacheable = !CCUtil.isChangeByFormularProperty(field, "Italic"); //$NON-NLS-1$
			}
			
			ExcelFontInfo excelFI = formatCache.getExcelFontInfo(strFontFamily,
					fontBold, fontItalic);
			strFontFamily = excelFI.getFontFamily();
			short fontSize = (short) (Unit.convertUnitToInch(fi.getFontSize()) * 72.0);
			Color foreColor = colorProperty(field, "Foreground"); //$NON-NLS-1$

			Biff8Font metaFont = workbook.newFont(strFontFamily);
			metaFont.setHeightInPoints(fontSize);
			metaFont.setItalic(excelFI.isItalic());
			metaFont.setBold(excelFI.isBold());
			metaFont.setColorIndex(paletteIndex(foreColor));

			hssfFont = workbook.findOrCreateFont(metaFont);

			if (cacheable)
				cacheable = !CCUtil.isChangeByFormularProperty(field, "Foreground"); //$NON-NLS-1$

			if (cacheable) {
				fontsByTemplate.put(templatible, hssfFont);
			} else {
				uncacheableTemplates.put(templatible, Boolean.TRUE);
			}
		} else
			cacheable = false;
		
		Color background = colorProperty(field, "Background"); //$NON-NLS-1$

		// An inherited fill depends on where the field sits, so the style cannot be shared through
		// the template.
		if (background == null) {
			background = cellFillColor(field);
			cacheable = false;
		} else if (cacheable) {
			cacheable = !CCUtil.isChangeByFormularProperty(field, "Background"); //$NON-NLS-1$
		}
		// -1 marks no fill; it is used only when a background color exists.
		short bgColorIndex = background == null ? -1 : paletteIndex(background);

		int alignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment"); //$NON-NLS-1$
		int vAlignment = CCUtil
				.getIntPropertyByName(field, "VerticalAlignment"); //$NON-NLS-1$
		boolean wordWrap = formatCache.getWordWrap(field);
		Color borderColor = colorProperty(field, "BorderColor"); //$NON-NLS-1$

		FldBorderInfo bdph;
		// A failure reading the border style falls back to a default FldBorderInfo.
		try {
			bdph = formatCache.getExcelBorderStyle(field);
		} catch (IOException ioe) {
			bdph = new FldBorderInfo();
		}

		Biff8Style style = workbook.newStyle(hssfFont);
		if (background != null) {
			style.setFillForegroundColor(bgColorIndex);
			style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		}

		style.setWrap(wordWrap);
		
		if (cacheable)
			cacheable = formatCache.canCacheWordWrap(field);
		
		setHorizontalAlign(style, alignment);
		setVerticalAlign(style, vAlignment);
		short borderColorIndex = paletteIndex(borderColor);
		style.setTopBorderColor(borderColorIndex);
		style.setBottomBorderColor(borderColorIndex);
		style.setLeftBorderColor(borderColorIndex);
		style.setRightBorderColor(borderColorIndex);
		
		if (cacheable)
			cacheable = !CCUtil.isChangeByFormularProperty(field, "BorderColor"); //$NON-NLS-1$
		
		style.setBorderTop(bdph.getTopBorder());
		style.setBorderBottom(bdph.getBottomBorder());
		style.setBorderLeft(bdph.getLeftBorder());
		style.setBorderRight(bdph.getRightBorder());

		// Identical styles are pooled by the workbook, so equal settings share one HSSF style.
		HSSFCellStyle retStyle = workbook.findOrCreateCellStyle(style);
		
		if (cacheable)
			stylesByTemplate.put(templatible, retStyle);

		return retStyle;
	}

	/**
	 * Builds the pooled style for a hyperlink object from its font, colors, alignments and
	 * wordWrap property, with wrapping passed through resolveWrap.
	 */
	private HSSFCellStyle buildUdoStyle(JRVisiableResult result) {
		FontInfo fontInfo = formatCache.getUdoFontInfo(result);
		String fontFamily = fontInfo.getFontName();

		Color c = (Color) result.getPropertyByName("foreground").getObject(); //$NON-NLS-1$
		short fontColorIndex = paletteIndex(c);

		boolean fontBold = ((Boolean) result.getPropertyByName("fontBold") //$NON-NLS-1$
				.getObject()).booleanValue();
		boolean fontItalic = ((Boolean) result.getPropertyByName("fontItalic") //$NON-NLS-1$
				.getObject()).booleanValue();

		short fontHeight = (short) (Unit
				.convertUnitToInch(fontInfo.getFontSize() * 72));

		Biff8Font metaFont = workbook.newFont(fontFamily);
		metaFont.setBold(fontBold);
		metaFont.setColorIndex(fontColorIndex);
		metaFont.setItalic(fontItalic);
		HSSFFont hssfFont = workbook.findOrCreateFont(metaFont);

		int alignment = CCUtil
				.getIntPropertyByName(result, "HorizontalAlignment"); //$NON-NLS-1$
		int vAlignment = CCUtil.getIntPropertyByName(result,
				"VerticalAlignment"); //$NON-NLS-1$

		Color background = (Color) result.getPropertyByName("background") //$NON-NLS-1$
				.getObject();
		short bgColorIndex = background == null ? -1 : paletteIndex(background);
		boolean wordWrap = boolProperty(result, "wordWrap"); //$NON-NLS-1$

		Biff8Style style = workbook.newStyle(hssfFont);
		if (background != null) {
			style.setFillForegroundColor(bgColorIndex);
			style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		}

		style.setWrap(resolveWrap(wordWrap));
		setHorizontalAlign(style, alignment);
		setVerticalAlign(style, vAlignment);

		return workbook.findOrCreateCellStyle(style);
	}

	/**
	 * Adds a block of text to the collection of those for this page
	 */
	private void addTextBlock(int intXPos, int intYPos, int width, int height,
			String text, DSField field) {
		// The block's font size in points comes from the FontSize property and is used by
		// writeRows to estimate column widths.
		HSSFCellStyle cellStyle = cellStyleFor(field);
		short fontHeight = (short) (Unit
				.convertUnitToInch(intProperty(field, "FontSize")) * 72.0); //$NON-NLS-1$
		toExcelCode(1111);
		TxtBlock block = new TxtBlock(intXPos, intYPos, width, height, text,
				cellStyle, fontHeight);
		textBlocks.add(block);

		Object key = blockKey(block);
		if (blocksByKey.get(key) == null) {
			blocksByKey.put(key, block);
		}
	}

	private void setVerticalAlign(Biff8Style style, int alignment) {
		switch (alignment) {
		case ALIGNLEFT:
			style.setVerAlignment((short) 1);
			break;
		case ALIGNCENTER:
			style.setVerAlignment((short) 0);
			break;
		case ALIGNRIGHT:
			style.setVerAlignment((short) 2);
			break;
		case ALIGNJUSTIFY:
		default:
			style.setVerAlignment((short) 3);
			break;
		}
	}

	private void setHorizontalAlign(Biff8Style style, int alignment) {
		switch (alignment) {
		case ALIGNLEFT:
			style.setAlignment((short) 1);
			break;
		case ALIGNCENTER:
			style.setAlignment((short) 3);
			break;
		case ALIGNRIGHT:
			style.setAlignment((short) 2);
			break;
		case ALIGNJUSTIFY:
		default:
			style.setAlignment((short) 5);
		}
	}

	/**
	 * Uses the field's own background when set, otherwise the fill inherited from where it sits.
	 */
	private Color fieldBackground(DSField field) {
		Color bgColor = null;
		bgColor = colorProperty(field, "Background"); //$NON-NLS-1$
		if (bgColor == null) {
			bgColor = cellFillColor(field);
		}
		return bgColor;
	}

	/**
	 * Fields inside a cross tab take their grid cell's fill first; all others, or grid cells
	 * without a fill, use the enclosing containers' fill.
	 */
	private Color cellFillColor(DSField field) {
		Color bgColor = null;
		if (((JRObjectResult) field.getParent()).getObjectType() == DSTemplatible.CROSS_TAB) {
			DSCTField ctField = (DSCTField) field;
			bgColor = ctField.getParentGridInfo().fillColor;
			if (bgColor == null) {
				bgColor = inheritedFillColor(field);
			}
		} else {
			bgColor = inheritedFillColor(field);
		}
		return bgColor;
	}

	/**
	 * Skips over paragraph parents, then takes the Background of the first container that is not a
	 * section, table row or body, or is one with BackgroundType 0. If it has none, the grandparent
	 * is checked the same way; no higher level is consulted, and null is returned when nothing
	 * qualifies.
	 */
	private Color inheritedFillColor(JRVisiableResult item) {
		Color output = null;
		if (item.getParent() != null) {
			Containable parent = item.getParent();
			if (parent instanceof DSContainer) {
				DSContainer container = (DSContainer) parent;
				if (container.getObjectType() == DSTemplatible.PARAGRAPH) {
					output = inheritedFillColor(container);
				} else {
					if (!((container instanceof DSSection
							|| container instanceof DSTableRow || container instanceof DSBody))
							|| CCUtil.getIntPropertyByName(container,
									"BackgroundType") == 0) { //$NON-NLS-1$
						output = colorProperty(container,
								"Background"); //$NON-NLS-1$
						if (output == null) {
							if (container.getParent() != null) {
								Containable grandpa = container.getParent();
								if (grandpa instanceof DSContainer) {
									if (!((grandpa instanceof DSSection
											|| grandpa instanceof DSTableRow || grandpa instanceof DSBody))
											|| CCUtil
													.getIntPropertyByName(
															(JRObjectResult) grandpa,
															"BackgroundType") == 0) //$NON-NLS-1$
										output = colorProperty(
												(JRObjectResult) grandpa,
												"Background"); //$NON-NLS-1$
								}
							}
						}
					}
				}
			}
		}
		return output;
	}

	private int toExcelCode(int borderType) {
		int code = 1;
		switch (borderType) {
		case -7:
			code = 4;
			break;
		case -6:
		case -5:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			code = 0;
			break;
		default:
		}
		return code;
	}

	/**
	 * Objects directly on a page and tables keep their own y; objects with start y 0 are shifted
	 * by yOffset. Any other non-section returns 0.
	 */
	private int getY(JRVisiableResult resultObj, int yOffset) {
		if (resultObj.getParent() instanceof DSPage) {
			return resultObj.getY();
		}
		if (resultObj instanceof DSTable) {
			return resultObj.getY();
		}
		if (resultObj.getStartYPos() == 0) {
			return resultObj.getY() - yOffset;
		}
		if (!(resultObj instanceof DSSection))
			return 0;

		int newYPos = 0;
		int yPos = 0;
		if (resultObj.getStartYPos() != 0) {
			int yCorrect = 0;
			if (resultObj instanceof DSSection) {
				DSSection sect = (DSSection) resultObj;
				JRObjectResult parent = (JRObjectResult) sect.getParent();
				// A section inside a section object or embedded subreport is placed at its y minus
				// the parent's start y, never below 0; for example y 300 with start 120 gives 180,
				// and any other section gives 0.
				if (parent.getObjectType() == DSTemplatible.SECTION_OBJECT
						|| ((parent.getObjectType() == DSTemplatible.SUB_REPORT) && CCUtil
								.getBooleanPropertyByName(resultObj, "Embedded"))) { //$NON-NLS-1$
					yCorrect = Math.max(0, sect.getY()
							- ((DSSubReport) parent).getStartYPos());
				}
			}

			if (yCorrect > 0) {
				yPos = yCorrect;
			} else {
				yPos = 0;
			}
		}
		newYPos = yPos;
		return newYPos;
	}

	/**
	 * Sorts the collected text blocks into rows and writes them to the sheet.
	 */
	private void writeRows() {
		// Turns the page's blocks into sheet rows: one block per y/height key is sorted, grouped
		// into rows, and then every block is placed in its key's row and written to the current
		// sheet while column widths are estimated.
		int len = blocksByKey.size();
		if (len == 0)
			return;

		TxtBlock[] tblocks = new TxtBlock[len];
		TxtBlock nTBlock;
		int index = 0;
		int j = 0, k = 0, h = 0;
		int y;

		Object klmTmpValue = null;
		Enumeration n = blocksByKey.elements();
		// Insertion sort by y ascending, then by height ascending; equal pairs keep their
		// enumeration order.
		while (n.hasMoreElements()) {
			nTBlock = (TxtBlock) n.nextElement();
			j = 0;
			while (j < index
					&& ((nTBlock.y >= tblocks[j].y) && ((nTBlock.y != tblocks[j].y) || (nTBlock.height >= tblocks[j].height))))
				j++;
			System.arraycopy(tblocks, j, tblocks, j + 1, index - j);
			tblocks[j] = nTBlock;
			index++;
		}

		// A block joins the current row when its top is above the middle of the shortest block in
		// that row; otherwise it starts the next row. Example: (y 0, h 20), (y 5, h 10), (y 12, h
		// 20): the threshold is 10, 5 joins and moves it to 5+5=10, and 12 starts row 1.
		y = tblocks[0].y + tblocks[0].height / 2;
		h = tblocks[0].height;
		klmTmpValue = blockKey(tblocks[0]);
		// From here on blocksByKey maps each key to its Integer row index instead of to a block.
		blocksByKey.put(klmTmpValue, k);
		for (int i = 0; i < index; i++) {
			if (tblocks[i].y < y) {
				klmTmpValue = blockKey(tblocks[i]);
				blocksByKey.put(klmTmpValue, k);
				if (tblocks[i].height < h) {
					y = tblocks[i].y + tblocks[i].height / 2;
					h = tblocks[i].height;
				}
			} else {
				klmTmpValue = blockKey(tblocks[i]);
				blocksByKey.put(klmTmpValue, ++k);
				y = tblocks[i].y + tblocks[i].height / 2;
				h = tblocks[i].height;
			}
		}

		List bucketsByRow = new ArrayList();
		Vector row;
		// One bucket per row index 0..k.
		for (int i = 0; i <= k; i++)
			bucketsByRow.add(new Vector());
		int len2 = textBlocks.size();
		klmTmpValue = null;
		for (int i = 0; i < len2; i++) {
			nTBlock = (TxtBlock) textBlocks.get(i);
			klmTmpValue = blockKey(nTBlock);
			row = (Vector) bucketsByRow
					.get((Integer) blocksByKey.get(klmTmpValue));
			row.add(nTBlock);
		}

		// Release the memory for the block hash table
		blocksByKey.clear();
		len = bucketsByRow.size();

		// A new sheet is opened when none exists yet or a new communicator begins; otherwise it is
		// opened when this page's rows plus one would reach rowsPerSheet, after saving the current
		// widths. Example: 64990 existing rows plus 10 plus 1 reaches 65000, so a new sheet
		// starts.
		if (currentSheet == null || rowsWritten) {
			startNewSheet();
		} else {
			if ((rowsInSheet + len + 1) >= rowsPerSheet) {
				applyColumnWidths();
				startNewSheet();
			}
		}
		
		for (int i = 0; i < len; i++) {
			row = (Vector) bucketsByRow.get(i);
			if (row.isEmpty())
				continue;

			// BIFF8 sheets hold row indexes up to 65535, so later rows are logged and dropped.
			if ((i + rowsInSheet) > 65535) {
				if (JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, 2402207);
				break;
			}

			HSSFRow hssfRow = currentSheet.getRow(i + rowsInSheet);
			for (j = 0; j < row.size(); j++) {
				nTBlock = (TxtBlock) row.get(j);
				// Looks up the column assigned to this block's x and width; BIFF8 sheets have 256
				// columns, so indexes above 255 are logged and the block skipped.
				Object klmTmpValue1 = columnWidths.getPD(nTBlock.x,
						nTBlock.width);
				short cc = ((Short) columnByPd.get(klmTmpValue1)).shortValue();
				if (cc > 255) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, 2402208,
								new Object[] { Integer.valueOf(i + rowsInSheet),
										Integer.valueOf(cc), nTBlock.text });
					continue;
				}

				HSSFCell hssfCell = hssfRow.createCell(cc);

				setCellText(hssfCell, nTBlock);
				hssfCell.setCellStyle(nTBlock.cellStyle);

				// The longest line of the text, counting the text after the last line break, is
				// used for the width estimate.
				int tmpMLen;
				if (nTBlock.text.indexOf("\n") == -1) //$NON-NLS-1$
					tmpMLen = nTBlock.text.length();
				else {
					int tmpC = 0;
					int tmpStart = 0;
					String tmpStr = nTBlock.text;

					tmpMLen = 0;
					while ((tmpC = tmpStr.indexOf("\n", tmpStart)) != -1) { //$NON-NLS-1$
						if ((tmpC - tmpStart) > tmpMLen)
							tmpMLen = tmpC - tmpStart;
						tmpStart = tmpC + 1;
					}
					// the text after the last line break
					if ((tmpStr.length() - tmpStart) > tmpMLen)
						tmpMLen = tmpStr.length() - tmpStart;
				}

				// Short texts count as 4 characters so very narrow columns are avoided.
				if (tmpMLen <= 3)
					tmpMLen = 4;
				// Estimated width = characters × font points × 1.38 × 21, capped at 32767 and at
				// block width / 1.62. Example: "Total" at 10 points gives 1449, but a 200-wide
				// block limits it to 123.
				int pw = (int) (tmpMLen * nTBlock.fontSize * 1.38 * 21);
				if (pw > 32767)
					pw = 32767;
				short tmpLen = (short) pw;

				pw = (int) (nTBlock.width / 1.62);
				if (pw > 32767)
					pw = 32767;
				short tmpLen1 = (short) pw;

				if (tmpLen > tmpLen1)
					tmpLen = tmpLen1;

				// Each column keeps the widest estimate seen on the current sheet; slots start at
				// -1 on every new sheet.
				if (tmpLen > columnWidthValues[cc]) {
					columnWidthValues[cc] = tmpLen;
				}
			}
		}
		// Rows of the next page are placed after this page's rows.
		rowsInSheet += len;
		textBlocks.removeAllElements();
	}

	/**
	 * Creates a sheet under the next generated name and points the reused wrapper at it, then
	 * resets width estimates and the row count for the fresh sheet.
	 */
	private void startNewSheet() {
		HSSFSheet sheet = workbook.createSheet(nextSheetName());
		if (currentSheet == null)
			currentSheet = new Biff8SheetWrap(sheet);
		else {
			currentSheet.reset(sheet);
		}
		resetColumnWidths();
		rowsInSheet = 0;
		rowsWritten = false;
	}

	private int rowsInSheet = 0;

	private short[] columnWidthValues;

	/**
	 * Applies the accumulated width estimates to the current sheet; it has to run before a sheet
	 * switch, since startNewSheet resets the estimates.
	 */
	private void applyColumnWidths() {
		if (columnWidthValues != null) {
			currentSheet.setColumnWidths(columnWidthValues);
		}
	}

	/**
	 * -1 marks a column that has not received an estimate on this sheet yet.
	 */
	private void resetColumnWidths() {
		for (int i = 0; i < columnWidthValues.length; i++)
			columnWidthValues[i] = -1;
	}

	/**
	 * Every block is written as text through writeCellText.
	 */
	private void setCellText(HSSFCell hssfCell, TxtBlock block) {
		writeCellText(hssfCell, block);
	}

	/**
	 * Text is cut to 32767 characters, the most an Excel cell holds, and always stored as a string
	 * cell.
	 */
	private void writeCellText(HSSFCell hssfCell, TxtBlock block) {
		String text = block.text;
		final int LIMIT = 32767;
		if (text.length() > LIMIT)
			text = text.substring(0, LIMIT);
		hssfCell.setCellValue(text);
		hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	}

	/**
	 * The color should already have been registered during the first pass so the palette built by
	 * applyPalette contains it.
	 */
	private short paletteIndex(Color color) {
		return workbook.getColorIndex(color);
	}

	/**
	 * Per-field mode passes the request through; otherwise the result is true only in wrap-always
	 * mode.
	 */
	private boolean resolveWrap(boolean wrap) {
		if (perFieldWrap) {
			return wrap;
		}
		return wrapAlways ? true : false;
	}

	/**
	 * Follows chains of references until reaching an object that is not a reference.
	 */
	private JRObjectResult resolveReference(JRObjectResult input) {
		JRObjectResult output = input;
		int type = input.getObjectType();
		while (type == DSTemplatible.REFERENCE) {
			output = ((DSReference) output).getRefData();
			type = output.getObjectType();
		}
		return output;
	}

	/*
	 * Holds each text object and its associated meta-data
	 */
	class TxtBlock {
		/**
		 * Absolute position and size in report units, after container offsets; y and height decide
		 * the row and x and width the column.
		 */
		int x;
		int y;
		int width;
		int height;
		String text;
		short fontSize;
		HSSFCellStyle cellStyle;

		public TxtBlock(int xLoc, int yLoc, int aWidth, int aHeight,
				String aText, HSSFCellStyle aStyle, short size) {
			x = xLoc;
			y = yLoc;
			width = aWidth;
			height = aHeight;
			text = aText;
			cellStyle = aStyle;
			fontSize = size;
		}
	}

	/**
	 * Produces the y/height keys that group blocks into rows; blocks with the same y and height
	 * share one entry in blocksByKey.
	 */
	private PDTable blockKeys = new PDTable(256);

	/**
	 * Children are exported in the order the datastream lists them.
	 */
	private List orderedChildren(List list) {
		return list;
	}

	private Object blockKey(TxtBlock txtBlock) {
		return blockKeys.getPD(txtBlock.y, txtBlock.height);
	}

	/**
	 * Reads a color through CCUtil; the raw variant below takes the property object directly.
	 */
	private Color colorProperty(JRObjectResult obj, String propName) {
		return CCUtil.getColorPropertyByName(obj, propName);
	}

	/**
	 * A property holding null gives null; any other value must be a Color.
	 */
	private Color rawColorProperty(JRObjectResult obj, String propName) {
		Object color = obj.getPropertyByName(propName).getObject();
		return color == null ? null : (Color) color;
	}

	private boolean boolProperty(JRObjectResult obj, String propName) {
		return CCUtil.getBooleanPropertyByName(obj, propName);
	}

	/**
	 * The property must hold a non-null Boolean.
	 */
	private boolean rawBoolProperty(JRObjectResult obj, String propName) {
		return ((Boolean) obj.getPropertyByName(propName).getObject())
				.booleanValue();
	}

	private int intProperty(JRObjectResult obj, String propName) {
		return CCUtil.getIntPropertyByName(obj, propName);
	}

	/**
	 * The property must hold a non-null Number, which is narrowed to int.
	 */
	private int rawIntProperty(JRObjectResult obj, String propName) {
		return ((Number) obj.getPropertyByName(propName).getObject())
				.intValue();
	}

	/**
	 * The property must hold a non-null String; the result has surrounding whitespace removed.
	 */
	private String trimmedStringProperty(JRObjectResult obj, String propName) {
		return ((String) obj.getPropertyByName(propName).getObject()).trim();
	}

}
