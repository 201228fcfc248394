/*
 * Walks a page's exported objects and records two things with the ExcelChart. Each chart platform
 * gets its sheet location, built from start and end image locations. Each placed data field gets
 * its column shift and row offset. Group rows push and pop a stack of open groups, whose top is
 * passed with each field. switchTemplate keeps one such stack per template so that tables and
 * subreports from different templates do not share group nesting. registerDynamicChart is the
 * entry point, and the extraSpans pairs of parent id and id drive every location lookup.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChart;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.LocInfo;
import jet.export.util.ExportUtil;
import jet.export.util.LongKeyHashtable;

public class ExcelChartRegister
{

	private ExcelChart chart;
	/**
	 * Saved group stacks keyed by template, swapped in and out by switchTemplate.
	 */
	private Hashtable templateStacks = new Hashtable();
	/**
	 * Open groups of the current template. The top is the innermost group and is handed to each
	 * field registered while it is open.
	 */
	private Stack chartStack = new Stack();
	private Object currentTemplate;
	private ExcelCache cache;

	public ExcelChartRegister(ExcelChart chart, ExcelCache cache)
	{
		this.chart = chart;
		this.cache = cache;
	}

	/**
	 * Each extraSpans entry is an Object[] of an object and a long[] holding its parent id and its
	 * own id. Only exported top-level containers of the page are walked.
	 */
	public void registerDynamicChart(DSPage object, Hashtable lMap, Hashtable xCol, LongKeyHashtable hiStart, LongKeyHashtable hiEnd, ArrayList extraSpans, int rShift, short chartType, int i, ExcelSheetMaker excelSheetMaker)
	{

		Hashtable hParent = new Hashtable();
		JRObjectResult parent;
		int nSize = extraSpans.size();
		for (int j = 0; j < nSize; j++)
		{
			// For a duplicate object the later entry replaces the earlier one in the lookup.
			hParent.put(((Object[]) extraSpans.get(j))[0], ((long[]) ((Object[]) extraSpans.get(j))[1]));
		}
		for (int j = 0; j < object.size(); j++)
		{
			parent = ExportUtil.getRealObject(object.getObject(j));
			if (isExported(parent) && parent instanceof DSContainer)
			{
				collectFields((DSContainer) (parent), lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
			}
		}
	}

	/**
	 * A flag of -1 marks entering a group and 1 marks leaving it. Other flags leave the stack
	 * unchanged. Leave markers must follow matching enter markers, since popping an empty Stack
	 * throws.
	 */
	private void trackGroup(JRObjectResult obj)
	{
		DSGroup dSGroup = (DSGroup) obj;
		int nFlag = dSGroup.getFlag();
		if (nFlag == -1)
			this.chartStack.push(dSGroup);// enter group.
		else if (nFlag == 1) this.chartStack.pop();// leave group.
	}

	/**
	 * Charts, cross-tabs, tables and subreports found here are registered on the spot. Only this
	 * container's direct placed fields are returned, because the result of the nested recursion
	 * below is not added to the returned list.
	 */
	private Vector collectFields(DSContainer obj, Hashtable lMap, Hashtable xCol, LongKeyHashtable hiStart, LongKeyHashtable hiEnd, Hashtable hParent, int rShift, short chartType, int i, ExcelSheetMaker excelSheetMaker)
	{
		Vector fields = new Vector();
		// These container kinds are not searched at all and yield an empty list.
		if ((obj instanceof DSMultiValueContainer) ||
			(obj instanceof DSMap) ||
			(obj instanceof DSGMap) ||
			(obj instanceof DSGeoMap) ||
			(obj instanceof DSParameterForm))// must skip.
			return fields;
		Vector vc = obj.getChildren();
		int nSize = vc.size();
		for (int j = 0; j < nSize; j++)
		{
			JRObjectResult vco = ExportUtil.getRealObject((JRObjectResult) vc.elementAt(j));
			int nVcoType = vco.getObjectType();
			if (isExported(vco))
			{
				// Fields whose start line is -1 are not collected.
				if ((vco instanceof DSField) && (((DSField) vco).getStartLine() != -1))
				{
					fields.add((DSField) vco);
				}
				else if (vco instanceof DSChartPlatform)
				{
					// A chart with no id pair cannot be located and is skipped.
					long[] pL = (long[]) hParent.get((DSChartPlatform) vco);
					if (pL == null)
						continue;
					long pId = pL[0];// parentId
					long id = pL[1];// chart id.
					ImageLocInfo iColinfo = (ImageLocInfo) hiStart.get(id);// start
					// The start location is keyed by the chart's own id and the end location by
					// its parent id.
					ImageLocInfo iColinfoEnd = (ImageLocInfo) hiEnd.get(pId);// end
					if (iColinfo != null && iColinfoEnd != null)
					{
						// Start cells are used as given while both end cells are moved down by
						// rShift. The same shift is passed on to location generation.
						ExcelImageCell ienEC = new ExcelImageCell(iColinfo.getStartCell(), iColinfo.getStartOffset(), iColinfo.getEndCell(), iColinfo.getEndOffset(), iColinfoEnd.getStartCell() + rShift, iColinfoEnd.getStartOffset(), iColinfoEnd.getEndCell() + rShift, iColinfoEnd.getEndOffset(), vco, null);
						DSChartPlatform chart = (DSChartPlatform) vco;
						LocInfo locInfo = excelSheetMaker.genLocInfoByICell(ienEC, rShift);
						// A chart at page level has no sub format index, so -1 is passed.
						this.chart.addChart(chart, locInfo, chartType, excelSheetMaker.getCurrentSheetName(), i, -1);
					}
					else
					{
						// If either location is missing, the chart is not added and only an error
						// is logged.
						if (JRLog.isError(JRLog.E))
						{
							JRLog.error(JRLog.E, 2405110, vco.toString());
						}
					}
				}
				else if (vco instanceof DSCrossTab)
				{
					// A cross-tab is only searched when some chart is bound to it.
					if (this.chart.hasChartBindTo(vco))
					{
						addCrossTab((DSCrossTab) vco, lMap, xCol, hParent, rShift, chartType, i, excelSheetMaker);
					}
				}
				else if (vco instanceof DSTableObject)
				{
					addTableObject((DSTableObject) vco, lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
				}
				else if ((vco instanceof DSSubReport) && nVcoType == DSTemplatible.SECTION_OBJECT)
				{
					addSubReport((DSSubReport) vco, lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
				}
				else if (vco instanceof DSContainer)
				{
					collectFields((DSContainer) vco, lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
				}
			}
		}
		return fields;
	}

	private void addCrossTab(DSCrossTab chartPM, Hashtable lMap, Hashtable xCol, Hashtable hParent, int rShift, short chartType, int i, ExcelSheetMaker excelSheetMaker)
	{
		// The cross-tab's direct fields are registered with no enclosing group and with sub format
		// index -1.
		Vector fields = collectFields(chartPM, lMap, xCol, null, null, hParent, rShift, chartType, i, excelSheetMaker);
		int nSize = fields.size();
		int subIdx = -1;// sub format index, default value -1.
		DSGroup parent = null;// for group in cross-tab
		for (int j = 0; j < nSize; j++)
		{
			JRObjectResult field = ExportUtil.getRealObject((JRObjectResult) fields.elementAt(j));
			registerField(field, chartPM, lMap, xCol, hParent, excelSheetMaker, parent, rShift, subIdx);
		}
	}

	private void addTableObject(DSTableObject object, Hashtable lMap, Hashtable xCol, LongKeyHashtable hiStart, LongKeyHashtable hiEnd, Hashtable hParent, int rShift, short chartType, int i, ExcelSheetMaker excelSheetMaker)
	{
		int subIdx = object.getSubIdx();
		// Switching first makes the group stack below belong to this table's template.
		switchTemplate(object);
		Vector tRows = object.getChildren();
		DSGroup parent;
		DSTableRow tRow;
		Vector tCells;

		for (int j = 0; j < tRows.size(); j++)// each row
		{
			// The group is read before the row is examined, so a group marker affects the rows
			// after it, not itself.
			parent = null;
			if (chartStack.isEmpty() == false){
				parent = (DSGroup) chartStack.peek();
			}

			JRObjectResult trObj = ExportUtil.getRealObject((JRObjectResult) tRows.elementAt(j));
			if (trObj instanceof DSGroup)
			{
				// The stack is updated before the chart is told about the group, so the group is
				// already open for the rows that follow.
				trackGroup(trObj);
				this.chart.handleGroup((DSGroup) trObj, object.getTemplate());
			}
			else if (isExported(trObj) && trObj instanceof DSTableRow)
			{
				tRow = (DSTableRow) trObj;
				tCells = tRow.getChildren();
				for (int k = 0; k < tCells.size(); k++)
				{
					JRObjectResult tCell = ExportUtil.getRealObject((JRObjectResult) tCells.elementAt(k));
					if (tCell instanceof DSTableCell)
					{
						Vector vcoll = ((DSTableCell) tCell).getChildren();
						for (int vi = 0; vi < vcoll.size(); vi++)
						{
							JRObjectResult obj = ExportUtil.getRealObject((JRObjectResult) vcoll.elementAt(vi));
							if (isExported(obj))
							{
								if ((obj instanceof DSField) && (((DSField) obj).getStartLine() != -1))
								{
									registerField((DSField) obj, object, lMap, xCol, hParent, excelSheetMaker, parent, rShift, subIdx);
								}
								else if (obj instanceof DSChartPlatform)
								{
									// The same lookup as for page-level charts, except the chart
									// keeps this table's sub format index.
									long[] pL = (long[]) hParent.get(obj);
									if (pL != null)
									{
										long pId = pL[0];
										long id = pL[1];
										ImageLocInfo iColinfo = (ImageLocInfo) hiStart.get(id);
										ImageLocInfo iColinfoEnd = (ImageLocInfo) hiEnd.get(pId);
										if (iColinfo != null && iColinfoEnd != null)
										{
											ExcelImageCell ienEC = new ExcelImageCell(iColinfo.getStartCell(), iColinfo.getStartOffset(), iColinfo.getEndCell(), iColinfo.getEndOffset(), iColinfoEnd.getStartCell() + rShift, iColinfoEnd.getStartOffset(), iColinfoEnd.getEndCell() + rShift, iColinfoEnd.getEndOffset(), obj, null);
											DSChartPlatform chart = (DSChartPlatform) obj;
											LocInfo locInfo = excelSheetMaker.genLocInfoByICell(ienEC, rShift);
											this.chart.addChart(chart, locInfo, chartType, excelSheetMaker.getCurrentSheetName(), i, subIdx);
										}
										else
										{
											if (JRLog.isError(JRLog.E))
											{
												JRLog.error(JRLog.E, 2405110, obj.toString());
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}


	private Hashtable fieldLocations = new Hashtable();

	private final boolean isExported(JRObjectResult obj)
	{
		return this.cache.isExport(obj);

	}

	/**
	 * Fields with no id pair are ignored. The id is looked up in lMap to get a row offset. The
	 * parent id is looked up in xCol to get a column amount that is added to rShift. For example,
	 * rShift 2 with a column factor of 3 gives colShift 5, while the row offset stays 0 if no lMap
	 * entry exists.
	 */
	private void registerField(JRObjectResult obj, DSContainer container, Hashtable lMap, Hashtable xCol, Hashtable hParent, ExcelSheetMaker excelSheetMaker, DSGroup group, int rShift, int subIdx)
	{
		String pName = excelSheetMaker.getCurrentSheetName();
		long[] pL = (long[]) hParent.get(obj);
		if (pL == null)
		{
			return;
		}
		long parentId = pL[0];
		long id = pL[1];
		int offsetRow = 0;
		int colShift = rShift;
		Long key;
		Long rPos = ExcelLayoutManager.getFromTemplate(lMap, id);
		if (rPos != null)
		{
			key = rPos;
			offsetRow = ExcelToolkit.getFactor1FromKey(key);
		}
		Long cPos = ExcelLayoutManager.getFromTemplate(xCol, parentId);
		if (cPos != null)
		{
			key = cPos;
			colShift += ExcelToolkit.getFactor1FromKey(key);
		}
		chart.addField((DSField) obj, pName, colShift, offsetRow, container, group, subIdx);
	}

	public List getCurChart()
	{
		return this.chart.getCurPageChartInfo();
	}

	/**
	 * The sub format index of this subreport is applied to every field and chart registered
	 * directly under it.
	 */
	private void addSubReport(DSSubReport subreport, Hashtable lMap, Hashtable xCol, LongKeyHashtable hiStart, LongKeyHashtable hiEnd, Hashtable hParent, int rShift, short chartType, int i,
			ExcelSheetMaker excelSheetMaker)
	{
		int subIdx = subreport.getSubIdx();
		Vector children = subreport.getChildren();
		switchTemplate(subreport);
		for (int j = 0, nSize = children.size(); j < nSize; j++)
		{
			// Nested tables and subreports may switch the current template, so it is switched back
			// before each child to restore this subreport's group stack.
			switchTemplate(subreport);
			DSGroup parent =null;
			if(null != chartStack && chartStack.isEmpty() == false){
				parent = (DSGroup) chartStack.peek();
			}
			JRObjectResult obj = ExportUtil.getRealObject((JRObjectResult) children.elementAt(j));
			int nType = obj.getObjectType();
			if (obj instanceof DSGroup)
			{
				trackGroup(obj);
				this.chart.handleGroup((DSGroup) obj, subreport.getTemplate());
			}
			else if (isExported(obj))
			{
				if ((obj instanceof DSField) && (((DSField) obj).getStartLine() != -1))
				{
					registerField((DSField) obj, subreport, lMap, xCol, hParent, excelSheetMaker, parent, rShift, subIdx);
				}
				else if (obj instanceof DSChartPlatform)
				{
					long[] pL = (long[]) hParent.get(obj);
					if (pL == null)
						continue;
					long pId = pL[0];// parentId
					long id = pL[1];// chart id.
					ImageLocInfo iColinfo = (ImageLocInfo) hiStart.get(id);// start
					ImageLocInfo iColinfoEnd = (ImageLocInfo) hiEnd.get(pId);// end
					if (iColinfo != null && iColinfoEnd != null)
					{
						ExcelImageCell ienEC = new ExcelImageCell(iColinfo.getStartCell(), iColinfo.getStartOffset(), iColinfo.getEndCell(), iColinfo.getEndOffset(), iColinfoEnd.getStartCell() + rShift, iColinfoEnd.getStartOffset(), iColinfoEnd.getEndCell() + rShift, iColinfoEnd.getEndOffset(), obj, null);
						DSChartPlatform chart = (DSChartPlatform) obj;
						LocInfo locInfo = excelSheetMaker.genLocInfoByICell(ienEC, rShift);
						this.chart.addChart(chart, locInfo, chartType, excelSheetMaker.getCurrentSheetName(), i, subIdx);
					}
					else
					{
						if (JRLog.isError(JRLog.E))
						{
							JRLog.error(JRLog.E, 2405110, obj.toString());
						}
					}
				}
				else if (obj instanceof DSCrossTab)
				{
					if (this.chart.hasChartBindTo(obj))
					{
						addCrossTab((DSCrossTab) obj, lMap, xCol, hParent, rShift, chartType, i, excelSheetMaker);
					}
				}
				else if (obj instanceof DSTableObject)
				{
					addTableObject((DSTableObject) obj, lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
				}
				else if ((obj instanceof DSSubReport) && nType == DSTemplatible.SECTION_OBJECT)
				{
					addSubReport((DSSubReport) obj, lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
				}
				else if (obj instanceof DSContainer)
				{
					// Unlike the page-level walk, fields gathered from a nested container are
					// registered against this subreport with its current group.
					Vector fields = collectFields((DSContainer) obj, lMap, xCol, hiStart, hiEnd, hParent, rShift, chartType, i, excelSheetMaker);
					int nFSize = fields.size();
					for (int j2 = 0; j2 < nFSize; j2++)
					{
						JRObjectResult field = ExportUtil.getRealObject((JRObjectResult) fields.elementAt(j2));
						registerField(field, subreport, lMap, xCol, hParent, excelSheetMaker, parent, rShift, subIdx);
					}
				}
			}
		}
	}

	/**
	 * On the first call the new template is simply adopted. On a change, the current stack is
	 * stored under the old template, and the new template's saved stack is restored or a fresh one
	 * is started.
	 */
	private void switchTemplate(DSContainer container)
	{
		DSTemplatible newTemp = container.getTemplate();
		if (this.currentTemplate == null)
		{
			this.currentTemplate = newTemp;
		}
		if (this.currentTemplate != newTemp)// different template, switch old template stack out
		{
			this.templateStacks.put(currentTemplate, this.chartStack);
			if (this.templateStacks.containsKey(newTemp))
			{
				this.chartStack = (Stack) this.templateStacks.get(newTemp);
			}
			else
			{
				this.chartStack = new Stack();
			}
			this.currentTemplate = newTemp;
		}
	}
}
