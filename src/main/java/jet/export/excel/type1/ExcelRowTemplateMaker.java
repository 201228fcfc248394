/*
 * Flattens a report page into Excel row templates. makeTemplate resets state, then walks the
 * page's containers, tables, cells and fields with a stack of offsets, recording each exportable
 * object's absolute vertical and horizontal extent in printableObjects. Split containers leave
 * shrink regions whose height is later removed from everything below them. Shapes get placeholder
 * slots that splitDSShapes fills once those regions are final. calculate must follow makeTemplate:
 * it hands the gathered row boundaries, counts and pairs to ExcelLayoutManager, and its templates,
 * image template and row heights are then read through the getters.
 */
package jet.export.excel.type1;

import guitools.toolkit.Offset;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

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
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeLocater;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;
import jet.util.Containable;

public class ExcelRowTemplateMaker {

	/**
	 * Offset used for the current nesting level; the constructor and clear seed it with an origin,
	 * so a peek during collection always has an entry.
	 */
	private Stack offsetStack;
	private Spliter spliter;
	/**
	 * Row templates from the last non-empty calculate; null after clear until calculate runs on a
	 * page with entries.
	 */
	private Hashtable templates;
	private LongKeyHashtable imageTemplate;
	/**
	 * Distinct vertical keys of type-2 entries, meaning images, render children and shapes; these
	 * are passed to the layout as pairs rather than as row boundaries.
	 */
	private ArrayList pairs;
	private int[] rowHeights = new int[0];
	private IntArrayList factorKeys;
	/**
	 * Smallest height seen by markFactor, scaled in calculate to the layout's minimum extent.
	 */
	private int minExtent = Integer.MAX_VALUE;
	/**
	 * Weight of each boundary position in factorKeys; maxCount is the largest of these.
	 */
	private IntHashtable factorCounts;
	private int maxCount;
	private float scale;
	/**
	 * Entries of the form {object, {yKey, xKey}, type, ParentInfo}, where each key packs a
	 * position and a length. Shape slots stay null until splitDSShapes fills them.
	 */
	private ArrayList printableObjects;
	private ArrayList pendingY;
	/**
	 * Keys packing a start and an end coordinate, not a length; after keepRealShrinkRegions they
	 * are sorted by start and do not overlap.
	 */
	private Vector shrinkRegions;
	/**
	 * Entries of the form {shape, absolute bounds, ParentInfo, index of its slot in
	 * printableObjects}.
	 */
	private Vector shapeEntries;
	private int alternation;
	private ImageEngine imageEngine;
	private ReportFormatCache formatCache;

	public ExcelRowTemplateMaker(float scale, ReportFormatCache formatCache, ImageEngine imageEngine) {
		this.formatCache = formatCache;
		this.imageEngine = imageEngine;
		offsetStack = new Stack();
		offsetStack.push(new Offset(0, 0));
		factorKeys = new IntArrayList();
		factorCounts = new IntHashtable();
		printableObjects = new ArrayList();
		pendingY = new ArrayList();
		shrinkRegions = new Vector();
		shapeEntries = new Vector();
		pairs = new ArrayList();
		alternation = 0;
		this.scale = scale;
	}

	/**
	 * Returns null until calculate has run on a page that produced entries.
	 */
	public Hashtable getRowTemplate() {
		return templates;
	}

	public int[] getRowHeights() {
		return rowHeights;
	}

	public ArrayList getPrintableObjects() {
		return printableObjects;
	}

	public LongKeyHashtable getRowImageTemplate() {
		return imageTemplate;
	}

