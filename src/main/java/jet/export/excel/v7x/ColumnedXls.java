/*
 * Writes a report's paged result into Excel sheets in columned form: each object goes to the cell
 * named by its RowIndex and ColumnIndex properties instead of by its pixel position. publish makes
 * two passes over the pages. The first registers formulas for every page. The second lays out each
 * page through layoutPage, layoutContainer and buildGrid into layoutRows, which hands each cell to
 * layoutObject; the per-type methods it calls recurse back into layoutRows. The rows used are
 * added to currentSheetRow, and when that passes maxRows the sheet is closed and a new one begins.
 * Shapes and deferred page footers are held back and written once the rows they attach to are
 * known.
 */
package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderList;
import jet.export.ExpException;
import jet.export.excel.ExportColumnedTool;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.RichTextLabelCell;
import jet.export.excel.reLayout.ExcelInfo;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.CommuInfo;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.excel.v7x.xlsAffix.MergeFieldInfor;
import jet.export.excel.v7x.xlsAffix.PictureInfo;
import jet.export.relayout.crosstab.api.DrawingCrosstab;
import jet.export.relayout.table.exp.ExcelTable;
import jet.export.relayout.table.exp.ExportLayoutFactory;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.ie.PJFCommunicator;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udos.JHyperLinkRslt;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

/**
 * 以Columned格式输出—格式1输出
 */
class ColumnedXls extends ExportToXls1 {

	/**
	 * Joins several fields that land in one grid cell into one text and a summed width. Built from
	 * two fields, it lays them out lazily on the first read. Fields are grouped into rows by
	 * vertical overlap, each row is sorted by x, and the texts are joined with single spaces in
	 * row order. Built from a field plus text, it is fixed: it is complete at once, and addObject
	 * throws.
	 */
	class FieldContainer {

		/**
		 * Fields still waiting for layoutFields. It is only created by the two-field constructor
		 * and is emptied once layout has run.
		 */
		private Vector fields;

		/**
		 * Joined text. It is built by layoutFields, or set at once by the fixed constructor.
		 */
		private String text;

		// 表示Vector fields中还有field没有布局（处理布局的尺寸和)
		private boolean pending = true;

		// 表示是否是FieldContainer( DSField field, String text, int textW )
		// 创建的对象，如果是，则已经在执行该方法时完成了布局
		private boolean fixed = false;

		// Vector元素是Vector对象，它的元素是要写到一行的Field
		private Vector rows;

		/**
		 * Topmost, then leftmost field after layout. getMergeInfor uses it as the field whose
		 * format the merged cell takes.
		 */
		private DSField first;

		/**
		 * Sum of the fields' "Width" properties, not of getWidth, plus every width passed to
		 * addValue.
		 */
		private int width;

		public FieldContainer(DSField field, DSField field2) {
			fields = new Vector(2);
			addObject(field);
			addObject(field2);
		}

		/**
		 * Fixed form. For a field showing "Total", v "12" and a field Width of 40 with towW 30,
		 * the text becomes "Total 12" and the width 70.
		 */
		public FieldContainer(DSField field, String v, int towW) {
			text = field.toString() + ' ' + v;
			first = field;
			width = getIntPropertyByName(first, "Width") + towW;
			pending = false;
			fixed = true;
		}

		public int getWidth() {
			if (pending) {
				layoutFields();
			}
			return width;
		}

		public void addObject(DSField v) {
			if (fixed) {
				throw new RuntimeException(
						"Can not invoke this method if Create this object with Constructor \"FieldContainer( DSField field, String v, int towW )\"");
			}
			fields.add(v);
		}

		/**
		 * getString runs before width is increased, so a pending container is laid out first.
		 * Layout resets text and width, so extending them before layout would lose the added
		 * value.
		 */
		public void addValue(String v, int towW) {
			text = getString() + ' ' + v;
			width += towW;
		}

		public MergeFieldInfor getMergeInfor() {
			if (pending) {
				layoutFields();
			}
			MergeFieldInfor mergeField = new MergeFieldInfor(first);
			mergeField.setWidth(width);
			return mergeField;
		}

		public String getString() {
			if (pending) {
				layoutFields();
			}
			return text;
		}

		/**
		 * Pass one puts each field into the first row it fits, checked in row order; otherwise it
		 * starts a new row. Pass two sorts each row by x. Pass three joins the texts and sums the
		 * widths. Afterwards first, text and width are cached and pending is false, so later reads
		 * do not lay out again.
		 */
		private void layoutFields() {
			rows = new Vector();
			Vector row = new Vector();
			// The first row starts empty, so the first field always lands in it through the
			// isEmpty branch.
			rows.add(row);

			for (int i = 0; i < fields.size(); i++) {
				DSField field = (DSField) fields.get(i);
				int top = field.getY();
				int bottom = top + field.getHeight();
				boolean have = true;

				for (int s = 0; s < rows.size(); s++) {
					row = (Vector) rows.get(s);
					if (row.isEmpty()) {
						row.add(field);
						have = false;
						break;
					} else {
						DSField tmp = (DSField) row.get(0);
						int outTop = tmp.getY();
						int outBottom = outTop + tmp.getHeight();
						// A field joins a row when its top equals the top of the row's first
						// field, or when either field spans the other vertically. Only the row's
						// first field is compared, not the others.
						if (top == outTop) {
							row.add(field);
							have = false;
							break;
						} else if ((top < outTop && bottom >= outBottom)
								|| (outTop < top && outBottom >= bottom)) {
							row.add(field);
							have = false;
							break;
						} else if (outBottom > top && bottom > outTop) {
							int small;
							int big;
							if (top < outTop) {
								small = bottom - outTop;
								big = outBottom - top;
							} else {
								small = outBottom - top;
								big = bottom - outTop;
							}
							if (small > (big - small + big * 0.4)) {
								row.add(field);
								have = false;
								break;
							}
						}
					}
				}

				// A new row is inserted before the first row whose leading field starts lower,
				// which keeps rows ordered by top. Rows is never empty here, so the loop always
				// places it.
				if (have) {
					row = new Vector(1);
					row.add(field);
					for (int j = 0, size = rows.size(); j < size; j++) {
						Vector otRow = (Vector) rows.get(j);
						DSField tmp = (DSField) otRow.get(0);
						int otTop = tmp.getY();
						if (top < otTop) {
							rows.insertElementAt(row, j);
							break;
						} else if (j == size - 1) {
							rows.add(row);
							break;
						}
					}
				}
			}
			Vector tmpRow;
			DSField tmp;
			int otX;
			int otW;
			// Insertion sort by x within each row. On equal x a narrower field goes before a wider
			// one. Otherwise a field is appended after every field whose x is not greater than its
			// own.
			for (int i = 0; i < rows.size(); i++) {
				row = (Vector) rows.get(i);
				tmpRow = new Vector(row.size());
				for (int j = 0, size = row.size(); j < size; j++) {
					if (tmpRow.isEmpty()) {
						tmpRow.add(row.get(j));
					} else {
						tmp = (DSField) row.get(j);
						int x = tmp.getX();
						for (int k = 0, s = tmpRow.size(); k < s; k++) {
							tmp = (DSField) tmpRow.get(k);
							otX = tmp.getX();
							if (x < otX) {
								tmpRow.insertElementAt(row.get(j), k);
								break;
							} else if (x == otX) {
								otW = tmp.getWidth();
								int w = ((DSField) row.get(j)).getWidth();
								if (w < otW) {
									tmpRow.insertElementAt(row.get(j), k);
									break;
								}
							}

							if (k == s - 1) {
								tmpRow.add(row.get(j));
								break;
							}
						}
					}
				}
				rows.set(i, tmpRow);
			}

			// The first field of the first row, that is the topmost row's leftmost field, becomes
			// the format source.
			first = (DSField) ((Vector) rows.get(0)).get(0);
			text = "";
			width = 0;
			for (int i = 0; i < rows.size(); i++) {
				row = (Vector) rows.get(i);
				for (int j = 0; j < row.size(); j++) {
					if (i == 0 && j == 0) {
						text = ((DSField) row.get(j)).toString();
					} else {
						text += (" " + ((DSField) row.get(j)).toString());
					}
					width += getIntPropertyByName((JRObjectResult) row.get(j),
							"Width");
				}
			}
			// Both lists are emptied and pending is cleared, so getWidth, getString and
			// getMergeInfor return the cached values from now on.
			fields. clear();
			rows. clear();
			pending = false;
		}
	}

	/**
	 * One cell's worth of paragraph pieces. x, y and h come from the first piece, and w grows by
	 * each added piece's width. image marks a single non-text piece, which layoutValue passes to
	 * layoutObject instead of building rich text.
	 */
	class PargarphValue {

		int x;

		int y;

		int w;

		int h;

		private boolean image;

		private List fields = new ArrayList();

		PargarphValue(int x, int y, int w, int h, JRVisiableResult field,
				boolean image) {
			fields.add(field);
			setBounds(x, y, w, h);
			this.image = image;
		}

		private void setBounds(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		public boolean isImage() {
			return image;
		}

		public List getFields() {
			return fields;
		}

		public void addObject(JRVisiableResult field) {
			fields.add(field);
			w += field.getWidth();
		}
	}

	/**
	 * A paragraph child placed by its own zero-based row and column indices rather than in the
	 * left-to-right run. rowSpan and colSpan are -1 for fields and come from RowNumber and
	 * ColumnNumber for pictures; layoutParagraph uses them to size the grid.
	 */
	class PargarphValuePositionOb {

		int row;

		int col;

		int rowSpan;

		int colSpan;

		JRVisiableResult field;

		PargarphValuePositionOb(int row, int col, int rowSpan, int colSpan,
				JRVisiableResult field, boolean image) {
			this.row = row;
			this.col = col;
			this.rowSpan = rowSpan;
			this.colSpan = colSpan;
			this.field = field;
		}
	}

	/**
	 * Records whether the communicator is a PJFCommunicator; loadColumnedTool does not load the
	 * helper tool in that case.
	 */
	public ColumnedXls(Communicator cmu, ExcelParameter params) {

		super(cmu, params);
		isPjfCommunicator = cmu instanceof PJFCommunicator;
	}

	/**
	 * After the base setup, the cache is flagged as columned for every lookup made during this
	 * export.
	 */
	@Override
	public void setExcelCache(ColumnFormatCache cache) {

		super.setExcelCache(cache);
		cache.setIsColumned(true);
	}

	/**
	 * Both page passes must walk the same pages with the same numbering. Formulas are registered
	 * under the page number the second pass uses when writing that page. Resources are freed in
	 * finally even if a pass throws.
	 */
	@Override
	public void publish() throws ExpException, DocumentException,
			JRStopEngineException, IOException {

		long start = System.currentTimeMillis();
		initial();

		// Column widths from the first header info. They are applied to each new sheet by
		// prepareSheet and used by computeSpan to measure images against real columns.
		colWidths = commu.getHeaderInfo(0). getColWidths();

		try {
			long columnedT1 = 0;

			long columnedT2a = System.currentTimeMillis();
			if (isInfoLine) {
				JRLog.trace(JRLog.I, "Columned excel initial times("
						+ (columnedT2a - start) + ")");
			}

			excelFormular.resetCommunicator(commu);

			long registerTime = 0;

			// The top of this stack is the communicator of the pages being read. A page from a
			// different communicator marks the start of a new subreport section.
			commuInfos = new Stack();
			commuInfos.push(new CommuInfo(commu, pageNum));

			// 第一遍：注册所有页面的公式
			CommEnumeration registerEnum = new CommEnumeration(commu);

			int pageI = 0;
			while (registerEnum.hasMoreElements()) {
				pageI++;
				// Pages numbered below debugContinueV are read and skipped. The loop stops right
				// after page debugBreakV, and the second pass applies the same limits so both
				// passes see the same pages.
				if (pageI < debugContinueV) {
					registerEnum.nextElement();
					continue;

				}
				ExportUtil.checkStop(commu);

				curCom = registerEnum.getCurrentCommunicator();
				long s_ = System.currentTimeMillis();
				DSPage oldPage = (DSPage) registerEnum.nextElement();
				columnedT1 += (System.currentTimeMillis() - s_);
				getPageSize(oldPage);

				// Loads the helper tool on the first call only; later calls do nothing.
				loadColumnedTool();

				//该判断说明一个section结束，开始第二个section 也就是subreport
				if (!curCom.equals(((CommuInfo) commuInfos.peek()). getCommu())) {
					// comNum counts the communicator switches. The new communicator is pushed with
					// the page number where it starts, and the formula registry is rebound to it
					// before this page is registered.
					comNum++;
					commuInfos.push(new CommuInfo(curCom, pageNum));
					excelFormular.resetCommunicator(curCom);
					if (columnedRptTool != null) {
						columnedRptTool.setLinkRpCor(oldPage);
					}
				}
				long t = System.currentTimeMillis();
				// pageNum advances once per registered page, so after this pass it equals one past
				// the last page.
				excelFormular.setCurrentPageNumber(pageNum);
				excelFormular.registerFormular(oldPage);
				registerTime += (System.currentTimeMillis() - t);
				pageNum++;
				if (pageI == debugBreakV)
					break;
			}

			if (isInfoLine) {
				long maxMemory = Runtime.getRuntime().maxMemory();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				JRLog.trace(JRLog.I, "Columned excel register formular times("
						+ registerTime + ")");
				JRLog.trace(JRLog.I,
						"Columned excel after register formular memory info: total("
								+ totalMemory + ")max(" + maxMemory + ")free("
								+ freeMemory + ")");
			}

			// Counters and the stack are rebuilt so the second pass detects the same communicator
			// switches at the same page numbers as the first.
			pageNum = 1;
			comNum = -1;

			commuInfos = new Stack();
			CommEnumeration mainEnum = new CommEnumeration(commu);
			commuInfos.push(new CommuInfo(commu, pageNum));

			// Cache keys are reset before writing. hasSum becomes true only if the first pass
			// registered any summary, and layoutPage uses it to decide whether to collect group
			// summaries.
			excelCache.resetKey();
			hasSum = excelFormular.hasSummary();

			int pageIndex = 0;
			long columnT = System.currentTimeMillis();

			// 第二遍：布局并写出每一页
			while (mainEnum.hasMoreElements()) {
				// Footers deferred by the previous page are discarded here, so only the last page
				// before a sheet ends or the export ends keeps its footers for flushPageFooters.
				// flushShapes must run before layoutPage replaces rowPositions, because the
				// pending shapes are located with the previous page's positions.
				pageFooter.clear();
				flushShapes();
				pageIndex++;

				if (pageIndex < debugContinueV) {
					mainEnum.nextElement();
					continue;
				}

				ExportUtil.checkStop(commu);

				long d_ = System.currentTimeMillis();
				curCom = mainEnum.getCurrentCommunicator();

				DSPage oldPage = (DSPage) mainEnum.nextElement();
				columnedT1 += (System.currentTimeMillis() - d_);

				//该判断说明一个section结束，开始第二个section 也就是subreport
				if (!curCom.equals(((CommuInfo) commuInfos.peek()). getCommu())) {
					comNum++;
					commuInfos.push(new CommuInfo(curCom, pageNum));
					excelFormular.resetCommunicator(curCom);
				}

				// curRows is the sheet row where this page starts. bookmarks maps the page number
				// to {sheet number, first row, row after the page}.
				int curRows = currentSheetRow;
				int sheetNum = this.getCurrentSheetNum();

				excelFormular.setCurrentPageNumber(pageNum);
				OutInfo pageInfo = layoutPage(oldPage);
				isFirstOutPage = false;

				int tmp = curRows + pageInfo.getRow();
				currentSheetRow = tmp;
				bookmarks.put(pageNum, new int[] { sheetNum, curRows, tmp });
				pageNum++;

				// Once the sheet overflows, the deferred footers and shapes are written into it
				// before it is closed, so they stay on the same sheet as their page.
				if (currentSheetRow > maxRows) {
					flushPageFooters();
					flushShapes();
				}

				//当前sheet行数超出上限时结束该sheet，之后的页面写到新的sheet中
				if (currentSheetRow > maxRows) {
					// finishRichLabels runs at most once per sheet. The flag is set by
					// prepareSheet from setColumnWidths and reset before the final sheet is
					// closed.
					if (!richLabelCreated) {
						finishRichLabels(worksheet);
						richLabelCreated = true;
					}

					finishSheet(worksheet);

					worksheet.setWindowsOption(windowsOptions);
					workbook.addSheet(worksheet);
					// Clearing worksheet makes prepareSheet start a new sheet for the next page.
					// isFirstOutPage lets a one-header export write the page header again at the
					// top of that sheet.
					worksheet = null;

					currentSheetRow = 0;

					isFirstOutPage = true;
				}
				if (pageIndex == debugBreakV)
					break;
			}

			// The last page's deferred footers and shapes are written after the loop, because no
			// later page triggers them.
			flushPageFooters();
			flushShapes();

			long columnT1 = System.currentTimeMillis();

			if (isInfoLine) {
				long pst = columnT1 - columnT;
				JRLog.trace(JRLog.I, "Columned excel get column info times("
						+ (pst) + ")");
			}

			// Formulas are written only after every page is laid out, when all registered cells
			// have their final sheet and row.
			writeFormulars();
			if (!richLabelCreated) {
				finishRichLabels(worksheet);
			}
			richLabelCreated = false;

			finishSheet(worksheet);

			addReportLink();

			long columnT2 = System.currentTimeMillis();
			if (isInfoLine) {
				long pst = columnT2 - columnT1;
				JRLog.trace(JRLog.I, "Columned excel another times(" + (pst)
						+ ")");
			}

			// worksheet is null here only if the last page overflowed and its sheet was already
			// added, so an open sheet is added to the workbook exactly once.
			if (worksheet != null) {
				if (!richLabelCreated) {
					finishRichLabels(worksheet);
					richLabelCreated = true;
				}

				worksheet.setWindowsOption(windowsOptions);
				finishSheet(worksheet);

				workbook.addSheet(worksheet);
				worksheet = null;

				currentSheetRow = 0;
			}

			if (isInfoLine) {
				long maxMemory = Runtime.getRuntime().maxMemory();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				JRLog.trace(JRLog.I,
						"Columned excel after write to file memory info: total("
								+ totalMemory + ")max(" + maxMemory + ")free("
								+ freeMemory + ")");
			}

		} finally {
			// free runs whether or not an exception left the passes early.
			free();
		}
		if (isErrorLog) {
			JRLog.deIndent("To JReport v7 excel Error information");
		}

		if (isInfoLine) {

		}
		if (JRLog.isAd()) {
			JRLog.print("Successed produce the JReport v7 Columned format excel");
		}
	}

