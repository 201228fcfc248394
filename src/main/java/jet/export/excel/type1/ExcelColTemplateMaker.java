/*
 * Collects horizontal layout data from a report page so that an Excel column template can be built
 * from it. makeTemplate walks the page's exported objects and recurses through containers,
 * subreports and tables. A stack of offsets turns each child's x into a page-level position.
 * Text-like items add an x/width pair to the spliter and record both edges in positions, with a
 * count per edge. Pictures, charts, maps, shapes, image buttons and field renders only add a
 * deduplicated key. calculate() must run afterwards; it passes everything to ExcelLayoutManager
 * and fills the template, column widths and image template.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImageButton;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.DocumentException;
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeLocater;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;
import jet.util.EngineErrorListener;

public class ExcelColTemplateMaker {

	/**
	 * Stack of Offset objects whose top supplies the dx added to a child's x. The constructor
	 * seeds it with a zero offset, and each push or add during the walk is matched by a pop, so
	 * the page-level entry stays at the bottom.
	 */
	private Stack offsetStack;

	private Spliter spliter;
	/**
	 * template, imageTemplate and columnWidths hold the results of calculate() and stay null until
	 * it has run.
	 */
	private Hashtable template;
	private LongKeyHashtable imageTemplate;
	private int[] columnWidths;

	/**
	 * Distinct edge x values recorded by addBounds; counts maps each edge to how many bounds share
	 * it, and maxOverlap is the largest such count.
	 */
	private IntArrayList positions;
	/**
	 * Long keys from ExcelToolkit.createKey(x, width) for items that add no column edges
	 * themselves; each add is guarded by a contains check, so entries are unique.
	 */
	private ArrayList keys;
	/**
	 * Smallest nonzero width passed to addBounds; stays Integer.MAX_VALUE if none was recorded.
	 */
	private int minWidth = Integer.MAX_VALUE;
	private IntHashtable counts;
	private int maxOverlap;

	private float scale;

	private ImageEngine imageEngine;
	private ReportFormatCache formatCache;

	private ExcelFomular formula;

	private SplitManager splitManager;
	private EngineErrorListener[] errorListeners;

	private ExcelColTemplateMaker() {
		offsetStack = new Stack();
		offsetStack.push(new Offset(0, 0));
		spliter = new Spliter();
		positions = new IntArrayList();
		keys = new ArrayList();
		counts = new IntHashtable();
		maxOverlap = 0;
	}

	public ExcelColTemplateMaker(float scale,
			ReportFormatCache formatCache, ImageEngine imageEngine,
			SplitManager splitManager, ExcelFomular formula) {

		this();
		this.scale = scale;
		this.formatCache = formatCache;
		this.imageEngine = imageEngine;

		this.splitManager = splitManager;

		this.formula = formula;
	}

	public void setErrorListeners(EngineErrorListener[] eels) {
		this.errorListeners = eels;
	}

	public Hashtable getTemplate() {
		return template;
	}

	// Excel template for image replacement
	public LongKeyHashtable getImageTemplate() {
		return this.imageTemplate;
	}

	public int[] getColumnWidths() {
		return columnWidths;
	}

	/**
	 * Group info is registered for every top-level object, but only objects that formatCache marks
	 * for export go on to add bounds or keys. Nothing here clears positions, keys or counts, so
	 * repeated calls accumulate into the same data before calculate().
	 */
	public void makeTemplate(DSPage ds, Hashtable dataStoreDataList)
			throws IOException, DocumentException {
		int nowSubIdx = -1;
		Rectangle pageBound = ds.getPrintableArea();
		for (int i = 0; i < ds.size(); i++) {
			JRObjectResult rawObj = ds.getObject(i);
			JRObjectResult obj = ExportUtil.getRealObject(rawObj);
			formula.registerGroupInfos(obj);
			if (formatCache.isExport(obj)) {
				if (obj instanceof DSContainer) {
					if (obj instanceof DSTableObject) {
						addTable((DSTableObject) obj, dataStoreDataList,
								pageBound);
					} else if (obj instanceof DSSubReport) {
						if (formatCache.isSplit(obj)) {
							addLogicSplit((DSSubReport) obj, dataStoreDataList);
						} else {
							addSubReport((DSSubReport) obj, dataStoreDataList,
									pageBound);
						}
					} else {
						processContainer(false, nowSubIdx, dataStoreDataList,
								(DSContainer) obj, pageBound);
					}
				} else if (obj instanceof DSShape) {
					// At page level the shape bound is used as returned, with no offset added.
					Rectangle r = DSShapeLocater.getShapeBound((DSShape) obj,
							pageBound);
					if (r != null) {
						int x1 = (int) r.getX();
						int x2 = (int) (x1 + r.getWidth());
						Long key = new Long(ExcelToolkit.createKey(x1, x2
								- x1));
						if (!keys.contains(key)) {
							keys.add(key);
						}
					}
				}
			}
		}
		// Pops the top offset and pushes one built from it with a zero shift, so the stack depth
		// is unchanged.
		offsetStack
				.push(new Offset((Offset) offsetStack.pop(), 0, 0));
	}

	/**
	 * Clamps scale to the range 0 to 1 and applies it to minWidth before handing the collected
	 * edges, keys, spliter pairs and overlap count to the layout manager.
	 */
	public void calculate() {
		ExcelLayoutManager layoutManager = ExcelLayoutManager.getInstance(
				1, true);
		layoutManager
				.setParameter(positions, keys, spliter, counts, maxOverlap,
						scaleMinWidth(scale)
				);
		layoutManager.calculate();
		template = layoutManager.getTemplate();
		columnWidths = layoutManager.getAlternation();
		imageTemplate = layoutManager.getImageTemplate();
	}

	private void processContainer(boolean isSummary, int nowSubIdx,
			Hashtable dataStoreDataList, DSContainer con, Rectangle pageBound)
			throws IOException, DocumentException {
		// The container's x is pushed as a new offset, so its children's x values are shifted by
		// the resulting dx.
		Offset p = (Offset) offsetStack.peek();
		Offset n = new Offset(p, con.getX(), 0);
		offsetStack.push(n);
		// Multi-value containers contribute only their render; the offset is popped before the
		// early return so the stack stays balanced.
		if (con instanceof DSMultiValueContainer) {
			DSMultiValueContainer mvc = (DSMultiValueContainer) con;
			addRender(mvc.getRender());
			offsetStack.pop();
			return;
		}
		if (con instanceof DSParameterForm) {
			DSParameterForm form = (DSParameterForm) con;

			if (CCUtil.getBooleanPropertyByName(form, "IsShowTitle")) {
				Offset op = (Offset) offsetStack.peek();
				Rectangle expand = form.getTitleRec();
				// The title rectangle's x is shifted by the offset just pushed for the form.
				int x = (int) expand.getX() + op.dx;
				int w = (int) expand.getWidth();
				spliter.addPair(ExcelToolkit.createKey(x, w));

				addBounds(x, w);
			}

		}
		// Children are processed in the order returned by ExportToXlsType1.sort, which is given
		// the container's start y.
		Vector vt = ExportToXlsType1.sort(con.getChildren(), true, formatCache,
				con.getStartYPos());
		for (int i = 0; i < vt.size(); i++) {
			JRObjectResult state = (JRObjectResult) vt.elementAt(i);
			JRObjectResult rs = ExportUtil.getRealObject(state);
			processResult(isSummary, nowSubIdx, rs, dataStoreDataList, pageBound);
		}
		offsetStack.pop();
	}

	private void processResult(boolean isSummary, int nowSubIdx,
			JRObjectResult rs, Hashtable dataStoreDataList, Rectangle pageBound)
			throws IOException, DocumentException {
		// The branches are tested in order and the first match wins; for example, a chart is
		// recognised by its object type before any instanceof test runs.
		int ojtyp = rs.getObjectType();
		if (formatCache.isExport(rs)) {
			if (ojtyp == DSTemplatible.CHARTPLATFORM) {
				DSChartPlatform chartplat = (DSChartPlatform) rs;
				addResultKey(chartplat);
			} else if (rs instanceof DSPicture || rs instanceof DSMap
					|| rs instanceof DSGMap || rs instanceof DSGeoMap) {
				addResultKey((JRVisiableResult) rs);
			} else if (rs instanceof DSParagraphText) {
				DSParagraphText det = (DSParagraphText) rs;
				addTextBounds(det);
			} else if (rs instanceof DSField) {
				DSField df = (DSField) rs;
				if (ojtyp == DSTemplatible.NAVIGATE_BUTTON) {
					DSNavigateButton bindButton = (DSNavigateButton) rs;
					Offset op = (Offset) offsetStack.peek();
					// Stack.add appends to the top just as push does, so the pop below removes
					// this offset again.
					offsetStack.add(new Offset(op, bindButton.getX(), 0));
					addRender(bindButton.getRender());
					offsetStack.pop();
				} else {
					// these field types always contribute their bounds
					switch (ojtyp) {
					case DSTemplatible.TEXTFIELD:
					case DSTemplatible.GROUPFIELD:
					case DSTemplatible.PARAMETERFIELD:
					case DSTemplatible.JETRPTCTFIELD:
					case DSTemplatible.MAPLABEL:
					case DSTemplatible.TABLEFIELD:
					case DSTemplatible.MAP_TEXTFIELD:
					case DSTemplatible.AREA_LABEL:
						addFieldBounds((DSField) rs);
						break;
					default:
						// Field types not listed above add bounds only when getStartLine() is not
						// -1.
						if (df.getStartLine() != -1) {
							addFieldBounds((DSField) rs);
						}
					}
					// Sum info is gathered for every field that is not a navigate button, whether
					// or not its bounds were added.
					formula.getSumInfo(df, isSummary, nowSubIdx);
				}
			} else if (ojtyp == DSTemplatible.FILTER_CONTROL) {
				DSFilterControl filter = (DSFilterControl) rs;
				Offset op = (Offset) offsetStack.peek();
				offsetStack.add(new Offset(op, filter.getX(), 0));
				addRender(filter.getRender());
				offsetStack.pop();
			} else if (ojtyp == DSTemplatible.SLIDER) {
				DSSlider slider = (DSSlider) rs;
				Offset op = (Offset) offsetStack.peek();
				offsetStack.add(new Offset(op, slider.getX(), 0));
				addRender(slider.getRender());
				offsetStack.pop();
			} else if (ojtyp == DSTemplatible.UDO) {
				addVisibleBounds((JRVisiableResult) rs);
			} else if (rs instanceof DSShape) {
				DSShape shape = (DSShape) rs;
				addShapeBounds(shape, pageBound);
			} else if (rs instanceof DSTableObject) {
				addTable((DSTableObject) rs, dataStoreDataList, pageBound);
			} else if (rs instanceof DSSubReport) {
				if (formatCache.isSplit(rs)) {
					addLogicSplit((DSSubReport) rs, dataStoreDataList);
				} else {
					addSubReport((DSSubReport) rs, dataStoreDataList, pageBound);
				}
			} else if (rs instanceof DSContainer) {
				processContainer(isSummary, nowSubIdx, dataStoreDataList,
						(DSContainer) rs, pageBound);
			}
		}
	}

	/**
	 * The container must be a DSSubReport, since it is cast before being walked as an ordinary
	 * subreport under the current offset.
	 */
	public void searchLogicSplitObject(DSContainer container,
			Rectangle pageBound, Hashtable dataStoreDataList)
			throws IOException, DocumentException {
		addSubReport((DSSubReport) container, dataStoreDataList, pageBound);
	}

	private void addSubReport(DSSubReport sr, Hashtable storeHashtable,
			Rectangle pageBound) throws IOException, DocumentException {
		Offset p = (Offset) offsetStack.peek();
		Offset n = new Offset(p, sr.getX(), 0);
		offsetStack.push(n);
		// Children of a subreport are processed with isSummary true and the subreport's own index.
		int nowSubIdx = sr.getSubIdx();
		formula.setCurrentKey(sr);
		Vector vt = sr.getChildren();
		for (int i = 0; i < vt.size(); i++) {
			JRObjectResult state = (JRObjectResult) vt.elementAt(i);
			JRObjectResult rs = ExportUtil.getRealObject(state);
			// The current key is reset before and after each child because nested tables and
			// subreports set the formula's current key to themselves.
			formula.setCurrentKey(sr);
			formula.registerGroupInfos(rs);
			processResult(true, nowSubIdx, rs, storeHashtable, pageBound);
			formula.setCurrentKey(sr);
		}
		formula.setCurrentKey(sr);
		offsetStack.pop();
	}

	private void addLogicSplit(DSSubReport sr, Hashtable storeHashtable)
			throws IOException, DocumentException {

		// Records a column pair at the subreport's X property plus the current dx, using the first
		// value from ExcelToolkit.getReplacableWH() as the width.
		calculate(sr);

		try {
			splitManager.addLogicSplit(sr, formula, storeHashtable,
					errorListeners);
			splitManager.setIsLogicSplit(true);
		} catch (JRStopEngineException ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2405101, ex);
			}

			if (errorListeners != null) {
				for (int i = 0; i < errorListeners.length; ++i) {
					errorListeners[i]
							.noteError(Thread.currentThread(), ex, 0, "");
				}
			}
		}

	}

	private void addTable(DSTableObject table, Hashtable storeDatas,
			Rectangle pageBound) throws IOException, DocumentException {
		int nowSubIdx = table.getSubIdx();
		formula.setCurrentKey(table);
		// Offsets nest three levels here (table x, row x and cell x), and each push is undone
		// before the next sibling is visited.
		VisibleRowTable tableIterator = VisibleRowTable.getInstance(table,
				formatCache, (byte) 1);
		Offset p = (Offset) offsetStack.peek();
		Offset n = new Offset(p, table.getX(), 0);
		offsetStack.push(n);
		while (tableIterator.hasMoreChild()) {
			LogicObj obj = tableIterator.nextChild();
			if (obj.getType() == LogicObj.ROW) {
				LogicRow row = (LogicRow) obj;
				Offset op = (Offset) offsetStack.peek();
				Offset ofs = new Offset(op, row.getX(), 0);
				offsetStack.push(ofs);
				while (row.hasMoreChild()) {
					TableCellWrap cellWarp = row.nextChild();
					Offset m = (Offset) offsetStack.peek();
					Offset no = new Offset(m, cellWarp.getX(), 0);
					offsetStack.push(no);
					List v = cellWarp.getChildren();
					for (int j = 0, l = v.size(); j < l; j++) {
						JRObjectResult jrRes = (JRObjectResult) v.get(j);
						processResult(true, nowSubIdx, ExportUtil
								.getRealObject(jrRes), storeDatas, pageBound);
					}
					offsetStack.pop();
				}
				offsetStack.pop();
			} else if (obj.getType() == LogicObj.GROUP) {
				// Group entries add no bounds; they only register group info with the formula.
				formula.registerGroupInfos(((LogicGroup) obj).getGroup());
			}
		}
		offsetStack.pop();
		// Restores the table as the current key after nested objects may have changed it.
		formula.setCurrentKey(table);
	}

	private void calculate(DSContainer container) {
		Offset offset = (Offset) offsetStack.peek();
		int x = CCUtil.getIntPropertyByName(container, "X") + offset.dx;
		// The width is the first element returned by ExcelToolkit.getReplacableWH(), not the
		// container's own width.
		int width = ExcelToolkit.getReplacableWH()[0];
		spliter.addPair(ExcelToolkit.createKey(x, width));

		addBounds(x, width);
	}

	private void addTextBounds(DSParagraphText txt) {
		Offset op = (Offset) offsetStack.peek();
		int x = txt.getX() + op.dx;
		int w = formatCache.getExtendedTextWidth(txt);
		spliter.addPair(ExcelToolkit.createKey(x, w));

		addBounds(x, w);
	}

	private void addFieldBounds(DSField fld) {
		Offset op = (Offset) offsetStack.peek();
		int x = fld.getX() + op.dx;
		// Fields inside a paragraph use the extended text width from formatCache; other fields use
		// their own width.
		int w = (fld.getParent() instanceof DSParagraph) ? formatCache
				.getExtendedTextWidth(fld) : fld.getWidth();
		// A zero or negative width records nothing, not even the render key.
		if (w <= 0) {
			return;
		}
		spliter.addPair(ExcelToolkit.createKey(x, w));

		addBounds(x, w);
		// Text fields stop after their bounds; other fields also add a key for their render.
		if (formatCache.isTextField(fld)) {
			return;
		}
		Render render = fld.getRender();
		// This offset is built from the field's page-level x alone, so the render's x is treated
		// as relative to the field.
		offsetStack.add(new Offset(x, 0));
		addFieldRender(render);
		offsetStack.pop();
	}

	private void addFieldRender(Render render) {
		int dx = ((Offset) offsetStack.peek()).dx;
		int w = render.getWidth();
		if (w <= 0) {
			return;
		}
		long key = ExcelToolkit.createKey(dx + render.getX(), w);
		if (!keys.contains(new Long(key))) {
			keys.add(new Long(key));
		}
	}

	private void addVisibleBounds(JRVisiableResult visible) {
		Offset offset = (Offset) offsetStack.peek();
		int x = visible.getX() + offset.dx;
		int w = visible.getWidth();
		spliter.addPair(ExcelToolkit.createKey(x, w));

		addBounds(x, w);
	}

	private void addResultKey(JRVisiableResult rs) {
		Offset offset = (Offset) offsetStack.peek();
		int x = rs.getX() + offset.dx;
		int w;
		if (rs instanceof DSPicture) {
			// A picture's width comes from the image the engine returns; a zero-width image adds
			// no key.
			w = imageEngine.getImage(true, false, (DSPicture) rs).getWidth();
			if (w == 0) {
				return;
			}
		} else {
			w = rs.getWidth();
		}
		long key = ExcelToolkit.createKey(x, w);
		if (!keys.contains(new Long(key))) {
			keys.add(new Long(key));
		}
	}

	private void addShapeBounds(DSShape shape, Rectangle pageBound) {
		Offset offset = (Offset) offsetStack.peek();
		Rectangle r = DSShapeLocater.getShapeBound(shape, pageBound);
		if (r != null) {
			// Unlike shapes at page level in makeTemplate, nested shapes are shifted by the
			// current dx.
			int x1 = (int) r.getX() + offset.dx;
			int x2 = (int) (x1 + r.getWidth());
			Long key = new Long(ExcelToolkit.createKey(x1, x2 - x1));
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}
	}

	private void addRender(Render render) {
		Offset op = (Offset) offsetStack.peek();
		int x = render.getX() + op.dx;
		int w = render.getWidth();

		long key = ExcelToolkit.createKey(x, w);
		// Image-button renders only add a key; any other render adds a spliter pair and edges.
		if (render instanceof RenderImageButton) {
			if (!keys.contains(new Long(key))) {
				keys.add(new Long(key));
			}
		} else {
			spliter.addPair(key);

			addBounds(x, w);
		}
	}

	/**
	 * Records both edges of a span. For example, addBounds(10, 50) and then addBounds(10, 30)
	 * leave positions {10, 60, 40} with counts 10→2, 60→1 and 40→1, maxOverlap 2 and minWidth 30.
	 */
	private void addBounds(int x1, int w) {
		int x2;

		if (minWidth > w && w != 0) {
			minWidth = w;
		}

		x2 = x1;
		// The count is computed before the edge is added to positions, so a new edge starts at 1
		// instead of reading a stale count.
		int c = !positions.contains(x2) ? 1 : counts.get(x2) + 1;
		if (!positions.contains(x2)) {
			positions.add(x2);
		}
		counts.put(x2, c);
		if (maxOverlap < c) {
			maxOverlap = c;
		}

		x2 += w;
		c = !positions.contains(x2) ? 1 : counts.get(x2) + 1;
		if (!positions.contains(x2)) {
			positions.add(x2);
		}
		counts.put(x2, c);
		if (maxOverlap < c) {
			maxOverlap = c;
		}
	}

	/**
	 * For example, minWidth 40 with scale 0.75 gives 30, and scale 1.5 is clamped to 1 and gives
	 * 40. If no width was recorded, minWidth is still Integer.MAX_VALUE and is scaled as is.
	 */
	private int scaleMinWidth(float scale) {
		if (scale > 1f) {
			scale = 1f;
		}
		if (scale < 0f) {
			scale = 0f;
		}
		return (int) (minWidth * scale);
	}
}