	/**
	 * Collects only top-level containers and shapes; other page-level object types add nothing.
	 * Page-level shapes keep the locater's bounds as they are, with no offset and a null
	 * ParentInfo.
	 */
	public void makeTemplate(DSPage page) {
		clear();
		Rectangle printableArea = page.getPrintableArea();
		for(int i = 0; i < page.size(); i++) {
			JRObjectResult obj = ExportUtil.getRealObject(page.getObject(i));
			if(!formatCache.isExport(obj))
				continue;
			// handleContainerBegin and handleContainerEnd bracket each container's traversal, so
			// formatCache can track the current container while its children are exported.
			if(obj instanceof DSContainer) {
				DSContainer container = (DSContainer)obj;
				formatCache.handleContainerBegin(container);
				collectContainer(container, 0, printableArea, 0, null);
				formatCache.handleContainerEnd(container);
				continue;
			}
			if(obj instanceof DSShape) {
				DSShape shape = (DSShape)obj;
				Rectangle rShape = DSShapeLocater.getShapeBound(shape, printableArea);
				if(rShape != null) {
					shapeEntries.add(new Object[] {
						shape, rShape, null, new Integer(printableObjects.size())
					});
					printableObjects.add(null);
				}
			}
		}

		// The shrink regions must be complete before vertical keys are shifted, and shapes must be
		// shifted against the trimmed regions, so these two calls come after collection in this
		// order.
		adjustYPositions();
		splitDSShapes();
	}

	/**
	 * Moves each entry up by the total height of the shrink regions that end at or above its top.
	 * Text-like entries (type 1) then register their top and bottom as row boundaries and go to
	 * the spliter; image-like entries (type 2) are added once each to pairs.
	 */
	public void adjustYPositions() {
		keepRealShrinkRegions();
		for(int i = 0; i < printableObjects.size(); i++) {
			Object entry[] = (Object[])printableObjects.get(i);
			if(entry == null)
				continue;
			long keys[] = (long[])entry[1];
			long yKey = keys[0];
			long xKey = keys[1];
			int type = ((Integer)entry[2]).intValue();
			int factor1 = ExcelToolkit.getFactor1FromKey(yKey);
			int factor2 = ExcelToolkit.getFactor2FromKey(yKey);
			int offset = 0;
			// The early break relies on the regions being sorted. For example, with regions
			// [100,150] and [300,320], a top of 400 moves up by 50 + 20 to 330, while a top of 120
			// stays in place.
			for(int j = 0; j < shrinkRegions.size(); j++) {
				long regionKey = ((Long)shrinkRegions.get(j)).longValue();
				int regionStart = ExcelToolkit.getFactor1FromKey(regionKey);
				int regionEnd = ExcelToolkit.getFactor2FromKey(regionKey);
				if(factor1 < regionEnd)
					break;
				offset -= regionEnd - regionStart;
			}

			if(offset != 0) {
				factor1 += offset;
				yKey = ExcelToolkit.createKey(factor1, factor2);
				entry[1] = new long[] {
					yKey, xKey
				};
			}
			switch(type) {
			case 1:
				markFactor(factor1, factor2, false);
				spliter.addPair(yKey);
				break;

			case 2:
				Long lkey = new Long(yKey);
				if(pairs.contains(lkey))
					break;
				pairs.add(lkey);
				break;
			}
		}

	}

	/**
	 * Trims each recorded region so that it starts below the bottom of every entry ending inside
	 * it, then merges the trimmed region into a sorted list. For example, region [100,200] with an
	 * entry spanning 50 to 140 becomes [140,200]. An entry that crosses the region's end consumes
	 * the whole region.
	 */
	public void keepRealShrinkRegions() {
		Vector tmp = (Vector)shrinkRegions.clone();
		shrinkRegions.clear();
		for(int i = 0; i < tmp.size(); i++) {
			long k = ((Long)tmp.get(i)).longValue();
			int regionFactor1 = ExcelToolkit.getFactor1FromKey(k);
			int regionFactor2 = ExcelToolkit.getFactor2FromKey(k);
			// Empty or inverted regions are dropped before any trimming.
			if(regionFactor1 >= regionFactor2)
				continue;
			int start = regionFactor1;
			for(int j = 0; j < printableObjects.size(); j++) {
				Object entry[] = (Object[])printableObjects.get(j);
				if(entry == null)
					continue;
				long keys[] = (long[])entry[1];
				long yKey = keys[0];
				int top = ExcelToolkit.getFactor1FromKey(yKey);
				int bottom = ExcelToolkit.getFactor2FromKey(yKey) + top;
				if(bottom >= regionFactor1 && bottom <= regionFactor2) {
					if(start < bottom)
						start = bottom;
				} else if(bottom > regionFactor2 && top < regionFactor2)
					start = regionFactor2;
				if(start >= regionFactor2)
					break;
			}

			// Only a region with some height left is kept.
			if(start < regionFactor2)
				insertShrinkRegion(shrinkRegions, start, regionFactor2);
		}

	}