	private void finishSheet(ExcelWorkSheet sheet) {

	}

	/**
	 * The columned export always answers true here.
	 */
	@Override
	protected boolean getIsNotGetColor() {

		return true;
	}

	/**
	 * Lays out one page and returns the rows it used in its OutInfo. The page's children are first
	 * ordered by y, then x, and each section, shape or report body is written at the running sheet
	 * row.
	 */
	private OutInfo layoutPage(DSPage oldPage) throws DocumentException,
			IOException, JRStopEngineException {

		//row从0开始，标识上一个写的section在哪一行开始的
		rowPositions = new Hashtable();

		//确保初始化之后sheet才会被写
		prepareSheet();

		//将child按顺序排序
		int size = oldPage.getChildren().size();
		// Children that are not visible results have no position, so they are kept in their
		// original order and appended after the sorted ones.
		List unknowns = new ArrayList();
		Vector children = new Vector(size);
		for (int t = 0; t < size; t++)
		{
			JRObjectResult child = getRealObject(oldPage.getObject(t));
			if (child instanceof JRVisiableResult) {
				JRVisiableResult field = (JRVisiableResult) child;
				int fieldX = field.getX();
				int fiedlY = field.getY();

				// Insertion sort by y, then x. A child whose y and x equal an earlier one goes
				// after it. After an insert the vector has grown, so z is below the size and the
				// append below does not run a second time.
				boolean hasAdd = false;
				int z = 0;
				for (int max = children.size(); z < max; z++) {
					JRVisiableResult tmp = (JRVisiableResult) children.get(z);
					int tempX = tmp.getX();
					int tempY = tmp.getY();
					if (fiedlY < tempY) {
						children.insertElementAt(child, z);
						hasAdd = true;
						break;
					} else if (fiedlY == tempY) {
						if (fieldX < tempX) {
							children.insertElementAt(child, z);
							hasAdd = true;
							break;
						}
					}
				}
				if (z == children.size()) {
					children.add(child);
				}
			} else {
				unknowns.add(child);
			}
		}
		children.addAll(unknowns);

		// 要写到页面上的对象，例如：Section，DSGMap
		OutInfo res = new OutInfo();
		for (int loop = 0; loop < children.size(); loop++) {
			JRObjectResult o = (JRObjectResult) children.get(loop);
			int oType = o.getObjectType();

			// With summaries registered, each group object fills its summary data before the
			// page's sections are laid out.
			if (hasSum) {
				if (oType == DSTemplatible.TOCGRP) {
					getSummary((DSGroup) o);
				}
			}

			if (o instanceof DSSection) {
				//lasted written row...
				rowPositions.put(loop + "", new int[] { currentSheetRow
						+ res.getRow(), 0 });

				if (isExport(o)) {
					boolean doLayout = false;
					// With one header and footer per sheet, the page header is written only on the
					// first page of a sheet, and page footers are held in pageFooter until the
					// sheet closes or the export ends. Otherwise both are written on every page.
					if (oType == DSTemplatible.PAGE_HEADER_PANEL) {
						if (isOneHeaderFooter) {
							if (isFirstOutPage) {
								doLayout = true;
							}
						} else {
							doLayout = true;
						}
					} else if (oType == DSTemplatible.PAGE_FOOTER_PANEL) {
						if (isOneHeaderFooter) {
							pageFooter.add((DSSection) o);
						} else {
							doLayout = true;
						}
					} else {
						doLayout = true;
					}
					if (doLayout) {
						res.setRow(res.getRow()
								+ layoutContainer((DSSection) o, worksheet,
										currentSheetRow + res.getRow(), 0,
										hasSum).getRow());
					}
				}
			} else if (o instanceof DSShape && isExport(o)) {
				//将shape写到Cache中
				pageShapes.add((DSShape) o);
			} else if (oType == DSTemplatible.REPORT_BODY) {
				if (isExport(o)) {
					// The report body is wrapped in the cache's begin and end calls and laid out
					// without summary handling.
					excelCache.handleContainerBegin((DSBody) o);
					int pageRow = currentSheetRow + res.getRow();
					res
							.setRow(res.getRow()
									+ layoutContainer((DSBody) o, worksheet,
											pageRow, 0, false).getRow());

					excelCache.handleContainerEnd((DSBody) o);
				}

			} else {
				reportUnhandled(o, "In page");
			}
		}
		return res;
	}

	/**
	 * Builds a grid with cell type 2, so objects sharing a cell are kept together in a Vector,
	 * then writes it at the given row and column. A container with no placeable objects yields a
	 * 0×0 result.
	 */
	private OutInfo layoutContainer(DSContainer container,
			ExcelWorkSheet worksheet2, int currentSheetRow2, int i,
			boolean hasSummary) throws JRStopEngineException,
			DocumentException, IOException {

		OutInfo res = new OutInfo();
		Object[][] res_ = buildGrid(container, (byte) 2);
		if (res_ != null) {
			res = layoutRows(res_, worksheet2, currentSheetRow2, i, hasSummary,
					true);
		}
		return res;
	}

	private OutInfo layoutRows(Object[][] cells, ExcelWorkSheet sheet,
			int startRow, int startCol, boolean hasSummary, boolean image)
			throws JRStopEngineException, DocumentException, IOException {

		// Writes a grid of cells and returns the rows and columns it spanned. Each grid row starts
		// below the tallest item of the previous row. Each grid column starts after the widest
		// span seen so far in the columns to its left. Rows past maxRowNum and columns past
		// maxColNum are dropped with a warning.
		OutInfo result = new OutInfo();
		if (cells == null || cells.length == 0)
			return result;

		//记录每一列的宽度 作用是为了动态宽度的对象， 如cross等，为了不将其内部的信息覆盖掉
		int maxRowSpan = 0;
		int minWidth = 0;
		// bodyColWid[j+1] is the widest column span seen so far for grid column j, and
		// bodyColWid[0] stays 0. A cell's sheet column is startCol plus the sum of
		// bodyColWid[0..j]. For example, if cell 0 of row 0 spans 3 columns, cell 1 is written at
		// startCol+3. Widths only grow, so a wider cell in a later row does not move rows already
		// written.
		int[] bodyColWid = new int[cells[0]. length + 1];
		bodyColWid[0] = minWidth;
		for (int i = 0; i < cells.length; i++) {
			int columnNum = cells[i]. length;
			int curRow = startRow + maxRowSpan;
			int rowSpan = 1;
			// The first row past the limit stops the whole grid. The rows after it are counted in
			// the message and not written.
			if (curRow > maxRowNum) {
				if (JRLog.isError(JRLog.W)) {
					JRLog.error(JRLog.W,
							"To Columned excel, there is " + "("
									+ (cells.length - i) + ")"
									+ " rows are lost");
				}
				break;
			}

			// Rows may be longer than the first row, so the width array grows and keeps the widths
			// already recorded.
			if (bodyColWid.length < columnNum + 1) {
				int[] tt = new int[columnNum + 1];
				System.arraycopy(bodyColWid, 0, tt, 0, bodyColWid.length);
				bodyColWid = tt;
			}
			int offset = 0;
			// After a column beyond maxColNum, the rest of this row is dropped but later rows are
			// still tried.
			for (int j = 0; j < columnNum; j++) {
				offset += bodyColWid[j];
				//列跨度
				int colSpan = 1;
				int curCol = startCol + offset;

				//超出EXCEL上限则丢弃此对象
				if (curCol > maxColNum) {
					if (JRLog.isError(JRLog.W)) {
						JRLog
								.error(
										3,
										"To Columned excel, there is "
												+ "("
												+ (cells[i].length - j)
												+ ")"
												+ " columns are lost"
												+ " in the row ("
												+ i + ")");
					}
					break;
				}

				if (cells[i][j] != null) {
					OutInfo tmpRes = null;

					if (cells[i][j] instanceof JRObjectResult) {
						tmpRes = layoutObject((JRObjectResult) cells[i][j],
								sheet, curRow, curCol, hasSummary, image);

					} else if (cells[i][j] instanceof Vector) {
						//重新布局当前对象，调整其顺序
						tmpRes = layoutGroupedObjects((Vector) cells[i][j],
								sheet, curRow, curCol, hasSummary);
					} else if (cells[i][j] instanceof PargarphValue) {
						PargarphValue pValue = ((PargarphValue) cells[i][j]);
						tmpRes = layoutValue(pValue, sheet, curRow,
								curCol);
					} else if (cells[i][j] instanceof PargarphValuePositionOb) {
						tmpRes = layoutPositionOb(
								(PargarphValuePositionOb) cells[i][j], sheet,
								curRow, curCol);
					} else if (cells[i][j] instanceof FieldContainer) {
						tmpRes = layoutMerged(
								(FieldContainer) cells[i][j], sheet, curRow,
								curCol);
					} else {
						if (JRLog.isAd()) {
							JRLog.print("Can not handle this type:"
									+ cells[i][j]);
						}
					}

					// The nested layout supplies both spans. A null result, or an empty cell,
					// counts as one row and one column, so even an empty grid column takes one
					// sheet column.
					if (tmpRes != null) {
						colSpan = tmpRes.getCol();
						if (tmpRes != null && tmpRes.getRow() > rowSpan) {
							rowSpan = tmpRes.getRow();
						}
					}
				}

				//记录最大跨度行在该列的宽度
				if (colSpan > bodyColWid[j + 1])
					bodyColWid[j + 1] = colSpan;
			}
			// 记录本页内容写到excel的最大跨度行数
			maxRowSpan += rowSpan;
		}

		//行跨度
		result.setRow(maxRowSpan);

		// The column span of the whole grid is the sum of the widest spans of its columns.
		int el = 0;
		for (int s = 1; s < bodyColWid.length; s++) {
			el += bodyColWid[s];
		}
		//列跨度
		result.setCol(el);

		return result;
	}