	// Merges the region [start, add] into the ordered list of shrink regions.
	private void insertShrinkRegion(Vector v, int start, int add) {
		// Overlapping or touching regions are merged. For example, inserting [140,210] into
		// [[100,150],[200,250]] removes both and inserts [100,250]. A region that overlaps nothing
		// is inserted at the first position whose end is not before its start, or at the end of
		// the list.
		int pos = 0;
		int vs = start;
		int ve = add;
		while(pos < v.size()) {
			long tmpKey = ((Long)v.get(pos)).longValue();
			int f1 = ExcelToolkit.getFactor1FromKey(tmpKey);
			int f2 = ExcelToolkit.getFactor2FromKey(tmpKey);
			// Existing regions that end before the new start cannot overlap it.
			if(start > f2) {
				pos++;
				continue;
			}
			int delCnt = 0;
			if(add >= f1) {
				ve = f2;
				delCnt++;
			}
			if(start >= f1)
				vs = f1;
			int k = pos + 1;
			// Takes in each following region that starts at or before the new end, extending the
			// merged end to that region's end.
			while(add > f2) {
				if(k >= v.size()) {
					ve = add;
					break;
				}
				long nextKey = ((Long)v.get(k)).longValue();
				int f3 = ExcelToolkit.getFactor1FromKey(nextKey);
				f2 = ExcelToolkit.getFactor2FromKey(nextKey);
				if(add < f3) {
					ve = add;
					break;
				}
				delCnt++;
				ve = f2;
				k++;
			}
			for(; delCnt > 0; delCnt--)
				v.remove(pos);
			break;
		}
		v.insertElementAt(new Long(ExcelToolkit.createKey(vs, ve)), pos);
	}

	/**
	 * With no entries, the row heights are reset while templates keep their current value. The
	 * return value is the number of rows.
	 */
	public int calculate() {
		if(printableObjects.size() != 0) {
			ExcelLayoutManager layout = ExcelLayoutManager.getInstance(1, false);
			layout.setParameter(factorKeys, pairs, spliter, factorCounts, maxCount, scaledExtent(scale));
			layout.calculate();
			templates = layout.getTemplate();
			imageTemplate = layout.getImageTemplate();
			rowHeights = layout.getAlternation();
		} else {
			rowHeights = new int[0];
		}
		return rowHeights.length;
	}