	/**
	 * Writes one object at the given cell and returns its span, which is 1×1 unless a nested
	 * layout reports a larger one. Containers dispatch on type, and fields, text, pictures,
	 * controls and UDOs become single cells or images. image_ is passed on to addField as the flag
	 * that allows long text to be split.
	 */
	private OutInfo layoutObject(JRObjectResult o, ExcelWorkSheet sheet,
			int rowPos, int colPos, boolean hasSummary, boolean image_)
			throws JRStopEngineException, DocumentException, IOException {

		OutInfo res = new OutInfo();
		res.setCol(1);
		res.setRow(1);

		int oType = o.getObjectType();
		if (o instanceof DSContainer) {
			if (o instanceof DSSection) {
				res = layoutContainer((DSSection) o, sheet, rowPos, colPos,
						hasSummary);
			} else if (oType == DSTemplatible.CHARTPLATFORM) {
				DSChartPlatform chart = (DSChartPlatform) o;
				// A chart covers ColumnNumber by RowNumber cells from its anchor. When the chart
				// writer reports an error, its error image fills that same area instead.
				int endcol = colPos + columnNumber(o);
				int endrow = rowPos + rowNumber(o);

				ExcelChartWriter chWriter = new ExcelChartWriter(factory.getChartFactory(),
						this.excelCache);
				chWriter.createChartInfo(chart);
				LocInfo loc = factory.createLocInfo(colPos, rowPos, endcol,
						endrow);
				if (chWriter.isError()) {
					Image errorImg = chWriter.getErrorImage();
					ExcelImageInfo imgInfo = factory.createImageInfo(errorImg);
					sheet.addImage(imgInfo, loc);
				} else {
					sheet.addChart(chWriter.getChartInfo(), loc);
				}
			} else {
				switch (oType) {
				case DSTemplatible.SUB_REPORT:
				case DSTemplatible.COMPFLOAT:
					// Subreports are bracketed by the cache's begin and end calls around their
					// layout.
					excelCache.handleContainerBegin((DSSubReport) o);
					res = layoutSubReport((DSSubReport) o, sheet, rowPos,
							colPos);
					excelCache.handleContainerEnd((DSSubReport) o);
					break;
				case DSTemplatible.CROSS_TAB:
					res = layoutCrossTab((DSCrossTab) o, sheet, rowPos, colPos);
					break;
				case DSTemplatible.MAP:
					res = layoutMap((DSMap) o, sheet, rowPos, colPos);
					break;
				case DSTemplatible.SECTION_OBJECT:
					// The Horizontal property is optional, and without it the parts are stacked
					// vertically.
					Propertiable property = o.getPropertyByName( "Horizontal" );
					boolean horizontal = false;
					if( property != null )
					{ 
						horizontal = ( ( Boolean ) property.getObject() ).booleanValue();
					}
					res = layoutSubReportParts( (DSSubReport)o, sheet, rowPos, colPos, horizontal );
					break;
				case DSTemplatible.SECTION:
					res = layoutContainer((DSSection) o, sheet, rowPos, colPos,
							hasSummary);
					break;
				case DSTemplatible.PARAGRAPH:
					res = layoutParagraph((DSParagraph) o, sheet, rowPos,
							colPos);
					break;
				case DSTemplatible.NEW_TABLE:
					res = layoutTable((DSTableObject) o, sheet, rowPos, colPos);
					break;
				case DSTemplatible.MULTI_VALUE_BOX:
					res = layoutMultiValue((DSMultiValueContainer) o, sheet,
							rowPos, colPos);
					break;
				case DSTemplatible.NAVIGATE_CONTROL:
					res = layoutNavigate((DSNavigateControl) o, sheet, rowPos,
							colPos);
					break;
				case DSTemplatible.G_MAP:
					res = layoutGoogleMap((DSGMap) o, sheet, rowPos, colPos);
					break;
				case DSTemplatible.GEO_MAP:
					res = layoutGeoMap((DSGeoMap) o, sheet, rowPos, colPos);
					break;
				// Other container types are laid out as a nested grid without summary handling.
				default:
					res = layoutContainer((DSContainer) o, sheet, rowPos,
							colPos, false);
				}
			}
		} else if (o instanceof DSField) {
			if (oType == DSTemplatible.NAVIGATE_BUTTON) {
				DSNavigateButton dsButton = (DSNavigateButton) o;
				// A navigate button is rendered through a Column built from its render and written
				// as a cell or an image.
				Column tmpC = new Column(colPos, null, null, dsButton
						.getRender(), locale, imageEngine, true, excelCache);
				Object cell = tmpC.getField(rowPos, factory);

				this.addCellToSheet(cell, dsButton, sheet, rowPos, colPos);
			} else {
				DSField field = (DSField) o;
				boolean needAdd = true;
				// With summaries, treatSubSummary may take over a database field. When it returns
				// true, the field's own value is not written.
				if (hasSummary && (field instanceof DSDBField)) {
					needAdd = !excelFormular.treatSubSummary(
							(DSDBField) field, rowPos, colPos,
							getCurrentSheetNum(), sheet.getSheetName());
				}

				if (needAdd) {
					this.addField((DSField) o, sheet, rowPos, colPos,
							image_);
				}
			}
		} else if (oType == DSTemplatible.TEXT_SEGMENT) {
			layoutText((DSParagraphText) o, sheet, rowPos, colPos);
		} else if (o instanceof DSPicture) {
			DSPicture pic = (DSPicture) o;

			// A picture spans ColumnNumber columns, at least 1. When RowNumber is not positive it
			// takes one row, and that row's height is recorded as inches × 72 × 20, capped at
			// 32767 so the cast to short keeps its sign. A picture 1 inch high records 1440.
			int col = this.columnNumber(pic);
			col = col <= 0 ? 1 : col;
			int endcol = colPos + col;

			int row = this.rowNumber(pic);
			if (row <= 0) {
				row = 1;
				double d_ = Unit.convertUnitToInch(pic.getHeight());
				int height = (int) (d_ * 72 * 20);
				if (height > 32767)
					height = 32767;
				this.recordMaxHeight(rowPos, (short) height);
			}

			LocInfo loc = factory.createLocInfo(colPos, rowPos, endcol, rowPos + row);

			ExcelImageInfo info = null;
			// Media fields get their image through getMediaField and other pictures through the
			// image engine. When no image results, nothing is written but the cell still counts as
			// 1×1.
			if (oType == DSTemplatible.MEDIAFIELD) {
				info = this.getMediaField(pic);
			} else {
				Image img = imageEngine.getImage(true, true, pic).getImage();
				if (img != null) {
					info = factory.createImageInfo(img);
				}
			}
			if (info != null) {
				HyperLink link = getLinkInfo(pic);
				addImageToSheet(sheet, info, loc, link);
			}

		} else if (oType == DSTemplatible.FILTER_CONTROL) {
			DSFilterControl filter = (DSFilterControl) o;

			Column tmpC = new Column(colPos, null, null, filter.getRender(),
					locale, imageEngine, true, this.excelCache);
			Object cell = tmpC.getField(rowPos, factory);

			this.addCellToSheet(cell, filter, sheet, rowPos, colPos);
		} else if (oType == DSTemplatible.SLIDER) {
			DSSlider slider = (DSSlider) o;
			Column tmpC = new Column(colPos, null, null, slider.getRender(),
					locale, imageEngine, true, this.excelCache);
			Object cell = tmpC.getField(rowPos, factory);
			this.addCellToSheet(cell, slider, sheet, rowPos, colPos);
		} else if (oType == DSTemplatible.COLUMN) {

		} else {
			// A hyperlink UDO without a display image is written as its text, with foreground and
			// background colours. Every other UDO goes through a Column built from the result
			// itself.
			if (oType == DSTemplatible.UDO) {
				boolean nullImg = false;
				JRVisiableResult rlt = (JRVisiableResult) o;
				if (rlt instanceof JHyperLinkRslt) {
					ImageResource rsc = rlt
							.getImgResourceByPropertyName("displayImage");
					nullImg = rsc == null || rsc.getImage() == null ? true
							: false;
				}

				Column column;
				if (nullImg) {
					Color[] clrs = new Color[3];
					Color foreColor = (Color) rlt
							.getPropertyByName("foreground").getObject();
					Color backColor = (Color) rlt
							.getPropertyByName("background").getObject();
					clrs[0] = foreColor;
					clrs[1] = backColor;

					column = new Column(colPos, rlt.toString(), clrs, rlt,
							commu, curCom, imageEngine, false, this.excelCache);
				} else {
					column = new Column(0, rlt, locale, 2,
							imageEngine, false, this.excelCache);
				}
				Object curResult = column.getField(rowPos, factory);
				addCellToSheet(curResult, rlt, sheet, rowPos, colPos);
			} else if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, new Exception("The object (" + o
						+ ")" + "is not export to columned format excel"));
			}
		}