	/**
	 * Pushes an offset derived from the enclosing one and this container's position, so the
	 * children's relative coordinates become absolute. Every branch pops that offset before
	 * returning, which keeps the stack balanced for the caller.
	 */
	public void collectContainer(DSContainer parent, int yBase, Rectangle printable, int level, ParentInfo pi) {
		offsetStack.push(new Offset((Offset)offsetStack.peek(), parent.getX(), ExcelToolkit.getY(parent, yBase)));
		// A multi-value container is exported as its single render and its children are not
		// visited.
		if(parent instanceof DSMultiValueContainer) {
			addRenderResult(((DSMultiValueContainer)parent).getRender(), pi);
			offsetStack.pop();
			return;
		}
		// A shown title becomes a type-1 entry at the title rectangle's absolute position.
		if(parent instanceof DSParameterForm) {
			DSParameterForm form = (DSParameterForm)parent;
			if(CCUtil.getBooleanPropertyByName(form, "IsShowTitle")) {
				Offset offset = (Offset)offsetStack.peek();
				Rectangle titleRec = form.getTitleRec();
				int y1 = titleRec.y + offset.dy;
				int x1 = titleRec.x + offset.dx;
				int h1 = (int)titleRec.getHeight();
				int w1 = (int)titleRec.getWidth();
				long key1 = ExcelToolkit.createKey(y1, h1);
				long key2 = ExcelToolkit.createKey(x1, w1);
				printableObjects.add(new Object[] {
					form, new long[] {
						key1, key2
					}, new Integer(1), pi
				});
				formatCache.registerForNLS(form);
			}
		}
		// Children's vertical positions are resolved against the container's start position rather
		// than against the yBase argument.
		int pr_y = parent.getStartYPos();
		Vector object_vec = parent.getChildren();
		for(int playLine = 0; playLine < object_vec.size(); playLine++) {
			int max_child_h = 0;
			int por_child_h = 0;
			JRObjectResult obj = ExportUtil.getRealObject((JRObjectResult)object_vec.elementAt(playLine));
			int type = obj.getObjectType();
			if(!formatCache.isExport(obj))
				continue;
			if(type == DSTemplatible.CHARTPLATFORM) {
				addVisibleResult((DSChartPlatform)obj, pr_y, alternation + level, pi);
				continue;
			}
			if((obj instanceof DSPicture) || (obj instanceof DSMap) || (obj instanceof DSGMap) || (obj instanceof DSGeoMap)) {
				addVisibleResult((JRVisiableResult)obj, pr_y, alternation, pi);
				continue;
			}
			if(obj instanceof DSParagraphText) {
				addText((DSParagraphText)obj, pr_y, pi);
				continue;
			}
			if(obj instanceof DSField) {
				DSField pfield = (DSField)obj;
				// Navigate buttons, filter controls and sliders each export their render under a
				// temporary offset set to the control's own position.
				if(type == DSTemplatible.NAVIGATE_BUTTON) {
					DSNavigateButton pnb = (DSNavigateButton)obj;
					int pc_y = ExcelToolkit.getY(pnb, pr_y);
					offsetStack.add(new Offset((Offset)offsetStack.peek(), pnb.getX(), pc_y));
					addRenderResult(pnb.getRender(), pi);
					offsetStack.pop();
					continue;
				}
				switch(type) {
				case DSTemplatible.TEXTFIELD:
				case DSTemplatible.GROUPFIELD:
				case DSTemplatible.PARAMETERFIELD:
				case DSTemplatible.JETRPTCTFIELD:
				case DSTemplatible.MAPLABEL:
				case DSTemplatible.TABLEFIELD:
				case DSTemplatible.MAP_TEXTFIELD:
				case DSTemplatible.AREA_LABEL:
					addField((DSField)obj, pr_y, alternation + level, pi);
					break;

				// Field types not listed here are exported only when they have a start line.
				default:
					if(pfield.getStartLine() != -1)
						addField((DSField)obj, pr_y, alternation + level, pi);
					break;
				}
				continue;
			}
			if(type == DSTemplatible.FILTER_CONTROL) {
				DSFilterControl obj_fc = (DSFilterControl)obj;
				int pc_y = ExcelToolkit.getY(obj_fc, pr_y);
				offsetStack.add(new Offset((Offset)offsetStack.peek(), obj_fc.getX(), pc_y));
				addRenderResult(obj_fc.getRender(), pi);
				offsetStack.pop();
				continue;
			}
			if(type == DSTemplatible.SLIDER) {
				DSSlider obj_sl = (DSSlider)obj;
				int pc_y = ExcelToolkit.getY(obj_sl, pr_y);
				offsetStack.add(new Offset((Offset)offsetStack.peek(), obj_sl.getX(), pc_y));
				addRenderResult(obj_sl.getRender(), pi);
				offsetStack.pop();
				continue;
			}
			if(type == DSTemplatible.UDO) {
				addResult((JRVisiableResult)obj, pr_y, alternation, pi);
				continue;
			}
			if(obj instanceof DSShape) {
				addShapeEntry((DSShape)obj, printable, pi);
				continue;
			}
			if(obj instanceof DSTableObject) {
				collectTable((DSTableObject)obj, pr_y, level, pi);
				continue;
			}
			if(obj instanceof DSContainer) {
				DSContainer temp_par = (DSContainer)obj;
				formatCache.handleContainerBegin(temp_par);
				// A split container is reduced to a placeholder cell. The space from the
				// placeholder's bottom down to the container's bottom, limited to the parent's
				// bottom, becomes a shrink region.
				if(formatCache.isSplit(temp_par)) {
					int top = addSplitContainer(temp_par, pr_y, alternation, pi);
					Offset off = (Offset)offsetStack.peek();
					// This cast requires every split container to be a DSSubReport.
					int bTop = ExcelToolkit.getY((DSSubReport)obj, pr_y) + off.dy + ((DSSubReport)obj).getHeight();
					int tmpBottom = off.dy + parent.getHeight();
					if(bTop > tmpBottom)
						bTop = tmpBottom;
					long reginonKey = ExcelToolkit.createKey(top, bTop);
					shrinkRegions.add(new Long(reginonKey));
				} else {
					collectContainer(temp_par, pr_y, printable, level, pi);
				}
				formatCache.handleContainerEnd(temp_par);
				continue;
			}
		}

		offsetStack.pop();
	}