		return res;
	}

	/**
	 * Images whose link type is 8 are not written here. They are stored in imageLinks with the
	 * current sheet number, while every other image, linked or not, is written at once.
	 */
	@Override
	protected void addImageToSheet(ExcelWorkSheet sheet, ExcelImageInfo info,
			LocInfo loc, HyperLink link) throws DocumentException {

		if (info != null) {
			boolean direct = true;
			if (link != null && link.getType() == 8) {
				direct = false;
			}
			if (direct) {
				writeImage(sheet, info, loc, link);
			} else {
				// 该类链接的图片暂存，之后统一写出
				PictureInfo picture = new PictureInfo(info);
				picture.setLink(link);
				picture.setLoc(loc);
				imageLinks.put(picture, getCurrentSheetNum());
			}
		}
	}

	/**
	 * Wraps a plain image in image info and takes the same path. A null image writes nothing.
	 */
	@Override
	protected void addImageToSheet(ExcelWorkSheet sheet, Image image,
			LocInfo loc, HyperLink link) throws DocumentException {

		if (image != null) {
			addImageToSheet(sheet, factory.createImageInfo(image), loc, link);
		}
	}

	private void writeImage(ExcelWorkSheet sheet, ExcelImageInfo info,
			LocInfo loc, HyperLink link) throws DocumentException {

		info.setLink(link);
		sheet.addImage(info, loc);
	}

	/**
	 * Text fields take their value from the cache. When the field has line break positions, the
	 * value is cut to the lines this piece covers: from the start of startLine to the end of
	 * lastLine, where lastLine is the lesser of endLine and the last break, and never below 0.
	 * With breaks {0,5},{6,4},{11,3}, startLine 1 and endLine 5, lastLine is 2 and the substring
	 * is 6..14. Non-text fields pass an empty value.
	 */
	private void addField(DSField field, ExcelWorkSheet sheet, int rowPos,
			int colPos, boolean splitLongText) throws JRStopEngineException,
			DocumentException {

		int oType = field.getObjectType();
		boolean textField = isTextField(field);
		String value;
		if (textField) {
			long start = System.currentTimeMillis();
			value = excelCache.getFieldValue(field);
			long end = System.currentTimeMillis();
			stringTime += end - start;
			int[][] lineBreakPos = field.getLineBreakPos();
			if (lineBreakPos != null) {
				value = Painter.adjustString(value);
				if (oType == DSTemplatible.TEXTFIELD) {
					int startLine = field.getStartLine();
					int endLine = field.getEndLine();
					if (endLine >= 0) {
						int lastLine = Math.min(lineBreakPos.length - 1, endLine) < 0 ? 0
								: Math.min(lineBreakPos.length - 1, endLine);
						value = value.substring(lineBreakPos[startLine][0],
								lineBreakPos[lastLine][0] + lineBreakPos[lastLine][1]);
					}
				} else if (splitLongText) {
					if (value.length() > 50) {
						int startLine = field.getStartLine();
						int endLine = field.getEndLine();
						if (endLine < 0) {
							JRLog.error(JRLog.E, 2405109,
									new Object[] { Integer.valueOf(value.length()),
											Integer.valueOf(endLine) });
							return;
						}
						int lastLine = Math.min(lineBreakPos.length - 1, endLine) < 0 ? 0
								: Math.min(lineBreakPos.length - 1, endLine);
						value = value.substring(lineBreakPos[startLine][0],
								lineBreakPos[lastLine][0] + lineBreakPos[lastLine][1]);
					} else if (field.getStartLine() > 0) {
						return;
					}
				}
			}
		} else {
			value = "";
		}
		addFieldValue(field, value, sheet, rowPos, colPos, textField);
	}

	/**
	 * The Column yields either a cell, written directly, or an image link, placed in the single
	 * cell at rowPos and colPos. A null value writes nothing.
	 */
	private void addFieldValue(DSField field, String value,
			ExcelWorkSheet sheet, int rowPos, int colPos, boolean textField)
			throws JRStopEngineException, DocumentException {

		if (value != null) {
			Color[] clrs = excelCache.getFieldColor(field);
			Column column = new Column(colPos, value, clrs, field, commu,
					curCom, imageEngine, true, excelCache);
			column.setIsTextField(textField);
			Object curCell = column.getField(rowPos, factory);
			dbTime += column.dbValueTime;
			if (curCell instanceof ExcelCell) {
				addCellToSheet(sheet, (ExcelCell) curCell);
			} else if (curCell instanceof ImageLink) {
				ImageLink link = (ImageLink) curCell;
				LocInfo loc = factory.createLocInfo(colPos, rowPos,
						colPos + 1, rowPos + 1);
				addImageToSheet(sheet, link.img, loc, link.getLink());
			}
		}
	}

	/**
	 * An image link spans ColumnNumber by RowNumber cells when both properties exist, with any
	 * count below 1 replaced by 2. Without them it fills one cell. With counts 0 and 3 at (5, 2),
	 * the image covers columns 2..4 and rows 5..8.
	 */
	private void addCellToSheet(Object cell, JRObjectResult result,
			ExcelWorkSheet sheet, int rowPos, int colPos)
			throws DocumentException {

		if (cell instanceof ImageLink) {
			int endCol;
			int endRow;
			if (result.getPropertyByName("ColumnNumber") != null
					&& result.getPropertyByName("RowNumber") != null) {
				int colNum = columnNumber(result);
				int rowNum = rowNumber(result);
				if (colNum < 1) {
					colNum = 2;
				}
				if (rowNumber(result) < 1) {
					rowNum = 2;
				}
				endCol = colPos + colNum;
				endRow = rowPos + rowNum;
			} else {
				endCol = colPos + 1;
				endRow = rowPos + 1;
			}
			LocInfo loc = factory.createLocInfo(colPos, rowPos, endCol, endRow);
			ImageLink link = (ImageLink) cell;
			addImageToSheet(sheet, link.img, loc, link.getLink());
		} else if (cell instanceof ExcelCell) {
			addCellToSheet(sheet, (ExcelCell) cell);
		} else if (JRLog.isError(JRLog.E)) {
			JRLog.error(JRLog.E, new Exception("The object (" + cell
					+ ")is not export to columned format excel"));
		}
	}

	/**
	 * Stacks the subreport's children downward from rowPos, all at colPos. Each section or
	 * non-chart container starts at rowPos plus the rows already used. Group children fill their
	 * subreport sums when any are registered. Shapes are collected and drawn at the end,
	 * positioned through the child-index map filled here.
	 */
	private OutInfo layoutSubReport(DSSubReport report, ExcelWorkSheet sheet,
			int rowPos, int colPos) throws JRStopEngineException,
			DocumentException, IOException {

		List children = report.getChildren();
		OutInfo info = new OutInfo();
		if (children == null || children.size() == 0) {
			return info;
		}
		Vector shapes = new Vector();
		boolean hasSubSummary = excelFormular.hasSubSummary(report);
		int curRow = rowPos;
		//存放每一个子对象左上角的行、列坐标位置
		Hashtable positions = new Hashtable();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = getRealObject((JRObjectResult) children.get(i));
			int oType = child.getObjectType();
			curRow = rowPos + info.getRow();
			boolean located = false;
			// Group children are recorded in positions even though nothing is laid out for them,
			// so shapes attached to them can still be located.
			if (hasSubSummary && isGroup(oType)) {
				excelFormular.getSubReportSum((DSGroup) child);
				located = true;
			}
			if (isExport(child)) {
				if (child instanceof DSSection) {
					OutInfo childInfo = layoutRows(buildGrid((DSSection) child, (byte) 2),
							sheet, curRow, colPos, hasSubSummary, true);
					info.setRow(info.getRow() + childInfo.getRow());
				} else if (child instanceof DSShape) {
					shapes.add((DSShape) child);
				} else if (child instanceof DSContainer) {
					if (oType != DSTemplatible.CHARTPLATFORM) {
						OutInfo childInfo = layoutRows(buildGrid((DSContainer) child, (byte) 2),
								sheet, curRow, colPos, false, true);
						info.setRow(info.getRow() + childInfo.getRow());
					}
				} else {
					reportUnhandled(child, "In subreport object");
				}
				located = true;
			}
			if (located) {
				positions.put("" + i, new int[] { curRow, colPos });
			}
		}
		if (shapes.size() > 0) {
			addShapes(shapes, positions, -1);
		}
		return info;
	}

	//类型为2564的对象按逆序移到第一个该类对象的位置之后
	private JRObjectResult[] orderChildren(List children) {

		// Returns the children with every SECTION_PAGEFOOTER child moved, in reverse order, to the
		// index of the first one. [H, F1, D, F2, T] becomes [H, F2, F1, D, T]. An empty list gives
		// null.
		int size = children.size();
		if (size == 0) {
			return null;
		}
		JRObjectResult[] results = new JRObjectResult[size];
		if (false) {
			for (int i = 0; i < size; i++) {
				results[i] = getRealObject((JRObjectResult) children.get(i));
			}
			return results;
		}
		Vector moved = new Vector();
		Vector ordered = new Vector(size);
		int firstIndex = -1;
		for (int i = 0; i < size; i++) {
			JRObjectResult child = getRealObject((JRObjectResult) children.get(i));
			if (child.getObjectType() == DSTemplatible.SECTION_PAGEFOOTER) {
				if (firstIndex == -1) {
					firstIndex = ordered.size();
				}
				moved.add(child);
			} else {
				ordered.add(child);
			}
		}
		for (int i = moved.size() - 1; i >= 0; i--) {
			ordered.insertElementAt(moved.get(i), firstIndex);
			firstIndex++;
		}
		ordered.copyInto(results);
		return results;
	}

	private int partCount = 0;

	/**
	 * Lays out subreport parts: sections go below one another, or side by side when horizontal,
	 * and the result accumulates through appendInfo. It keeps state that carries across sections
	 * and parts. Page headers marked RepeatInDetailPanel are collected into headerGrid and
	 * overlaid on each detail panel. Repeated content is kept per group level on repeatGrids.
	 * Sections with MergeToNextPanel wait in mergedGrid and are overlaid on the next one.
	 * switchPartState swaps this state whenever the part key changes.
	 */
	private OutInfo layoutSubReportParts(DSSubReport report,
			ExcelWorkSheet sheet, int rowPos, int colPos, boolean horizontal)
			throws DocumentException, JRStopEngineException, IOException {

		OutInfo info = new OutInfo();
		JRObjectResult[] results = orderChildren(report.getChildren());
		if (results == null) {
			return info;
		}
		int length = results.length;
		//只依附于一个section的shape，以该section的索引为key
		Hashtable sectionShapes = new Hashtable();
		Vector shapes = new Vector();
		// With shape export on, every shape is drawn later. A shape whose top and bottom attach to
		// the same child index is also indexed by that index, so it can be redrawn where that
		// section repeats or dropped when that section is not exported.
		if (excelParameter.isExportShape()) {
			for (int i = 0; i < length; i++) {
				JRObjectResult result = results[i];
				if (result instanceof DSShape) {
					DSShape shape = (DSShape) result;
					int topAttachIndex = shape.getTopAttachIndex();
					if (topAttachIndex == shape.getBottomAttachIndex()) {
						String key = "" + topAttachIndex;
						Vector attached;
						if (sectionShapes.containsKey(key)) {
							attached = (Vector) sectionShapes.get(key);
						} else {
							attached = new Vector(2);
							sectionShapes.put(key, attached);
						}
						attached.add(shape);
					}
					shapes.add(shape);
				}
			}
		}
		// Child index, as a string, mapped to shapes that must be drawn again at that child's
		// position because a header or repeat grid was overlaid there.
		Hashtable repeatedShapes = new Hashtable();
		Hashtable positions = new Hashtable();
		boolean hasSubSummary = excelFormular.hasSubSummary(report);
		boolean mergeStarted = false;
		boolean mergeRepeated = false;
		int curRow = rowPos;
		int curCol = colPos;
		boolean firstPart = true;
		boolean lastPart = true;
		// In one-header mode, page headers are written only in the first part and page footers
		// only in the last. Otherwise every part writes them.
		if (isOneHeaderFooter) {
			firstPart = report.isFirstPart();
			lastPart = report.isLastPart();
		}
		for (int i = 0; i < length; i++) {
			switchPartState(report);
			excelFormular.hasSubSummary(report);
			JRObjectResult result = results[i];
			int oType = result.getObjectType();
			boolean repeatHeader = false;
			boolean groupMark = false;
			// A group child whose flag is -1 opens a new level. It copies the top repeat grid row
			// by row and its shape list, and pushes both, so what repeats at the outer level also
			// repeats inside.
			if (isLastGroup(oType, result)) {
				//进入新的分组层次，复制当前需要重复的内容
				Object[][] top = (Object[][]) repeatGrids.peek();
				int topLength = top.length;
				Object[][] copy = new Object[topLength][];
				for (int j = 0; j < topLength; j++) {
					copy[j] = new Object[top[j].length];
					System.arraycopy(top[j], 0, copy[j], 0, top[j].length);
				}
				repeatGrids.push(copy);
				Vector topShapes = (Vector) repeatShapeStack.peek();
				Vector shapesCopy = new Vector();
				for (int j = 0; j < topShapes.size(); j++) {
					shapesCopy.add(topShapes.get(j));
				}
				repeatShapeStack.push(shapesCopy);
				groupMark = true;
			}
			// A group child whose flag is 1 first pops the level still pending, if any, then marks
			// a new pending one. Either marker makes the child a group instead of a section, and
			// it fills the subreport sums.
			if (isFirstGroup(oType, result)) {
				if (groupPending) {
					popGroupState();
				}
				groupPending = true;
				groupMark = true;
			}
			if (groupMark && hasSubSummary) {
				excelFormular.getSubReportSum((DSGroup) result);
			}
			// Group markers are not laid out. A section's start cell is recorded under its index
			// whether or not it is exported.
			if (!groupMark && result instanceof DSSection) {
				if (horizontal) {
					curCol = colPos + info.getCol();
				} else {
					curRow = rowPos + info.getRow();
				}
				positions.put("" + i, new int[] { curRow, curCol });
				if (isExport(result)) {
					Propertiable repeatProp = result.getPropertyByName("RepeatInDetailPanel");
					boolean repeatInDetail;
					if (repeatProp != null) {
						repeatInDetail = (Boolean) repeatProp.getObject();
					} else {
						repeatInDetail = false;
					}
					boolean doLayout = true;
					// A page header is skipped in later parts unless it repeats in the detail
					// panel, and a page footer is skipped except in the last part. A skipped
					// section has a null grid and is not written.
					if (oType == DSTemplatible.SECTION_PAGEHADER) {
						if (!repeatInDetail && !firstPart) {
							doLayout = false;
						}
					} else if (oType == DSTemplatible.SECTION_PAGEFOOTER && !lastPart) {
						doLayout = false;
					}
					Object[][] grid = null;
					if (doLayout) {
						grid = buildGrid((DSSection) result, (byte) 0);
					}
					switchPartState(report);
					// A group footer closes the pending level, so the next level starts from the
					// outer repeat content.
					if (oType == DSTemplatible.GROUP_FOOTER_PANEL && groupPending) {
						popGroupState();
						groupPending = false;
					}
					if (grid != null) {
						Propertiable mergeProp = result.getPropertyByName("MergeToNextPanel");
						boolean mergeToNext;
						if (mergeProp != null) {
							mergeToNext = (Boolean) mergeProp.getObject();
						} else {
							mergeToNext = false;
						}
						boolean removeBlank = false;
						Propertiable blankProp = result.getPropertyByName("RemoveBlankRow");
						if (blankProp != null) {
							removeBlank = (Boolean) blankProp.getObject();
						}
						// Detail panels get the collected page header content overlaid with
						// combine on, and the header shapes are queued for redrawing at this
						// detail panel's position.
						if (result.getObjectType() == DSTemplatible.DETAIL_PANEL) {
							grid = mergeGrids(grid, headerGrid, true);
							Vector attached;
							if (repeatedShapes.containsKey("" + i)) {
								attached = (Vector) repeatedShapes.get("" + i);
							} else {
								attached = new Vector(headerShapes.size());
							}
							repeatedShapes.put("" + i, appendAll(attached, headerShapes));
						}
						// A repeating page header goes into headerGrid and not into the group's
						// repeat grid. Clearing repeatInDetail stops the next step from adding it
						// there as well.
						if (repeatInDetail && result.getObjectType() == DSTemplatible.SECTION_PAGEHADER) {
							repeatHeader = true;
							repeatInDetail = false;
						}
						if (repeatHeader) {
							headerGrid = mergeGrids(headerGrid, grid, false);
							if (sectionShapes.containsKey("" + i)) {
								headerShapes = appendAll(headerShapes, (Vector) sectionShapes.get("" + i));
							}
						}
						if (repeatInDetail) {
							Object[][] merged = mergeGrids((Object[][]) repeatGrids.pop(), grid, false);
							repeatGrids.push(merged);
							Vector attached = (Vector) repeatShapeStack.pop();
							if (sectionShapes.containsKey("" + i)) {
								attached = appendAll(attached, (Vector) sectionShapes.get("" + i));
							}
							repeatShapeStack.push(attached);
						}
						// While a chain of group footers is being merged, a group footer either
						// extends the chain or closes it by writing the merged grid. Any other
						// section first writes the waiting grid and is then handled on its own.
						if (mergingPanels) {
							if (result.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL) {
								if (mergeToNext) {
									mergedGrid = mergeGrids(mergedGrid, grid, false);
									mergingPanels = true;
								} else {
									Object[][] merged = mergeGrids(mergedGrid, grid, false);
									if (removeBlank) {
										merged = removeBlankLines(merged, horizontal);
									}
									appendInfo(info, layoutRows(merged, sheet, curRow, curCol, hasSubSummary, true),
											horizontal);
									mergedGrid = null;
									mergingPanels = false;
								}
								mergeStarted = false;
							} else {
								if (removeBlank && mergedGrid != null) {
									mergedGrid = removeBlankLines(mergedGrid, horizontal);
								}
								if (mergedGrid != null) {
									appendInfo(info, layoutRows(mergedGrid, sheet, curRow, curCol, hasSubSummary, true),
											horizontal);
								}
								mergedGrid = null;
								mergingPanels = false;
								if (mergeToNext) {
									mergedGrid = grid;
									if (result.getObjectType() == DSTemplatible.SECTION_HEADER) {
										mergeStarted = true;
									} else {
										mergeStarted = false;
									}
								} else {
									// A section written on its own, other than a page header, gets
									// the current level's repeat grid overlaid. Page footers and
									// group footers are the exception. The level's shapes are
									// queued for redrawing at this section's index.
									if (result.getObjectType() != DSTemplatible.SECTION_PAGEHADER) {
										if (grid != null && grid.length != 0) {
											Object[][] repeated = null;
											int type = result.getObjectType();
											if (type != DSTemplatible.SECTION_PAGEFOOTER && type != DSTemplatible.SECTION_PAGEHADER && type != DSTemplatible.GROUP_FOOTER_PANEL) {
												repeated = (Object[][]) repeatGrids.peek();
												Vector attached;
												if (repeatedShapes.containsKey("" + i)) {
													attached = (Vector) repeatedShapes.get("" + i);
												} else {
													attached = new Vector(3);
												}
												repeatedShapes.put("" + i,
														appendAll(attached, (Vector) repeatShapeStack.peek()));
											}
											grid = mergeGrids(grid, repeated, false);
										}
										blankFlags = null;
									}
									if (removeBlank) {
										grid = removeBlankLines(grid, horizontal);
									}
									appendInfo(info, layoutRows(grid, sheet, curRow, curCol, hasSubSummary, true),
											horizontal);
									mergeStarted = false;
								}
							}
						} else if (mergeToNext) {
							if (result.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL) {
								mergingPanels = true;
							}
							if (mergedGrid != null) {
								if (repeatHeader) {
									grid = mergeGrids(grid, mergedGrid, false);
								} else {
									grid = mergeGrids(mergedGrid, grid, false);
								}
							}
							mergedGrid = grid;
							if (result.getObjectType() == DSTemplatible.SECTION_HEADER) {
								mergeStarted = true;
								mergeRepeated = false;
							} else if (result.getObjectType() == DSTemplatible.SECTION_PAGEHADER) {
								mergeStarted = false;
								mergeRepeated = true;
							} else {
								mergeStarted = false;
								mergeRepeated = false;
							}
						} else {
							// A page header absorbs a waiting grid only when the chain began with
							// a header or a page header. Sections other than SECTION_FOOTER absorb
							// it with combine on and then take the repeat grid. A SECTION_FOOTER
							// is written as it is and leaves mergedGrid in place.
							if (result.getObjectType() == DSTemplatible.SECTION_PAGEHADER) {
								if (mergedGrid != null && (mergeRepeated || mergeStarted)) {
									if (repeatHeader) {
										grid = mergeGrids(grid, mergedGrid, true);
									} else {
										grid = mergeGrids(mergedGrid, grid, true);
									}
									mergedGrid = null;
								}
							} else if (result.getObjectType() != DSTemplatible.SECTION_FOOTER) {
								if (mergedGrid != null) {
									grid = mergeGrids(mergedGrid, grid, true);
								}
								mergedGrid = null;
								if (grid != null && grid.length != 0) {
									Object[][] repeated = null;
									int type = result.getObjectType();
									if (type != DSTemplatible.SECTION_PAGEFOOTER && type != DSTemplatible.SECTION_PAGEHADER && type != DSTemplatible.GROUP_FOOTER_PANEL) {
										repeated = (Object[][]) repeatGrids.peek();
										Vector attached;
										if (repeatedShapes.containsKey("" + i)) {
											attached = (Vector) repeatedShapes.get("" + i);
										} else {
											attached = new Vector(3);
										}
										repeatedShapes.put("" + i,
												appendAll(attached, (Vector) repeatShapeStack.peek()));
									}
									grid = mergeGrids(grid, repeated, true);
								}
								blankFlags = null;
							}
							if (removeBlank) {
								grid = removeBlankLines(grid, horizontal);
							}
							appendInfo(info, layoutRows(grid, sheet, curRow, curCol, hasSubSummary, true), horizontal);
						}
					}
				} else {
					// A section that is not exported takes its attached shapes out of the drawing
					// list. A visible, non-exported page header that repeats in detail still adds
					// its grid and shapes to headerGrid.
					if (sectionShapes.containsKey("" + i)) {
						Vector attached = (Vector) sectionShapes.get("" + i);
						for (int j = 0; j < attached.size(); j++) {
							shapes.remove(attached.get(j));
						}
					}
					if (oType == DSTemplatible.SECTION_PAGEHADER && isVisibleObject(result)) {
						Propertiable repeatProp = result.getPropertyByName("RepeatInDetailPanel");
						boolean repeatInDetail;
						if (repeatProp != null) {
							repeatInDetail = (Boolean) repeatProp.getObject();
						} else {
							repeatInDetail = false;
						}
						if (repeatInDetail) {
							Object[][] grid = buildGrid((DSSection) result, (byte) 0);
							headerGrid = mergeGrids(headerGrid, grid, false);
							if (sectionShapes.containsKey("" + i)) {
								headerShapes = appendAll(headerShapes, (Vector) sectionShapes.get("" + i));
							}
						}
					}
				}
			}
		}
		// Each shape's ends are placed through positions. Queued repeated shapes are then drawn
		// again, with both ends attached to the receiving child's index.
		addShapes(shapes, positions, -1);
		Enumeration keys = repeatedShapes.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			int index = Integer.parseInt((String) key);
			addShapes((Vector) repeatedShapes.get(key), positions, index);
		}
		return info;
	}

	/**
	 * The two stacks are always pushed and popped together, so they hold the same number of
	 * levels.
	 */
	private void popGroupState() {
		repeatGrids.pop();
		repeatShapeStack.pop();
	}

	/**
	 * Part key seen on the previous switchPartState call, null before the first. The saved part
	 * states hold 8 values in a fixed order, which the restore code reads back by index 0 to 7.
	 */
	private Object lastKey = null;
	//每个子报表分块的布局状态，以分块的key为索引
	private Hashtable partStates = null;
	/**
	 * Grids repeated per group level. resetPartState gives the bottom level an empty grid, so peek
	 * always returns a grid and mergeGrids treats it as empty.
	 */
	private Stack repeatGrids;
	private Stack repeatShapeStack;
	private Vector headerShapes = new Vector(2);
	/**
	 * Set by a group child with flag 1. Cleared when a group footer pops the top level.
	 */
	private boolean groupPending = true;
	/**
	 * Grid of page headers marked RepeatInDetailPanel, overlaid on every detail panel.
	 */
	private Object[][] headerGrid = null;
	/**
	 * Grid of a section marked MergeToNextPanel, waiting to be overlaid on a following section.
	 */
	private Object[][] mergedGrid = null;
	/**
	 * True while a chain of group footers is being merged into mergedGrid.
	 */
	private boolean mergingPanels = false;
	private boolean[][] blankFlags = null;

	//切换到当前子报表分块的布局状态，并保存上一个分块的状态
	private void switchPartState(DSSubReport report) {
		// When the key changes, the current state is saved under the old key, then the new key's
		// saved state is restored or a fresh one started. The very first call only resets.
		// resetPartState rebuilds the stacks and groupPending only; headerGrid, mergedGrid,
		// blankFlags, mergingPanels and headerShapes keep their current values.
		Object key = excelCache.getKey(report, pageNum);
		if (lastKey != null) {
			if (!key.equals(lastKey)) {
				if (partStates == null) {
					partStates = new Hashtable(2);
				}
				ArrayList state = new ArrayList(6);
				state.add(headerGrid);
				state.add(mergedGrid);
				state.add(blankFlags);
				if (mergingPanels) {
					state.add(Boolean.TRUE);
				} else {
					state.add(Boolean.FALSE);
				}
				state.add(repeatGrids);
				state.add(repeatShapeStack);
				state.add(headerShapes);
				if (groupPending) {
					state.add(Boolean.TRUE);
				} else {
					state.add(Boolean.FALSE);
				}
				partStates.put(lastKey, state);
				if (partStates.containsKey(key)) {
					ArrayList saved = (ArrayList) partStates.get(key);
					headerGrid = (Object[][]) saved.get(0);
					mergedGrid = (Object[][]) saved.get(1);
					blankFlags = (boolean[][]) saved.get(2);
					mergingPanels = (Boolean) saved.get(3);
					repeatGrids = (Stack) saved.get(4);
					repeatShapeStack = (Stack) saved.get(5);
					headerShapes = (Vector) saved.get(6);
					groupPending = (Boolean) saved.get(7);
				} else {
					resetPartState();
				}
			}
		} else {
			resetPartState();
		}
		lastKey = key;
	}

	private void resetPartState() {
		// Each stack starts with one empty base level, so peek and pop in layoutSubReportParts
		// always find an entry.
		repeatGrids = new Stack();
		repeatGrids.push(new Object[0][]);
		repeatShapeStack = new Stack();
		repeatShapeStack.push(new Vector());
		groupPending = false;
	}

	//horizontal为true时去掉全空的列，否则去掉全空的行
	private Object[][] removeBlankLines(Object[][] grid, boolean horizontal) {
		// Returns the same array when nothing is removed. In horizontal mode, a column counts as
		// used if any row has a value there, and rows too short to reach that column count as
		// empty. In a 2×3 grid whose middle column is empty, the result is 2×2. In vertical mode,
		// rows with no value are dropped and the kept rows are copied.
		Object[][] result;
		if (horizontal) {
			int maxCols = -1;
			int rows = grid.length;
			for (int i = 0; i < rows; i++) {
				if (maxCols < grid[i].length) {
					maxCols = grid[i].length;
				}
			}
			boolean[] used = new boolean[maxCols];
			int usedCount = 0;
			for (int c = 0; c < maxCols; c++) {
				for (int r = 0; r < rows; r++) {
					try {
						if (grid[r][c] != null) {
							used[c] = true;
							usedCount++;
							break;
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
			if (usedCount != maxCols) {
				result = new Object[rows][usedCount];
				int target = 0;
				for (int c = 0; c < maxCols; c++) {
					if (used[c]) {
						for (int r = 0; r < rows; r++) {
							result[r][target] = grid[r][c];
						}
						target++;
					}
				}
			} else {
				result = grid;
			}
		} else {
			int rows = grid.length;
			boolean[] used = new boolean[rows];
			int usedCount = 0;
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < grid[r].length; c++) {
					if (grid[r][c] != null) {
						used[r] = true;
						usedCount++;
						break;
					}
				}
			}
			if (usedCount != rows) {
				result = new Object[usedCount][];
				int target = 0;
				for (int r = 0; r < rows; r++) {
					if (used[r]) {
						int rowLength = grid[r].length;
						result[target] = new Object[rowLength];
						System.arraycopy(grid[r], 0, result[target], 0, rowLength);
						target++;
					}
				}
			} else {
				result = grid;
			}
		}
		return result;
	}

	/**
	 * Horizontal placement adds columns and keeps the taller row count. Vertical placement adds
	 * rows and keeps the wider column count. Adding 3×2 to 4×5 vertically gives 7×5.
	 */
	private void appendInfo(OutInfo info, OutInfo added, boolean horizontal) {
		if (horizontal) {
			info.setCol(info.getCol() + added.getCol());
			if (info.getRow() < added.getRow()) {
				info.setRow(added.getRow());
			}
		} else {
			info.setRow(info.getRow() + added.getRow());
			if (info.getCol() < added.getCol()) {
				info.setCol(added.getCol());
			}
		}
	}

	//将second叠加到first上，combine为true时重叠的Field合并成一个单元格
	private Object[][] mergeGrids(Object[][] first, Object[][] second, boolean combine) {
		// An empty or null side returns the other side as it is, without a copy. Otherwise the
		// result is as large as the larger of each dimension, with column counts taken from row 0
		// of each grid. Rows that exist only in second are copied from second.
		if (first == null || first.length == 0) {
			return second;
		}
		if (second == null || second.length == 0) {
			return first;
		}
		int rows = first.length;
		int firstRows = rows;
		int secondRows = second.length;
		int cols = first[0].length;
		int firstCols = cols;
		int secondCols = second[0].length;
		if (rows < secondRows) {
			rows = secondRows;
		}
		if (cols < secondCols) {
			cols = secondCols;
		}
		Object[][] result = new Object[rows][cols];
		for (int r = 0; r < rows; r++) {
			if (r < firstRows) {
				System.arraycopy(first[r], 0, result[r], 0, firstCols);
				if (r < secondRows) {
					for (int c = 0; c < secondCols; c++) {
						Object added = second[r][c];
						if (added != null) {
							// With combine off, any value from second replaces the cell. With
							// combine on, a field laid over a field with different text (compared
							// ignoring case) becomes a fixed FieldContainer. For example, "Total"
							// under "Name" gives "Total Name" with the two widths summed. Equal
							// text keeps the existing field.
							if (combine) {
								Object existing = result[r][c];
								if (existing != null) {
									if (added instanceof DSField) {
										DSField field = (DSField) added;
										if (existing instanceof DSField) {
											if (!field.toString().equalsIgnoreCase(existing.toString())) {
												FieldContainer container = new FieldContainer((DSField) existing,
														field.toString(), getIntPropertyByName(field, "Width"));
												result[r][c] = container;
												if (JRLog.isAd()) {
													JRLog.print("The object(" + field.toString()
															+ ") has been merged to the object(" + existing.toString()
															+ ")");
												}
											}
										} else if (existing instanceof FieldContainer) {
											FieldContainer container = (FieldContainer) existing;
											if (JRLog.isAd()) {
												JRLog.print("The object(" + field.toString()
														+ ") has been merged to the object("
														+ container.getString() + ")");
											}
											container.addValue(field.toString(),
													getIntPropertyByName(field, "Width"));
											result[r][c] = container;
										} else {
											result[r][c] = field;
										}
									} else if (added instanceof FieldContainer) {
										FieldContainer container = (FieldContainer) added;
										if (existing instanceof DSField) {
											FieldContainer merged = new FieldContainer((DSField) existing,
													container.getString(), container.getWidth());
											result[r][c] = merged;
											if (JRLog.isAd()) {
												JRLog.print("The object(" + container.getString()
														+ ") has been merged to the object(" + existing.toString()
														+ ")");
											}
										} else if (existing instanceof FieldContainer) {
											FieldContainer merged = (FieldContainer) existing;
											merged.addValue(container.getString(), container.getWidth());
											result[r][c] = merged;
										} else {
											result[r][c] = added;
										}
									}
								} else {
									result[r][c] = added;
								}
							} else {
								result[r][c] = added;
							}
						}
					}
				}
			} else {
				System.arraycopy(second[r], 0, result[r], 0, secondCols);
			}
		}
		return result;
	}

	/**
	 * Adds into target itself and returns that same vector, which callers then reassign.
	 */
	private Vector appendAll(Vector target, Vector source) {
		for (int i = 0; i < source.size(); i++) {
			target.add(source.get(i));
		}
		return target;
	}

	/**
	 * In one-header mode only the first part of a cross tab is written. All its parts are
	 * registered into one merged layout, then written part by part, and the merged size is
	 * returned. Later parts return 0×0. Otherwise the single cross tab is registered and written
	 * alone.
	 */
	private OutInfo layoutCrossTab(DSCrossTab crossTab, ExcelWorkSheet sheet,
			int rowPos, int colPos) throws JRStopEngineException,
			DocumentException, IOException {

		OutInfo info = new OutInfo();
		if (isOneHeaderFooter) {
			if (crossTab.isFirstPart()) {
				Offset offset = new Offset(0, 0);
				MergedCrossTab merged = new MergedCrossTab();
				PageRowColInfo rowInfo = new PageRowColInfo(1152, false);
				PageRowColInfo colInfo = new PageRowColInfo(3800, false);
				merged.setRowInfo(rowInfo, (byte) -1);
				merged.setColInfo(colInfo);
				//先注册所有分块，再逐块写出
				DrawingCrosstab drawing = DrawingCrosstab.getInstance(crossTab, excelCache, (byte) 0, offset);
				while (drawing.hasMorePart()) {
					registerPartCrosstab(drawing.nextPart(), offset, merged);
				}
				merged.addFinished();
				Offset writeOffset = new Offset(0, 0);
				DrawingCrosstab writing = DrawingCrosstab.getInstance(crossTab, excelCache, (byte) 0, writeOffset);
				if (crossTabNum == 1) {
					DSCTField firstBodyField = writing.getFirstBodyField();
					if (firstBodyField != null) {
						merged.setCurOffset(new Offset(writeOffset, crossTab.getX(), crossTab.getY()));
						SizeInfo dimension = merged.getDimension(firstBodyField);
						int firstCol = dimension.getColIndex();
						int firstRow = dimension.getRowIndx() + rowPos;
						int firstColPos = firstCol + colPos;
					}
				}
				while (writing.hasMorePart()) {
					writePartCrosstab(sheet, writing.nextPart(), writeOffset, merged, rowPos, colPos);
				}
				info.setCol(merged.getColNumber());
				info.setRow(merged.getRowNumber());
				merged.clear();
			}
		} else {
			Offset offset = new Offset(0, 0);
			PageRowColInfo rowInfo = new PageRowColInfo(1152, false);
			PageRowColInfo colInfo = new PageRowColInfo(3800, false);
			NormalCrossTab normal = new NormalCrossTab();
			normal.setRowInfo(rowInfo, (byte) -1);
			normal.setColInfo(colInfo);
			registerPartCrosstab(crossTab, offset, normal);
			normal.addFinished();
			writePartCrosstab(sheet, crossTab, new Offset(0, 0), normal, rowPos, colPos);
			info.setCol(normal.getColNumber());
			info.setRow(normal.getRowNumber());
			normal.clear();
		}
		return info;
	}

	/**
	 * Places the control's children into a grid by their y and height and their x and width, then
	 * writes that grid. Two children mapped to the same cell leave only the later one.
	 */
	private OutInfo layoutNavigate(DSNavigateControl navigate,
			ExcelWorkSheet sheet, int rowPos, int colPos)
			throws JRStopEngineException, DocumentException, IOException {

		List children = navigate.getChildren();
		OutInfo info = new OutInfo();
		if (children.size() == 0) {
			return info;
		}
		RowLayout rowLayout = new PageRowColInfo(1152, false);
		ColLayout colLayout = new PageRowColInfo(3800, false);
		for (int i = 0; i < children.size(); i++) {
			JRVisiableResult child = (JRVisiableResult) children.get(i);
			rowLayout.addSimpleObj(child.getY(), child.getHeight());
			colLayout.addSimpleObj(child.getX(), child.getWidth());
		}
		Object[][] cells = new Object[rowLayout.getRowNum()][colLayout.getColNum()];
		for (int i = 0; i < children.size(); i++) {
			JRVisiableResult child = (JRVisiableResult) children.get(i);
			cells[rowLayout.getSimpleObjRowIndx(child.getY(), child.getHeight())][colLayout
					.getSimpleObjColIndx(child.getX(), child.getWidth())] = child;
		}
		return layoutRows(cells, sheet, rowPos, colPos, false, true);
	}

	/**
	 * Renders the map to an image and anchors it over the rows and columns computeSpan derives.
	 * Without an image nothing is written and the span is 0×0.
	 */
	private OutInfo layoutMap( DSMap map, ExcelWorkSheet sheet, int rowPos, int colPos )
			throws JRStopEngineException, DocumentException
	{
		OutInfo info = new OutInfo();

		JReportMap mapBean = new JReportMap();
		Image img = mapBean.getMapImage( map );
		if( img != null )
		{
			//计算该图片需要多少RowNumber和ColumnNumber
			int[] rowCol = computeSpan( img, rowPos, colPos );
			int endrow = rowPos + rowCol[0];
			int endcol = colPos + rowCol[1];

			LocInfo loc = factory.createLocInfo( colPos, rowPos, endcol, endrow );
			addImageToSheet( sheet, img, loc, getLinkInfo( map ) );

			info.setRow( rowCol[0] );
			info.setCol( rowCol[1] );
		}
		return info;
	}

	/**
	 * Same image path as layoutMap for this map type.
	 */
	private OutInfo layoutGoogleMap( DSGMap dGoogleMap, ExcelWorkSheet sheet, int rowPos, int colPos )
			throws JRStopEngineException, DocumentException
	{
		OutInfo info = new OutInfo();

		JReportGoogleMap googleMapBean = new JReportGoogleMap();
		Image img = googleMapBean.getMapImage( dGoogleMap );

		if( img != null )
		{
			//计算该图片需要多少RowNumber和ColumnNumber
			int[] rowCol = computeSpan( img, rowPos, colPos );
			int endrow = rowPos + rowCol[0];

			int endcol = colPos + rowCol[1];

			LocInfo loc = factory.createLocInfo( colPos, rowPos, endcol, endrow );
			addImageToSheet( sheet, img, loc, getLinkInfo( dGoogleMap ) );

			info.setRow( rowCol[0] );
			info.setCol( rowCol[1] );

		}
		return info;
	}

	/**
	 * Same image path as layoutMap for this map type.
	 */
	private OutInfo layoutGeoMap( DSGeoMap o, ExcelWorkSheet sheet, int rowPos, int colPos )
			throws JRStopEngineException, DocumentException
	{
		OutInfo info = new OutInfo();

		JReportGoMap googleMapBean = new JReportGoMap();
		Image img = googleMapBean.getMapImage( o );

		if( img != null )
		{
			//计算该图片需要多少RowNumber和ColumnNumber
			int[] rowCol = computeSpan( img, rowPos, colPos );
			int endrow = rowPos + rowCol[0];
			int endcol = colPos + rowCol[1];

			LocInfo loc = factory.createLocInfo( colPos, rowPos, endcol, endrow );
			addImageToSheet( sheet, img, loc, getLinkInfo( o ) );

			info.setRow( rowCol[0] );
			info.setCol( rowCol[1] );
		}

		return info;
	}

	/**
	 * Returns {rows, columns}, each at least 1. The image width in pixels is reduced by the width
	 * of each sheet column from colPos until it is covered or colWidths runs out, counting those
	 * columns. Any width left over adds columns at 5060 units each, and the height gives rows at
	 * 1350 units each. A 100-pixel image over a column of 64 becomes 100 − 339 < 0, so it takes 1
	 * column.
	 */
	private int[] computeSpan( Image img, int rowPos, int colPos )
	{
		//计算该图片需要多少RowNumber和ColumnNumber
		int width = img.getWidth( null );

		//图片宽度所覆盖的已有列数
		int tmp = 0;

		if( colWidths != null )
		{
			do
			{
				if( colPos >= colWidths. length )
				{
					break;
				}
				width = ( int ) ( width - toColumnWidth( colWidths[colPos] ) );
				colPos++;
				tmp++;
			}
			while( width > 0 );
		}

		int unitWidth = toUnit( width > 0 ? width : 0 );
		int height = toUnit( img.getHeight( null ) );

		int column = unitWidth / 5060 + tmp;
		int row = height / 1350;

		if( column == 0 )
		{
			column = 1;
		}

		if( row == 0 )
		{
			row = 1;
		}
		return new int[]
		{
			row, column
		};
	}

	//将象素转成公制单位
	private int toUnit( int pixel )
	{
		return Unit.convertPixelToUnit( pixel, 72 );
	}

	/**
	 * Sheet row mapped to the largest height recorded for it.
	 */
	private Hashtable sizeByColumn = new Hashtable();

	//记录每一行需要的最大高度
	private void recordMaxHeight( int rowPos, short i )
	{
		// Keeps only the larger height when a row is recorded more than once.
		Integer poes = Integer.valueOf( rowPos );
		if( this.sizeByColumn.containsKey( poes ) )
		{
			Integer save = ( Integer ) sizeByColumn.get( poes );
			if( save.shortValue() < i )
			{
				Integer height = Integer.valueOf( i );
				sizeByColumn.put( poes, height );
			}
		}
		else
		{
			Integer height = Integer.valueOf( i );
			sizeByColumn.put( poes, height );
		}

	}

	/**
	 * Writes a text segment as one cell with its foreground and background colours.
	 */
	private void layoutText( DSParagraphText textResult, ExcelWorkSheet sheet,
			int rowPos, int colPos ) throws JRStopEngineException,
			DocumentException
	{
		Color[] clrs = this.textColors( textResult );
		Column column = new Column( colPos, textResult.getText(), clrs,
				textResult, locale, null, true, this.excelCache );
		ExcelCell obj = ( ExcelCell ) column.getField( rowPos, factory );
		this.addCellToSheet( sheet, obj );
	}

	/**
	 * A single child is written directly, unless it is text that is null or a lone whitespace
	 * character. A picture that reports 1×1 instead takes its own ColumnNumber and RowNumber, at
	 * least 1. With several children, and asNotOneObject true, adjacent texts and text fields
	 * merge into one rich text cell. Non-text fields and pictures get their own cells, and
	 * children with position 2 go to their own indices. Otherwise every exported child is merged
	 * into one rich text cell and the span is 1×1.
	 */
	private OutInfo layoutParagraph( DSParagraph paragraph, ExcelWorkSheet sheet, int rowPos, int colPos )
			throws JRStopEngineException, DocumentException, IOException
	{
		List children = paragraph.getChildren();
		OutInfo info = new OutInfo();

		int size = children.size();

		if( children.size() == 0 )
		{
			return info;
		}

		if( size == 1 )
		{
			JRVisiableResult result = ( JRVisiableResult ) children.get( 0 );
			boolean isRun = true;
			if( result instanceof DSParagraphText )
			{
				String text = ( ( DSParagraphText ) result ).getText();
				if( text == null || ( text. length() < 2 && text. trim(). length() == 0 ) )
				{
					isRun = false;
				}
			}

			if( isRun )
			{
				info = layoutObject( result, sheet, rowPos, colPos, false, true );
				if( info. getCol() == 1 && info. getRow() == 1 )
				{
					if( result instanceof DSPicture )
					{
						DSPicture pm = ( DSPicture ) result;

						int col = this.columnNumber( pm );
						col = col <= 0 ? 1 : col;
						info. setCol( col );

						int row = this.rowNumber( pm );
						row = row <= 0 ? 1 : row;
						info. setRow( row );
					}
				}
			}
			return info;
		}

		JRObjectResult result = null;

		if( asNotOneObject( paragraph ) == true )
		{
			PargarphValue value = null;
			List values = new ArrayList();
			List positions = new ArrayList();
			for( int i = 0; i < size; i++ )
			{
				result = ( JRObjectResult ) children.get( i );
				if( isExport( result ) == false )
				{
					continue;
				}

				if( result instanceof DSParagraphText )
				{
					DSParagraphText paragraphText = ( DSParagraphText ) result;

					String text = paragraphText.getText();
					if( text == null || text. length() == 0 )
					{
						continue;
					}

					if( value == null )
					{
						value = new PargarphValue( paragraphText.getX(),
								paragraphText.getY(), paragraphText.getWidth(),
								paragraphText.getHeight(), paragraphText, false );
						values.add( value );
					}
					else
					{
						value.addObject( paragraphText );
					}
				}
				else if( result instanceof DSField )
				{
					DSField f = ( DSField ) result;
					// A positioned field breaks the current run, so the next text starts a new
					// rich text cell.
					if( CCUtil.getIntPropertyByName( f, "position" ) == 2 )
					{
						int tmpR = rowIndex( f );
						int tmpC = columnIndex( f );
						positions
								.add( new PargarphValuePositionOb( tmpR, tmpC,
										-1, -1, f, false ) );
						value = null;
					}
					else if( isTextField( f ) )
					{
						String fieldText = f.toString();

						if( fieldText == null || fieldText. length() == 0 )
							continue;

						if( value == null )
						{
							value = new PargarphValue( f.getX(), f.getY(), f
									.getWidth(), f.getHeight(), f, false );
							values.add( value );
						}
						else
						{
							value.addObject( f );
						}
					}
					else
					{
						values.add( new PargarphValue( f.getX(), f.getY(), f
								.getWidth(), f.getHeight(), f, true ) );
						value = null;
					}
				}
				else
				{
					value = null;
					int oType = result. getObjectType();
					if( CCUtil.getIntPropertyByName( result, "position" ) == 2 )
					{
						int tmpR = -1;
						int tmpC = -1;
						int row = -1;
						int col = -1;

						if( oType == DSTemplatible.PICTURE )
						{
							DSPicture picture = ( DSPicture ) result;

							tmpR = rowIndex( picture );
							tmpC = columnIndex( picture );
							row = rowNumber( picture );
							col = columnNumber( picture );

							positions.add( new PargarphValuePositionOb( tmpR,
									tmpC, row, col, ( JRVisiableResult ) result,
									true ) );
						}
					}
					else if( oType == DSTemplatible.PICTURE )
					{
						DSPicture picture = ( DSPicture ) result;
						values.add( new PargarphValue( picture.getX(), picture
								.getY(), picture.getWidth(), picture
								.getHeight(), picture, true ) );
						value = null;
					}
				}
			}

			Object[][] objs = null;
			int cols = values.size();
			if( cols != 0 )
			{
				int rowes = 1;
				objs = new Object[rowes][cols];

				//按x坐标从左至右排列
				List overLabels = new ArrayList();
				// Insertion sort of the runs by x into row 0, where equal x goes after the runs
				// already there.
				for( int i = 0; i < cols; i++ )
				{
					PargarphValue ov = ( PargarphValue ) values.get( i );
					int w = ov. x;
					int ss = 0;
					int tempOver = overLabels.size();

					for( ; ss < tempOver; ss++ )
					{
						PargarphValue ov1 = ( PargarphValue ) overLabels.get( ss );
						int oW = ov1. x;
						if( w < oW )
						{
							break;
						}
					}
					overLabels.add( ss, ov );
				}

				for( int i = 0; i < cols; i++ )
				{
					objs[0][i] = overLabels.get( i );
				}
			}

			// The grid grows to cover every positioned child's row and column plus its span, or
			// plus 1 when there is no span. Row 0 keeps the runs. With 3 runs and a field at row
			// 1, column 4, the grid is 2×5. A positioned child on an occupied cell replaces it.
			int cachePos = positions.size();
			if( cachePos != 0 )
			{
				int rows = 1;
				int col = objs != null ? objs[0]. length : 1;

				for( int i = 0; i < cachePos; i++ )
				{
					PargarphValuePositionOb ob = ( PargarphValuePositionOb ) positions.get( i );
					if( ob. row > -1 )
					{
						if( ob. rowSpan > 0 )
						{
							if( ob. row + ob. rowSpan > rows )
							{
								rows = ob. row + ob. rowSpan;
							}
						}
						else if( ob. row + 1 > rows )
						{
							rows = ob. row + 1;
						}
					}
					if( ob. col > -1 )
					{
						int lastCol = ob. colSpan > 0 ? ob. col + ob. colSpan : ob. col + 1;
						if( lastCol > col )
						{
							col = lastCol;
						}
					}
				}

				if( objs != null )
				{
					Object[][] tmp = new Object[rows][col];
					System.arraycopy( objs[0], 0, tmp[0], 0, objs[0]. length );

					for( int i = 0; i < cachePos; i++ )
					{
						PargarphValuePositionOb ob = ( PargarphValuePositionOb ) positions.get( i );
						if( ob. row > -1 && ob. col > -1 )
							tmp[ob. row][ob. col] = ob;
					}
					objs = tmp;
				}
				else
				{
					objs = new Object[rows][col];

					for( int i = 0; i < cachePos; i++ )
					{
						PargarphValuePositionOb ob = ( PargarphValuePositionOb ) positions.get( i );
						if( ob. row > -1 && ob. col > -1 )
							objs[ob. row][ob. col] = ob;
					}
				}
			}

			if( objs != null )
			{
				info = this.layoutRows( objs, sheet, rowPos, colPos, false, true );
			}
		}
		else
		{
			info. setCol( 1 );
			info. setRow( 1 );
			PargarphValue value = null;
			for( int i = 0; i < size; i++ )
			{
				result = ( JRObjectResult ) children.get( i );
				if( isExport( result ) == false )
				{
					continue;
				}
				if( value == null )
				{
					value = new PargarphValue( 0, 0, 0, 0, ( JRVisiableResult ) result, false );
				}
				else
					value.addObject( ( JRVisiableResult ) result );
			}
			if( value != null )
			{
				this.layoutValue( value, sheet, rowPos, colPos );
			}
		}
		return info;
	}

	/**
	 * Writes the render value as one cell, in black on the Background property colour. A list
	 * render passes true to the Column. A null value writes nothing, but the span is still 1×1.
	 */
	private OutInfo layoutMultiValue(DSMultiValueContainer multiValue,
			ExcelWorkSheet sheet, int rowPos, int colPos)
			throws JRStopEngineException, DocumentException {

		OutInfo res = new OutInfo();
		res.setCol(1);
		res.setRow(1);

		Render r = multiValue.getRender();
		Color[] clrs = new Color[3];
		String value = getRenderValue(r, null);
		if (value != null) {
			Color backColor = getColorPropertyByName(multiValue, "Background");
			clrs[0] = Color.black;
			clrs[1] = backColor;

			Column column = null;
			if (r instanceof RenderList) {
				column = new Column(colPos, value, clrs, multiValue, commu,
						curCom, true, imageEngine, true, this.excelCache);
			} else {
				column = new Column(colPos, value, clrs, multiValue, commu,
						curCom, false, imageEngine, true, this.excelCache);
			}

			Object curCell = column.getField(rowPos, factory);
			if (curCell instanceof ExcelCell) {
				this.addCellToSheet(sheet, (ExcelCell) curCell);
			} else if (JRLog.isAd()) {
				JRLog.print("Produce the multivalue container value error");
			}
		}

		return res;
	}

	private OutInfo layoutTable(DSTableObject table, ExcelWorkSheet sheet,
			int rowPos, int colPos) throws JRStopEngineException,
			DocumentException, IOException {

		// The table layout helper is created on first use and reused. Each table is registered,
		// then converted to a cell grid that starts at this row and column. The grid is written
		// with the image flag off, so long text in it is not split by addField.
		ExcelInfo info = new ExcelInfo();
		info. setOjectRowIndex( rowPos );
		info. setObjectColIndex( colPos );
		info. setCurrentRow( 0 );
		info. setCurSheet( this.getCurrentSheetNum(), sheet. getSheetName() );

		if( tableLayout == null )
		{
			tableLayout = ExportLayoutFactory.getInstance( this.excelFormular,
					excelParameter.isExportShape(), this.excelCache );
		}

		tableLayout. register( table );
		Object[][] cells = tableLayout. getTableObject( table, info );

		return layoutRows( cells, sheet, rowPos, colPos, false, false );
	}

	//对处于数组交叉点的多个对象按y坐标分行、按x坐标排序后重新布局
	private OutInfo layoutGroupedObjects(Vector objects, ExcelWorkSheet sheet,
			int rowPos, int colPos, boolean hasSummary)
			throws JRStopEngineException, DocumentException, IOException {

		// The objects share one grid cell. They are grouped into rows by their y in pixels: a y
		// within 2 pixels of an existing row key joins that row. Within a row, an object goes
		// before the first one whose x is not smaller than its own. Rows are then ordered by key.
		// Objects at y 100, 101 and 130 give two rows. The result is written with the image flag
		// off.
		Hashtable temps = new Hashtable(objects.size());
		//按列重新安排Vector
		int offset = 2;
		for (int i = 0; i < objects.size(); i++) {
			JRObjectResult tmp = (JRObjectResult) objects.get(i);
			int[] position = getPosition(tmp);
			//从units转化成pixels，减小误差
			int x = Unit.convertUnitToPixel(position[0]);
			int y = Unit.convertUnitToPixel(position[1]);

			String key = String.valueOf(y);
			boolean hasAdd = false;
			if (temps.containsKey(key)) {
				Vector vector = (Vector) temps.get(key);
				int ll = 0;
				for (int index = 0, max = vector.size(); index < max; index++) {
					int[] size = getPosition(((JRObjectResult) vector
							.get(index)));
					if (x <= Unit.convertUnitToPixel(size[0])) {
						ll = index;
						vector.insertElementAt(tmp, ll);
						hasAdd = true;
						break;
					}
				}
				if (!hasAdd) {
					vector.add(tmp);
					hasAdd = true;
				}
			} else {
				//判断一定范围内是否有相同的key
				Enumeration em = temps.keys();
				while (em.hasMoreElements()) {
					String item = (String) em.nextElement();
					int act = Integer.parseInt(item);
					if (act >= y - offset && act <= y + offset) {
						Vector vector = (Vector) temps.get(item);
						int ll = 0;
						for (int index = 0; index < vector.size(); index++) {
							int[] size = getPosition(((JRObjectResult) vector
									.get(index)));
							if (x <= Unit.convertUnitToPixel(size[0])) {
								ll = index;
								vector.insertElementAt(tmp, ll);
								hasAdd = true;
								break;
							}
						}
						if (!hasAdd) {
							vector.add(tmp);
							hasAdd = true;
						}

						break;
					}
				}
				if (!hasAdd) {
					Vector vector = new Vector();
					vector.add(tmp);
					temps.put(key, vector);
				}
			}
		}

		int rowCounter = temps.size();

		Enumeration keys = temps.keys();

		Vector columnObjects = new Vector(rowCounter);
		Vector columnIndexs = new Vector(rowCounter);
		int cellCounter = 0;
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			int indexY = Integer.parseInt(key);
			boolean hasAdd = false;
			Vector vector = (Vector) temps.get(key);
			if (cellCounter < vector.size()) {
				cellCounter = vector.size();
			}
			for (int i = 0; i < columnObjects.size(); i++) {
				int tmp = Integer.parseInt((String) columnIndexs.get(i));
				if (indexY < tmp) {
					columnObjects.insertElementAt(vector, i);
					columnIndexs.insertElementAt(key, i);
					hasAdd = true;
					break;
				}
			}
			if (!hasAdd) {
				columnObjects.add(vector);
				columnIndexs.add(key);
				hasAdd = true;
			}
		}
		temps.clear();
		temps = null;
		columnIndexs.clear();
		columnIndexs = null;
		Object[][] cells = new Object[rowCounter][cellCounter];
		for (int i = 0; i < rowCounter; i++) {
			Vector vector = (Vector) columnObjects.get(i);
			for (int j = 0; j < vector.size(); j++) {
				cells[i][j] = vector.get(j);
			}
		}

		return layoutRows(cells, sheet, rowPos, colPos, hasSummary, false);
	}

	/**
	 * Returns {x, y} for containers, pictures and fields whose startLine is 0. Continuation pieces
	 * and other objects get {0, 0} and a log message.
	 */
	private int[] getPosition(JRObjectResult tmp) {

		int[] res =
		{ 0, 0 };
		int type = tmp.getObjectType();

		if (tmp instanceof DSContainer) {
			DSContainer obj = (DSContainer) tmp;
			res[0] = obj.getX();
			res[1] = obj.getY();
		} else if (tmp instanceof DSPicture) {
			DSPicture pic = (DSPicture) tmp;
			res[0] = pic.getX();
			res[1] = pic.getY();
		} else if (tmp instanceof DSField && ((DSField) tmp).getStartLine() == 0) {
			DSField field = (DSField) tmp;
			res[0] = field.getX();
			res[1] = field.getY();
		} else {
			if (JRLog.isAd()) {
				JRLog.print("Can not handle this object(" + tmp
						+ ")its type is(" + type + ")");
			}
		}

		return res;
	}

	/**
	 * Writes the wrapped child through layoutObject.
	 */
	private OutInfo layoutPositionOb(PargarphValuePositionOb ob,
			ExcelWorkSheet sheet, int rowPos, int colPos)
			throws JRStopEngineException, DocumentException, IOException {

		return this.layoutObject((JRObjectResult) ob.field, sheet, rowPos,
				colPos, false, true);
	}

	/**
	 * An image run is written through layoutObject for its only piece. A text run becomes one rich
	 * text cell in which each piece keeps its own font, and it always spans 1×1.
	 */
	private OutInfo layoutValue(PargarphValue ov, ExcelWorkSheet sheet,
			int rowPos, int colPos) throws JRStopEngineException,
			DocumentException, IOException {

		OutInfo pageInfo = new OutInfo();
		List results = ov.getFields();

		if (ov.isImage()) {
			pageInfo = layoutObject((JRVisiableResult) results.get(0), sheet,
					rowPos, colPos, false, true);
		} else {
			pageInfo.setCol(1);
			pageInfo.setRow(1);

			RichTextLabelCell richLabel = factory.createRichLabelCell(rowPos,
					colPos);

			for (int i = 0; i < results.size(); i++) {
				JRVisiableResult result = (JRVisiableResult) results.get(i);
				if (result instanceof DSParagraphText) {
					DSParagraphText text = (DSParagraphText) result;
					ExcelFont font = this.excelCache.getExcelFont(text);
					richLabel.addValue(text.getText(), font);
				} else {
					DSField field = (DSField) result;
					ExcelFont font = this.excelCache.getExcelFont(field);
					richLabel.addValue(field.toString(), font);
				}
			}
			this.addCellToSheet(sheet, richLabel);
		}

		return pageInfo;
	}

	/**
	 * Writes the joined text as one cell. The merge info gives the format field and combined
	 * width, and the colours come from that same field.
	 */
	private OutInfo layoutMerged(FieldContainer vector, ExcelWorkSheet sheet,
			int rowPos, int colPos) throws JRStopEngineException,
			DocumentException {

		MergeFieldInfor mFieldInfor = vector.getMergeInfor();
		Color[] clrs = this.excelCache.getFieldColor(mFieldInfor.getField());
		Column column = new Column(colPos, vector.getString(), clrs,
				mFieldInfor, commu, curCom, this.imageEngine, true,
				this.excelCache);
		Object curCell = column.getField(rowPos, factory);
		this.addCellToSheet(sheet, (ExcelCell) curCell);

		OutInfo pageInfo = new OutInfo();
		pageInfo.setCol(1);
		pageInfo.setRow(1);

		return pageInfo;
	}

	//全局性的初始化Worksheet
	private void prepareSheet() throws DocumentException
	{
		// Creates a sheet only when none is open and applies the header column widths to it.
		// richLabelCreated is true when at least one width was applied.
		if( worksheet == null )
		{
			this.initialNewSheet();
			richLabelCreated = setColumnWidths( worksheet, colWidths );
		}
	}

	/**
	 * Writes the held footers one below another from currentSheetRow, advancing it, then empties
	 * the list.
	 */
	private void flushPageFooters() throws JRStopEngineException,
			DocumentException, IOException {

		for (int i = 0; i < pageFooter.size(); i++) {
			OutInfo res1 = layoutContainer((DSSection) pageFooter.get(i),
					worksheet, currentSheetRow, 0, false);
			currentSheetRow += res1.getRow();
		}
		pageFooter.clear();
	}

	private boolean richLabelCreated = false;

	private boolean isPjfCommunicator = false;

	/**
	 * Loaded by class name on the first loadColumnedTool call. It stays null for a PJF
	 * communicator or when loading fails, and both callers check for null.
	 */
	private ExportColumnedTool columnedRptTool = null;

	private int[] colWidths;

	//存放每一个section的左上角行、列坐标位置
	private Hashtable rowPositions;

	private ExcelTable tableLayout;

	/**
	 * Returns a grid sized by the largest row and column index of the exported children, or null
	 * when none is placeable. Charts and pictures extend the size to their far corner. Each object
	 * is stored at its own index. Sections and block containers with no children are skipped.
	 */
	private Object[][] buildGrid(DSContainer container, byte cellType) {
		Object[][] grid = null;
		List children = container.getChildren();

		if (children.size() > 0) {
			int gridSizeX = -1;
			int gridSizeY = -1;
			int tempRow = -1;
			int tempCol = -1;
			//按行列顺序排列的section及容器
			Vector fillSections = new Vector(5);

			Hashtable sectionTemp = new Hashtable(5);
			Vector objectSet = new Vector();
			for (int i = 0; i < children.size(); i++) {
				JRObjectResult obj = (JRObjectResult) children.get(i);
				obj = getRealObject(obj);
				int oType = obj.getObjectType();
				boolean valid = true;
				if (isExport(obj)) {
					if (obj instanceof DSContainer) {
						if (obj instanceof DSSection) {
							tempRow = rowIndex(obj);
							tempCol = columnIndex(obj);

							if (tempRow < 0 || tempCol < 0) {
								if (JRLog.isError(JRLog.E)) {
									JRLog.error(JRLog.E, 2402309, oType + "");
									JRLog.error(JRLog.E, 2402310, (tempRow + 1)
											+ " * " + (tempCol + 1));
								}
								//索引非法时停止处理该容器余下的对象
								break;
							}

							DSSection section = (DSSection) obj;
							List secChildren = section.getChildren();
							// Sections with no children are skipped and take no cell.
							if (secChildren.size() == 0) {
								continue;
							}

							int t = 0;
							for (; t < fillSections.size(); t++) {
								JRObjectResult tmpSec = (JRObjectResult) fillSections
										.elementAt(t);
								int tuX = rowIndex(tmpSec);
								int tvY = columnIndex(tmpSec);

								if (tempRow < tuX
										|| (tuX == tempRow && tempCol < tvY)) {
									break;
								}

							}
							fillSections.insertElementAt(obj, t);
							sectionTemp.put(obj, new int[] { tempRow, tempCol });
						} else if (oType == DSTemplatible.CHARTPLATFORM) {
							tempCol = columnIndex(obj);
							tempRow = rowIndex(obj);

							//图表占据的最右侧列和最下方行
							int tempCSize = columnNumber(obj) - 1;
							if (tempCSize < 0) {
								if (JRLog.isTrace(JRLog.O)) {
									JRLog.trace(JRLog.O, "The ColumnNumber property of chart is ("
											+ (tempCSize + 1)
											+ "), can not export it to Columned format excel.");
								}
								valid = false;
							} else {
								tempCol = tempCol + tempCSize;
							}

							int tempRSize = rowNumber(obj) - 1;
							if (tempRSize < 0) {
								if (JRLog.isTrace(JRLog.O)) {
									JRLog.trace(JRLog.O, "The RowNumber property of chart is ("
											+ (tempRSize + 1)
											+ "), can not export it to Columned format excel.");
								}
								valid = false;
							} else {
								tempRow = tempRow + tempRSize;
							}
						} else {
							boolean asBlock = true;
							switch (oType) {
							case DSTemplatible.SUB_REPORT:
								loadColumnedTool();
								if (columnedRptTool != null) {
									columnedRptTool.setSubCor((DSSubReport) obj);
								}
								break;
							case DSTemplatible.CROSS_TAB:
							case DSTemplatible.COMPFLOAT:
							case DSTemplatible.SECTION_OBJECT:
							case DSTemplatible.TABULAR:
							case DSTemplatible.TABULAR_CELL:
							case DSTemplatible.NEW_TABLE:
							case DSTemplatible.TEXT_BOX:
							case DSTemplatible.MULTI_VALUE_BOX:
								break;
							case DSTemplatible.TEXTOBJECT:
							case DSTemplatible.MAP:
							case DSTemplatible.G_MAP:
								tempRow = rowIndex(obj);
								tempCol = columnIndex(obj);
								asBlock = false;
								break;
							case DSTemplatible.PARAGRAPH: {
								List paragraphChildren = ((DSParagraph) obj).getChildren();
								if (paragraphChildren.size() == 0) {
									continue;
								}
								if (paragraphChildren.size() == 1) {
									JRObjectResult only = (JRObjectResult) paragraphChildren.get(0);
									if (only instanceof DSParagraphText) {
										String text = ((DSParagraphText) only).getText();
										if (text == null
												|| (text.length() < 2 && text.trim().length() == 0)) {
											continue;
										}
									} else if (!excelCache.isExport(only)) {
										continue;
									}
								}
								break;
							}
							default:
								reportUnhandled(obj, "In container " + container
										+ " object");
								asBlock = false;
							}

							if (asBlock) {
								// In one-header mode, only the first part of a cross tab is placed
								// in the grid.
								if (oType == DSTemplatible.CROSS_TAB && isOneHeaderFooter) {
									if (!((DSCrossTab) obj).isFirstPart()) {
										continue;
									}
								}

								tempRow = rowIndex(obj);
								tempCol = columnIndex(obj);
								// 不属于Section的Container当作一个整体来对待
								if (tempRow >= 0 && tempCol >= 0) {
									DSContainer container_ = (DSContainer) obj;
									List tList = container_.getChildren();
									if (tList.size() == 0) {
										continue;
									}

									int t = 0;
									for (; t < fillSections.size(); t++) {
										JRObjectResult tmpSec = (JRObjectResult) fillSections
												.elementAt(t);
										int tuX = rowIndex(tmpSec);
										int tvY = columnIndex(tmpSec);
										if (tempRow < tuX
												|| (tuX == tempRow && tempCol < tvY)) {
											break;
										}
									}
									fillSections.insertElementAt(obj, t);
									sectionTemp.put(obj, new int[] { tempRow,
											tempCol });
								} else {
									if (JRLog.isError(JRLog.E)) {
										JRLog.error(JRLog.E, 2402309, oType + "");
										JRLog.error(JRLog.E, 2402310, (tempRow + 1)
												+ " * " + (tempCol + 1));
									}
									valid = false;
								}
							}
						}
					} else if (obj instanceof DSPicture) {
						tempCol = columnIndex(obj);
						tempRow = rowIndex(obj);

						//图片占据的最右侧列和最下方行
						int tempCSize = columnNumber(obj) - 1;
						if (tempCSize < 0) {
							if (JRLog.isTrace(JRLog.O)) {
								JRLog.trace(JRLog.O, "The ColumnNumber property of picture is ("
										+ (tempCSize + 1)
										+ "), can not export it to Columned format excel.");
							}
							valid = false;
						} else {
							tempCol = tempCol + tempCSize;
						}

						int tempRSize = rowNumber(obj) - 1;
						if (tempRSize < 0) {
							if (JRLog.isTrace(JRLog.O)) {
								JRLog.trace(JRLog.O, "The RowNumber property of picture is ("
										+ (tempRSize + 1)
										+ "), can not export it to Columned format excel.");
							}
							valid = false;
						} else {
							tempRow = tempRow + tempRSize;
						}
					} else if (obj instanceof DSField) {
						// Fields with startLine -1 are not placed.
						if (((DSField) obj).getStartLine() != -1) {
							tempRow = rowIndex(obj);
							tempCol = columnIndex(obj);
						} else {
							valid = false;
						}
					} else if (oType == DSTemplatible.UDO) {
						tempRow = rowIndex(obj);
						tempCol = columnIndex(obj);
					} else {
						// Other objects are placed only when they carry a RowIndex property.
						if (obj.getPropertyByName("RowIndex") != null) {
							tempRow = rowIndex(obj);
							tempCol = columnIndex(obj);
						} else {
							valid = false;
						}
					}

					if (valid) {
						//求最右下角的位置
						if (tempRow > gridSizeX) {
							gridSizeX = tempRow;
						}
						if (tempCol > gridSizeY) {
							gridSizeY = tempCol;
						}
						objectSet.addElement(obj);
					}
				}
			}

			if (gridSizeX >= 0 && gridSizeY >= 0) {
				grid = new Object[gridSizeX + 1][gridSizeY + 1];
				for (int i = 0; i < objectSet.size(); i++) {
					JRVisiableResult obj = (JRVisiableResult) objectSet
							.elementAt(i);
					tempRow = rowIndex(obj);
					tempCol = columnIndex(obj);

					if (tempRow < 0 || tempCol < 0) {
						if (JRLog.isError(JRLog.E)) {
							int oType = obj.getObjectType();
							JRLog.error(JRLog.E, 2402309, oType + "");
							JRLog.error(JRLog.E, 2402310,
									(tempRow + 1) + " * " + (tempCol + 1));
						}
						continue;
					}

					// When two objects share a cell, cellType decides what happens. With 0, a
					// field is merged onto an existing field or FieldContainer; otherwise the
					// later object replaces the earlier one. With 2, all are kept in a Vector
					// ordered by y, then x. With any other value the later object is kept and an
					// error is logged.
					if (grid[tempRow][tempCol] == null) {
						grid[tempRow][tempCol] = obj;
					} else {
						Object temp = grid[tempRow][tempCol];
						if (cellType == 0) {
							if (temp instanceof DSField && obj instanceof DSField) {
								FieldContainer container_ = this.new FieldContainer(
										(DSField) temp, (DSField) obj);
								grid[tempRow][tempCol] = container_;
								if (JRLog.isAd()) {
									JRLog.print("The object(" + obj.toString()
											+ ") has been merged to the object("
											+ temp.toString() + ")");
								}
							} else if (temp instanceof FieldContainer && obj instanceof DSField) {
								FieldContainer container_ = (FieldContainer) grid[tempRow][tempCol];
								if (JRLog.isAd()) {
									JRLog.print("The object(" + obj.toString()
											+ ") has been merged to the object("
											+ container_.getString() + ")");
								}
								container_.addObject((DSField) obj);
								grid[tempRow][tempCol] = container_;
							} else {
								Object temp_ = grid[tempRow][tempCol];
								if (JRLog.isAd()) {
									JRLog
											.print("The object(" + temp_.toString()
													+ ")has been overwritten by the object("
													+ obj.toString() + ")");
								}
								fillSections.remove(temp_);
								grid[tempRow][tempCol] = obj;
							}
						} else if (cellType == 2) {
							Vector v_;
							if (grid[tempRow][tempCol] instanceof Vector) {
								v_ = (Vector) grid[tempRow][tempCol];
							} else {
								v_ = new Vector();
								v_.add((JRVisiableResult) grid[tempRow][tempCol]);
							}

							// Keeps the shared-cell vector sorted by y, then x, with an equal
							// object going after the ones already there.
							int s = 0;
							for (int size_ = v_.size(); s < size_; s++) {
								JRVisiableResult vTemp = (JRVisiableResult) v_
										.get(s);
								int y_ = vTemp.getY();
								int x_ = vTemp.getX();
								int yO_ = obj.getY();
								int xO_ = obj.getX();
								if (y_ > yO_ || (y_ == yO_ && x_ > xO_)) {
									break;
								}
							}
							v_.add(s, obj);
							grid[tempRow][tempCol] = v_;

						} else {
							if (grid[tempRow][tempCol] instanceof JRObjectResult) {
								JRObjectResult temp_ = (JRObjectResult) grid[tempRow][tempCol];
								JRLog.error(JRLog.E,
										2405111,
										new Object[] { temp_.toString(),
												obj.toString() });

								fillSections.remove(temp_);
							} else if (grid[tempRow][tempCol] instanceof FieldContainer) {
								FieldContainer container_ = (FieldContainer) grid[tempRow][tempCol];
								JRLog
										.error(2,
												2405111,
												new Object[] {
														container_.getString(),
														obj.toString() });

							}
							grid[tempRow][tempCol] = obj;
						}
					}
				}
			}
		}
		return grid;
	}

	/**
	 * Applies each non-negative width to its sheet column, converted by toColumnWidth, and reports
	 * whether any was applied.
	 */
	private boolean setColumnWidths(ExcelWorkSheet sheet, int[] colWidths) {

		boolean result = false;
		if (colWidths != null) {
			for (short c = 0; c < colWidths.length; c++) {
				if (colWidths[c] >= 0) {
					result = true;
					sheet.setColWidth(c, toColumnWidth(colWidths[c]));
				}
			}
		}
		return result;
	}

	private void finishRichLabels(ExcelWorkSheet worksheet_){
	}

	//将象素转化成Excel单元格属性宽度
	private double toColumnWidth(int pixel) {

		// Converts a pixel width with (pixel × 256 + 182) / 48.75; 64 pixels give about 339.8.
		return (double) (pixel * 256 + 182) / 48.75d;
	}

	/**
	 * Uses the current rowPositions, so it must run before layoutPage replaces that map. With no
	 * pending shapes the map is not read.
	 */
	private void flushShapes() throws DocumentException {
		addShapes(pageShapes, rowPositions, -1);
		pageShapes.clear();
	}

	/**
	 * Every located shape is written to the current worksheet field, whatever sheet the caller is
	 * writing.
	 */
	private void addShapes(Vector shapes, Hashtable pos, int inputIndex)
			throws DocumentException {

		Vector info = buildShapeLocs(shapes, pos, inputIndex);
		if (info != null) {
			int size = info.size();
			for (int k = 0; k < size; k++) {
				ShapeLocInfo loc = (ShapeLocInfo) info.get(k);
				LocInfo localInfo = loc.getLoc();

				ExcelShapeInfo rectangle = getShapeProp(loc.getShape(),
						localInfo);
				worksheet.addShape(rectangle, localInfo);
			}
		}
	}

	/**
	 * Reads the four 1-based attach properties as zero-based values and skips any shape with a
	 * negative one. Each end is then offset by the start cell of the child it attaches to;
	 * inputIndex, when not -1, replaces both attach indices. TopAttachRow 2 and TopAttachCol 1
	 * attached to index "3" at {10, 0} give row 11, column 0. A missing position leaves the
	 * shape's own values.
	 */
	private Vector buildShapeLocs(Vector VShapes, Hashtable pos, int inputIndex) {
		int size = VShapes.size();
		Vector res = new Vector(size);
		// 取端点的位置及索引
		for (int k = 0; k < size; k++) {
			DSShape shape = (DSShape) VShapes.get(k);
			int lC;
			int lR;
			int rC;
			int rR;

			try {
				lC = ((Integer) shape.getPropertyByName(PROP_NAME_TOP_ATTACH_COL)
						.getObject()).intValue() - 1;
				lR = ((Integer) shape.getPropertyByName(PROP_NAME_TOP_ATTACH_ROW)
						.getObject()).intValue() - 1;
				rC = ((Integer) shape.getPropertyByName(PROP_NAME_BOTTOM_ATTACH_COL)
						.getObject()).intValue() - 1;
				rR = ((Integer) shape.getPropertyByName(PROP_NAME_BOTTOM_ATTACH_ROW)
						.getObject()).intValue() - 1;
			} catch (ArrayIndexOutOfBoundsException e) {
				rR = 0;
				rC = 0;
				lR = 0;
				lC = 0;
			}
			if ((lC < 0 || rC < 0) || (lR < 0 || rR < 0)) {
				continue;
			}

			int Ot;
			int Ob;

			if (inputIndex == -1) {
				Ot = shape.getTopAttachIndex();
				Ob = shape.getBottomAttachIndex();
			} else {
				Ot = inputIndex;
				Ob = inputIndex;
			}

			int[] corner = (Ot == -1 ? null : (int[]) pos.get(Ot + ""));
			int[] sCorner = (Ob == -1 ? null : (int[]) pos.get(Ob + ""));

			//依附对象的位置可能不存在，此时只用shape自身的行列
			if (corner != null) {
				lC = lC + corner[1];
				lR = lR + corner[0];
			}

			if (sCorner != null) {
				rC = rC + sCorner[1];
				rR = rR + sCorner[0];
			}

			LocInfo loc = factory.createLocInfo(lC, lR, rC, rR);
			res.add(this.new ShapeLocInfo(shape, loc));
		}

		return res;
	}

	/**
	 * Pairs a shape with the sheet area computed for it.
	 */
	class ShapeLocInfo {

		private DSShape shape;

		private LocInfo loc;

		ShapeLocInfo(DSShape shape, LocInfo loc) {

			this.shape = shape;
			this.loc = loc;
		}

		DSShape getShape() {

			return shape;
		}

		LocInfo getLoc() {

			return loc;
		}
	}

	/**
	 * True until the first loadColumnedTool call, so the tool is loaded at most once.
	 */
	private boolean deIndented = true;

	//只在第一次调用时加载ColumnedRptTool
	private void loadColumnedTool() {

		if (deIndented) {
			if (!isPjfCommunicator) {
				try {
					columnedRptTool = (ExportColumnedTool) this.getClass()
							.getClassLoader()
							.loadClass(
									"jet.export.excel.ColumnedRptTool")
							.newInstance();
				} catch (Exception e) {
					if (JRLog.isError(JRLog.E)) {
						JRLog.error(JRLog.E, 2402110);
					}
				}
			}
			deIndented = false;
		}
	}

	private Color[] textColors(DSParagraphText text) {

		// Slot 0 is the foreground and slot 1 the background; slot 2 stays null.
		Color[] clrs = new Color[3];

		Color foreColor = (Color) text
				.getPropertyByName("Foreground").getObject();
		Color backColor = (Color) text
				.getPropertyByName("Background").getObject();

		clrs[0] = foreColor;
		clrs[1] = backColor;
		return clrs;
	}

	private boolean isFirstGroup(int objectType, JRObjectResult result) {

		// A group whose flag is 1.
		if (objectType == DSTemplatible.TOCGRP) {
			if (((DSGroup) result).getFlag() == 1) {
				return true;
			}
		}

		return false;
	}

	private boolean isLastGroup(int objectType, JRObjectResult result) {

		// A group whose flag is -1.
		if (isGroup(objectType)) {
			if (((DSGroup) result).getFlag() == -1) {
				return true;
			}
		}

		return false;
	}

	private boolean isGroup(int objectType) {

		if (objectType == DSTemplatible.TOCGRP)
			return true;

		return false;
	}

	private boolean isVisibleObject(JRObjectResult result) {
		// Visible means not marked invisible and with both width and height above zero.
		boolean horW = ((JRVisiableResult) result).getWidth() > 0;
		boolean verH = ((JRVisiableResult) result).getHeight() > 0;
		return !getInvisible(result) && horW && verH;
	}

	private int columnIndex(JRObjectResult obj) {

		// Converts the 1-based ColumnIndex property to a zero-based index, so a missing or 0 value
		// gives -1 or less.
		Propertiable indexProp = obj.getPropertyByName("ColumnIndex");

		return ((Integer) indexProp.getObject()).intValue() - 1;
	}

	private int rowIndex(JRObjectResult obj) {

		// Converts the 1-based RowIndex property to a zero-based index.
		Propertiable indexProp = obj.getPropertyByName("RowIndex");

		return ((Integer) indexProp.getObject()).intValue() - 1;
	}

	private int rowNumber(JRObjectResult obj) {

		// The count is used as given, not shifted, and truncated to a short.
		Propertiable indexProp = obj.getPropertyByName("RowNumber");

		return ((Number) indexProp.getObject()).shortValue();
	}

	private int columnNumber(JRObjectResult obj) {

		Propertiable indexProp = obj.getPropertyByName("ColumnNumber");

		return ((Number) indexProp.getObject()).shortValue();
	}

	private void reportUnhandled(JRObjectResult result, String where) {
		// Logs at error level on every call, without checking whether that level is enabled.
		JRLog.error(JRLog.E, "Can not handle this object(" + result.getObjectType()
				+ ")o(" + result + ")" + where);
	}

	/**
	 * Shape attachment property names read by buildShapeLocs.
	 */
	private final String PROP_NAME_TOP_ATTACH_COL = "TopAttachCol";

	private final String PROP_NAME_TOP_ATTACH_ROW = "TopAttachRow";

	private final String PROP_NAME_BOTTOM_ATTACH_COL = "BottomAttachCol";

	private final String PROP_NAME_BOTTOM_ATTACH_ROW = "BottomAttachRow";

}