	/**
	 * Exports a table cell's children under the cell's offset. Unlike collectContainer, it applies
	 * no export filter and handles no navigate buttons, filter controls, sliders, shapes or nested
	 * tables.
	 */
	private void collectCell(TableCellWrap cell, int yBase, int level, ParentInfo pi) {
		offsetStack.push(new Offset((Offset)offsetStack.peek(), cell.getX(), cell.getY()));
		List objs = cell.getChildren();
		int sz = objs.size();
		for(int i = 0; i < sz; i++) {
			JRObjectResult obj = ExportUtil.getRealObject((JRObjectResult)objs.get(i));
			int type = obj.getObjectType();
			if(type == DSTemplatible.CHARTPLATFORM) {
				addVisibleResult((DSChartPlatform)obj, yBase, alternation + level, pi);
				continue;
			}
			if((obj instanceof DSPicture) || (obj instanceof DSMap) || (obj instanceof DSGMap) || (obj instanceof DSGeoMap)) {
				addVisibleResult((JRVisiableResult)obj, yBase, alternation, pi);
				continue;
			}
			if(obj instanceof DSParagraphText) {
				addText((DSParagraphText)obj, yBase, pi);
				continue;
			}
			if(obj instanceof DSField) {
				DSField pfield = (DSField)obj;
				switch(type) {
				case DSTemplatible.TEXTFIELD:
				case DSTemplatible.GROUPFIELD:
				case DSTemplatible.PARAMETERFIELD:
				case DSTemplatible.JETRPTCTFIELD:
				case DSTemplatible.MAPLABEL:
				case DSTemplatible.TABLEFIELD:
				case DSTemplatible.MAP_TEXTFIELD:
				case DSTemplatible.AREA_LABEL:
					addField((DSField)obj, yBase, alternation + level, pi);
					break;

				default:
					if(pfield.getStartLine() != -1)
						addField((DSField)obj, yBase, alternation + level, pi);
					break;
				}
				continue;
			}
			if(type == DSTemplatible.UDO) {
				addResult((JRVisiableResult)obj, yBase, alternation, pi);
				continue;
			}
			if(obj instanceof DSContainer)
				collectContainer((DSContainer)obj, yBase, null, level, pi);
		}

		offsetStack.pop();
	}

	private void collectRow(LogicRow row, int yBase, int level, ParentInfo pi) {
		offsetStack.push(new Offset((Offset)offsetStack.peek(), row.getX(), row.getY()));
		do {
			if(!row.hasMoreChild())
				break;
			TableCellWrap cell = row.nextChild();
			collectCell(cell, yBase, level, pi);
		} while(true);
		offsetStack.pop();
	}

	/**
	 * Visits the visible rows in order. Rows are positioned against the table's start position,
	 * and objects that are not rows add no entries.
	 */
	private void collectTable(DSTableObject tableObj, int yBase, int level, ParentInfo pi) {
		VisibleRowTable vTable = VisibleRowTable.getInstance(tableObj, formatCache, (byte)1);
		offsetStack.push(new Offset((Offset)offsetStack.peek(), tableObj.getX(), ExcelToolkit.getY(tableObj, yBase)));
		int tableStartYPos = tableObj.getStartYPos();
		do {
			if(!vTable.hasMoreChild())
				break;
			LogicObj o = vTable.nextChild();
			if(o.getType() == LogicObj.ROW)
				collectRow((LogicRow)o, tableStartYPos, level, pi);
			else if(o.getType() == LogicObj.GROUP)
				((LogicGroup)o).getGroup();
		} while(true);
		offsetStack.pop();
	}

	/**
	 * Records the container as a type-1 entry with the replacement width and height from
	 * ExcelToolkit, then returns that entry's bottom, limited to the parent container's absolute
	 * bottom. The caller uses the result as the shrink region's start.
	 */
	private int addSplitContainer(DSContainer container, int yBase, int level, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int x = CCUtil.getIntPropertyByName(container, "X") + offset.dx;
		int y = ExcelToolkit.getY(container, yBase) + offset.dy;
		int wh[] = ExcelToolkit.getReplacableWH();
		int w = wh[0];
		int h = wh[1];
		long key1 = ExcelToolkit.createKey(y, h);
		long key2 = ExcelToolkit.createKey(x, w);
		printableObjects.add(new Object[] {
			container, new long[] {
				key1, key2
			}, new Integer(1), pi
		});
		formatCache.registerForNLS(container);
		// The container's parent must be a DSContainer, or this cast fails.
		int fBottom = ((DSContainer)container.getParent()).getHeight();
		int bottom = Math.min(y + h, offset.dy + fBottom);
		return bottom;
	}

	/**
	 * Records pictures, maps and chart platforms as type-2 entries. Pictures are sized from the
	 * image engine's image rather than from their own bounds.
	 */
	private void addVisibleResult(JRVisiableResult object, int yBase, int level, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int y = ExcelToolkit.getY(object, yBase) + offset.dy;
		int x = object.getX() + offset.dx;
		int type = 2;
		int w;
		int h;
		if(object instanceof DSPicture) {
			DSPicture picture = (DSPicture)object;
			ImageInfo image = imageEngine.getImage(true, false, picture);
			w = image.getWidth();
			h = image.getHeight();
			// An image with no width or no height is left out entirely.
			if(w == 0 || h == 0)
				return;
		} else {
			w = object.getWidth();
			h = object.getHeight();
		}
		long key1 = ExcelToolkit.createKey(y, h);
		long key2 = ExcelToolkit.createKey(x, w);
		printableObjects.add(new Object[] {
			object, new long[] {
				key1, key2
			}, new Integer(type), pi
		});
		formatCache.registerForNLS(object);
	}

	/**
	 * A render becomes a text-like entry unless it is an image button. Unlike the other adders, it
	 * does not register the render with formatCache for NLS.
	 */
	private void addRenderResult(Render render, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int y = render.getY() + offset.dy;
		int x = render.getX() + offset.dx;
		int w = render.getWidth();
		long key1 = ExcelToolkit.createKey(y, render.getHeight());
		long key2 = ExcelToolkit.createKey(x, w);
		int type = 1;
		if(render instanceof RenderImageButton)
			type = 2;
		printableObjects.add(new Object[] {
			render, new long[] {
				key1, key2
			}, new Integer(type), pi
		});
	}

	/**
	 * Stores absolute bounds and reserves a null slot, so the shape keeps its place in document
	 * order until splitDSShapes sets its keys.
	 */
	private void addShapeEntry(DSShape object, Rectangle printable, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		Rectangle rShape = DSShapeLocater.getShapeBound(object, printable);
		if(rShape != null) {
			int y1 = (int)rShape.getY() + offset.dy;
			int y2 = (int)rShape.getHeight() + y1;
			int x1 = (int)rShape.getX() + offset.dx;
			int x2 = (int)rShape.getWidth() + x1;
			Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
			shapeEntries.add(new Object[] {
				object, r, pi, new Integer(printableObjects.size())
			});
			printableObjects.add(null);
		}
	}

	/**
	 * The width comes from formatCache's extended text width rather than from the object's own
	 * width.
	 */
	private void addText(DSParagraphText object, int yBase, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int x = object.getX() + offset.dx;
		int y = ExcelToolkit.getY(object, yBase) + offset.dy;
		int h = object.getHeight();
		int w = formatCache.getExtendedTextWidth(object);
		long fontKey = 0L;
		long key1 = ExcelToolkit.createKey(y, h);
		long key2 = ExcelToolkit.createKey(x, w);
		printableObjects.add(new Object[] {
			object, new long[] {
				key1, key2
			}, new Integer(1), pi
		});
		formatCache.registerForNLS(object);
	}

	/**
	 * Records a field as a text-like entry, with its height cut at the bottom of its parent
	 * container. A field that is not a text field also exports its render as an image-like child.
	 */
	private void addField(DSField field, int yBase, int level, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int x = field.getX() + offset.dx;
		int y = ExcelToolkit.getY(field, yBase) + offset.dy;
		int h = field.getHeight();
		Containable container = field.getParent();
		if(container instanceof DSContainer) {
			DSContainer pr = (DSContainer)container;
			// For example, a field at y 80 with height 30 in a container 100 high is cut to height
			// 20.
			if(field.getY() + h > pr.getHeight())
				h = pr.getHeight() - field.getY();
		}
		int w;
		// Inside a paragraph, the field uses the extended text width, and its height grows by
		// PARAGRAPH_HEIGHT_EXP.
		if(container instanceof DSParagraph) {
			w = formatCache.getExtendedTextWidth(field);
			h += ExcelToolkit.PARAGRAPH_HEIGHT_EXP;
		} else {
			w = field.getWidth();
		}
		if(h <= 0)
			return;
		if(w <= 0)
			return;
		long key1 = ExcelToolkit.createKey(y, h);
		long key2 = ExcelToolkit.createKey(x, w);
		printableObjects.add(new Object[] {
			field, new long[] {
				key1, key2
			}, new Integer(1), pi
		});
		formatCache.registerForNLS(field);
		// Text fields stop here; other fields go on to export their render.
		if(formatCache.isTextField(field))
			return;
		// This offset is the field's absolute position itself, not one derived from the enclosing
		// offset, because x and y are already absolute.
		offsetStack.add(new Offset(x, y));
		addRenderChild(field.getRender(), pi);
		offsetStack.pop();
	}

	/**
	 * Records a field's render as an image-like entry under the field's offset. Its height is cut
	 * at the bottom of the field's parent container, and a size of zero or less skips it.
	 */
	private void addRenderChild(Render render, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int offset_x = offset.dx;
		int offset_y = offset.dy;
		int w = render.getWidth();
		int h = render.getHeight();
		DSField fld = render.getParent();
		if((fld.getParent() instanceof DSContainer)) {
			DSContainer pr = (DSContainer)fld.getParent();
			if(render.getY() + render.getHeight() > pr.getHeight())
				h = pr.getHeight() - render.getY();
		}
		if(w <= 0)
			return;
		if(h <= 0)
			return;
		int x = offset_x + render.getX();
		long key1 = ExcelToolkit.createKey(offset_y + render.getY(), h);
		long key2 = ExcelToolkit.createKey(x, w);
		printableObjects.add(new Object[] {
			render, new long[] {
				key1, key2
			}, new Integer(2), pi
		});
	}

	/**
	 * User-defined objects are recorded from their own bounds as text-like entries.
	 */
	private void addResult(JRVisiableResult jrVisiableResult, int yBase, int level, ParentInfo pi) {
		Offset offset = (Offset)offsetStack.peek();
		int x = jrVisiableResult.getX() + offset.dx;
		int y = ExcelToolkit.getY(jrVisiableResult, yBase) + offset.dy;
		int h = jrVisiableResult.getHeight();
		int w = jrVisiableResult.getWidth();
		long key1 = ExcelToolkit.createKey(y, h);
		long key2 = ExcelToolkit.createKey(x, w);
		printableObjects.add(new Object[] {
			jrVisiableResult, new long[] {
				key1, key2
			}, new Integer(1), pi
		});
		formatCache.registerForNLS(jrVisiableResult);
	}

	/**
	 * Shifts each shape's top and bottom separately. A point inside a shrink region moves to the
	 * region's start, and a point below a region moves up by the region's full height. The shifted
	 * key fills the reserved slot as an image-like entry and is added to pairs once.
	 */
	public void splitDSShapes() {
		for(int i = 0; i < shapeEntries.size(); i++) {
			Object entry[] = (Object[])shapeEntries.get(i);
			DSShape shape = (DSShape)entry[0];
			Rectangle rShape = (Rectangle)entry[1];
			ParentInfo pi = (ParentInfo)entry[2];
			int index = ((Integer)entry[3]).intValue();
			int startY = (int)rShape.getY();
			int endY = startY + (int)rShape.getHeight();
			int startX = (int)rShape.getX();
			int endX = startX + (int)rShape.getWidth();
			int startDeta = 0;
			int endDeta = 0;
			// Move the shape's top and bottom up by the shrink regions above them.
			int size = shrinkRegions.size();
			// For example, with region [100,150] a shape spanning 120 to 300 moves to 100 to 250,
			// giving a height of 150.
			for(int j = 0; j < size; j++) {
				long regionKey = ((Long)shrinkRegions.get(j)).longValue();
				int srf1 = ExcelToolkit.getFactor1FromKey(regionKey);
				int srf2 = ExcelToolkit.getFactor2FromKey(regionKey);
				if(startY > srf1 && startY < srf2)
					startDeta -= startY - srf1;
				else if(startY >= srf2)
					startDeta -= srf2 - srf1;
				if(endY > srf1 && endY < srf2)
					endDeta -= endY - srf1;
				else if(endY >= srf2)
					endDeta -= srf2 - srf1;
			}
			startY += startDeta;
			int y = startY;
			int x = startX;
			int h = endY + endDeta - startY;
			int w = endX - startX;
			long key1 = ExcelToolkit.createKey(y, h);
			long key2 = ExcelToolkit.createKey(x, w);
			Long lKey1 = new Long(key1);
			Long lKey2 = new Long(key2);
			if(!pairs.contains(lKey1))
				pairs.add(lKey1);
			printableObjects.set(index, new Object[] {
				shape, new long[] {
					lKey1, lKey2
				}, new Integer(2), pi
			});
		}

	}

	/**
	 * Registers key1 as a top and key1 + key2 as a bottom. A new boundary starts at 2, or 1 if
	 * removable, and each later non-removable hit adds one. For example, two fields at 10 with
	 * height 20 leave counts of 3 at 10 and at 30.
	 */
	private void markFactor(int key1, int key2, boolean removable) {
		if(minExtent > key2)
			minExtent = key2;
		int f = key1;
		int c;
		if(!factorKeys.contains(f)) {
			factorKeys.add(f);
			c = removable ? 1 : 2;
		} else {
			c = factorCounts.get(f);
			if(!removable)
				c++;
		}
		factorCounts.put(f, c);
		if(maxCount < c)
			maxCount = c;
		f = key1 + key2;
		if(!factorKeys.contains(f)) {
			factorKeys.add(f);
			c = removable ? 1 : 2;
		} else {
			c = factorCounts.get(f);
			if(!removable)
				c++;
		}
		factorCounts.put(f, c);
		if(maxCount < c)
			maxCount = c;
	}

	/**
	 * Clamps the factor to the range 0 to 1 before scaling; for example, a minExtent of 20 with
	 * scale 0.5 gives 10.
	 */
	private int scaledExtent(float factor) {
		if(factor > 1.0F)
			factor = 1.0F;
		if(factor < 0.0F)
			factor = 0.0F;
		return (int)((float)minExtent * factor);
	}

	/**
	 * Resets all collection state and the layout results, so that makeTemplate can reuse one maker
	 * across pages.
	 */
	public void clear() {
		shrinkRegions.clear();
		pendingY.clear();
		shapeEntries.clear();
		spliter = new Spliter();
		factorKeys.clear();
		factorCounts.clear();
		pairs.clear();
		printableObjects.clear();
		maxCount = 0;
		minExtent = Integer.MAX_VALUE;
		// Each inner table is cleared before the outer table is dropped.
		if(templates != null) {
			LongKeyHashtable rt;
			for(Enumeration keys = templates.keys(); keys.hasMoreElements(); rt = null) {
				Integer key = (Integer)keys.nextElement();
				rt = (LongKeyHashtable)templates.get(key);
				if(rt != null)
					rt.clear();
			}

			templates.clear();
			templates = null;
		}
		imageTemplate = null;
		// Reseeds the stack with the origin, so the next traversal starts at coordinates 0,0.
		offsetStack.clear();
		offsetStack.push(new Offset(0, 0));
		alternation = 0;
	}

}
