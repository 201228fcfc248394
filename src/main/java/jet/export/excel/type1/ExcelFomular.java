/*
 * Finds summary fields in a report page tree and turns them into live spreadsheet formulas over
 * the detail cells they summarize. The search pass (searchFormula and its helpers) walks
 * containers in order, tracks open groups on per-template stacks, and records which columns and
 * groups carry sums. It also notes the sheet cell of each summary target and of each detail
 * source. While cells are written, makeFormularArea maps sources onto sheet rows and queues
 * targets, and makeFormularRecord then emits formula or number cells. All collection tables form
 * one set that setCurrentKey swaps, so each cache key keeps its own sums.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.BlankCell;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.FormulaCell;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.NumberCell;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.util.EngineErrorListener;
import jet.util.JRInterruptedException;
import jet.util.ReportFormat;

public class ExcelFomular {

    private Communicator communicator;
    private SplitManager splitManager;
    private String encoding = "UTF-8";

    /**
     * Keys into the table returned by getFldSummaryInfo: 0 holds the summarized column (area), 1
     * the function name, 2 the group target, and 3 the suffix.
     */
    private Integer areaKey = new Integer(0);
    private Integer nameKey = new Integer(1);
    private Integer functionKey = new Integer(2);
    private Integer suffixKey = new Integer(3);

    private ExcelCache cache;

    /**
     * Maps an uppercased column to the Vector of group names whose column sums are currently open
     * for it. A group enters when it begins and leaves when it ends; the empty group name is added
     * once and stays.
     */
    private Hashtable columnNames;
    /**
     * Group name to (column to Vector of function names), for summaries filled from non-blank
     * detail cells, which getSumInfo records with flag false.
     */
    private Hashtable columnSums;
    /**
     * Sheet name to (target cell key to FormulaInfo). It is filled by transferResult and read by
     * makeFormularArea as cells are written.
     */
    private Hashtable sheetAreas;
    /**
     * Same shape as columnSums, for summaries recorded with flag true.
     */
    private Hashtable rowSums;
    /**
     * Column to (group to Vector of FormulaInfo), the per-group formula records used for
     * blank-cell summaries.
     */
    private Hashtable blankCellInfos;
    /**
     * One FormulaInfo per "AREA*GROUP*NAME" key, holding the source cells its formula covers.
     */
    private Hashtable formulaInfos;
    /**
     * Parameter names to replacement group names, copied in setCommunicator.
     */
    private Hashtable templateNames;
    private Hashtable savedTables;
    /**
     * Cache keys met by setCurrentKey on the current page; searchFormula resets it for each page.
     */
    private Vector seenKeys;
    /**
     * Per template, the summary parts worked out the first time a field of that template was met.
     */
    private Hashtable summaryCache;

    private EngineErrorListener[] errorListeners;
    private final Locale locale;

    private int pageNum;
    /**
     * Upper limit on the number of cell ranges one formula may list; buildFormula gives up past
     * it.
     */
    private int maxAreas;

    private Hashtable sumsPerPage;

    /**
     * Field initializers further down, including columnInstNames = null, run before this body, so
     * the tables created here are the ones kept.
     */
    public ExcelFomular(SplitManager splitManager, ExcelCache theCache, Locale locale, int maxAreas) {
	cache = theCache;
	formulaInfos = new Hashtable();
	columnNames = new Hashtable();
	sheetAreas = new Hashtable();
	columnSums = new Hashtable();
	rowSums = new Hashtable();
	savedTables = new Hashtable();
	sumsPerPage = new Hashtable();
	blankCellInfos = new Hashtable();
	columnInstNames = new Hashtable();
	seenKeys = new Vector();
	this.splitManager = splitManager;
	this.locale = locale;
	this.maxAreas = maxAreas;
	summaryCache = new Hashtable();
    }

    public void setErrorListeners(EngineErrorListener[] l) {
	errorListeners = l;
    }

    public void setPageNum(int num) {
	pageNum = num;
    }

    /**
     * Reads the active table set only, so the answer can change after setCurrentKey swaps sets.
     * When it is false, group tracking and field collection are skipped.
     */
    public boolean getHasSum() {
	if(columnSums.size() == 0 && rowSums.size() ==0) return false;
	else return true;
    }

    boolean hasFormulaAreas(){
	if(sheetAreas.size() > 0) return true;
	else return false;
    }

    public void newSumsPerPg(){
	sumsPerPage = new Hashtable();
    }

    /**
     * Must run before any search, because summaryParts queries the communicator and the group
     * rename table is copied here.
     */
    public void setCommunicator(Communicator com) {
	communicator = com;
	templateNames = copyParams();
    }

    /**
     * Entry point of the search pass for one page. Each exported top-level container is split,
     * searched as a table or subreport with blanks true, or searched as a plain container with
     * blanks false.
     */
    public void searchFormula(DSPage page, Hashtable templates, Hashtable tmpIndexHt,
			      ArrayList parents, int widthPos, Hashtable splitedPages) 
	throws JRStopEngineException, IOException, DocumentException {
	// Top-level containers have no enclosing subreport index.
	int subIdx =-1;
	seenKeys = new Vector();
	for(int i = 0; i < page.size(); i++) {
	    JRObjectResult obj = ExportUtil.getRealObject(page.getObject(i));
	    // Groups are tracked before the export check, so the group stack stays in step even for
	    // objects that are not exported.
	    if(getHasSum())
		updateBlankGroups(obj);
	    if(!cache.isExport(obj)) continue;
	    if(!(obj instanceof DSContainer))
		continue;
	    if(cache.isSplit((DSContainer)obj))
		splitManager.processSplit((jet.datastream.DSSubReport)obj, 0, 
				   findParentInfo((DSContainer)obj, parents), splitedPages);
	    else if(obj instanceof DSTableObject)
		searchTable((DSTableObject)obj, 0, templates, tmpIndexHt, parents, widthPos, true, splitedPages);
	    else if(obj instanceof DSSubReport)
		searchSubReport((DSSubReport)obj, 0, templates, tmpIndexHt, parents, widthPos, true, splitedPages);
	    else
		searchContainer((DSContainer)obj, 0, templates, tmpIndexHt, parents, widthPos, false, subIdx, splitedPages);
	}
    }

    /**
     * Records which summaries exist for a summary field. With flag false it registers a column sum
     * in columnSums and formulaInfos; with flag true it registers a row sum in rowSums and
     * blankCellInfos. Nothing is recorded unless summaryParts finds summary info for the field.
     */
    public void getSumInfo(DSField dchild, boolean flag, int pageIndex) {
	if(dchild instanceof DSDBField) {
	    boolean hasInfo = false;
	    String name = null;
	    String area = null;
	    String group = null;
	    String suffix = null;

	    String[] sumInfo = summaryParts(dchild, pageIndex);
	    if(sumInfo != null){
		name = sumInfo[0];
		area = sumInfo[1];
		group = sumInfo[2];
		suffix = sumInfo[3];
		hasInfo = true;
	    }

	    if(hasInfo){
		if(flag == false) {
		    //Collect non-blank Cell formula info
		    String key = area + '*' + group + '*' + name;
		    if(formulaInfos.get(key) == null)
			formulaInfos.put(key, new FormulaInfo(-1, -1, -1, 0, 15.0, name));

		    // An empty group never sees a group begin, so it is opened for the column right away
		    // instead of in updateBlankGroups.
		    if(group.length() == 0){
			if(columnNames.get(area) == null) {
			    Vector vector = new Vector();
			    vector.addElement(group);
			    columnNames.put(area, vector);
			} else {
			    Vector vector = (Vector)columnNames.get(area);
			    if(vector.contains(group) == false) {
				vector.addElement(group);
				columnNames.put(area, vector);
			    }
			}
		    }
		    // Function names are kept once per group and column; a repeated name is skipped.
		    if(columnSums.get(group) == null) {
			Hashtable funs = new Hashtable();
			Vector vector = new Vector();
			vector.addElement(name);
			funs.put(area, vector);
			columnSums.put(group, funs);
		    } else {
			Hashtable funs = (Hashtable) columnSums.get(group);
			if(funs.get(area) == null) {
			    Vector vector = new Vector();
			    vector.addElement(name);
			    funs.put(area, vector);
			    columnSums.put(group, funs);
			} else {
			    Vector vector = (Vector)funs.get(area);
			    if(vector.contains(name) == false) {
				vector.addElement(name);
				funs.put(area, vector);
				columnSums.put(group, funs);
			    }
			}
		    }
		} else {
		    //Collect blank Cell formula info
		    if(group.length() == 0) {
			if(blankCellInfos.get(area) == null) {
			    Hashtable groups = new Hashtable();
			    Vector vector = new Vector();
			    vector.addElement(new FormulaInfo(-1, -1, -1, 0, 15.0, name));
			    groups.put(group, vector);
			    blankCellInfos.put(area, groups);
			} else {
			    Hashtable groups = (Hashtable) blankCellInfos.get(area);
			    FormulaInfo fInfo = new FormulaInfo(-1, -1, -1, 0, 15.0, name);
			    if(groups.get(group) == null) {
				Vector vector = new Vector();
				vector.addElement(fInfo);
				groups.put(group, vector);
				blankCellInfos.put(area, groups);
			    } else {
				Vector vector = (Vector)groups.get(group);
				if(vector.contains(fInfo) == false) {
				    vector.addElement(fInfo);
				    groups.put(group, vector);
				    blankCellInfos.put(area, groups);
				}
			    }
			}
		    }
		    
		    // Mirrors the column-sum bookkeeping above, in rowSums.
		    if(rowSums.get(group) == null) {
			Hashtable funs = new Hashtable();
			Vector vector = new Vector();
			vector.addElement(name);
			funs.put(area, vector);
			rowSums.put(group, funs);
		    } else {
			Hashtable funs = (Hashtable) rowSums.get(group);
			if(funs.get(area) == null) {
			    Vector vector = new Vector();
			    vector.addElement(name);
			    funs.put(area, vector);
			    rowSums.put(group, funs);
			} else {
			    Vector vector = (Vector)funs.get(area);
			    if(vector.contains(name) == false) {
				vector.addElement(name);
				funs.put(area, vector);
				rowSums.put(group, funs);
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Walks a container's children in sorted order and hands each to searchChild. Maps, cross
     * tabs, parameter forms and multi-value containers are never searched.
     */
    protected void searchContainer(DSContainer parent, int offset, Hashtable templates, Hashtable tmpIndexHt,
				   ArrayList parents, int widthPos, boolean blanks, int subIdx, Hashtable splitedPages) 
	throws JRStopEngineException, IOException, DocumentException {
	if(parent instanceof DSMultiValueContainer ||
	   parent instanceof DSMap ||
	   parent instanceof DSGMap ||
	   parent instanceof DSGeoMap ||
	   parent instanceof DSParameterForm ||
	   parent instanceof DSCrossTab) return;
	
	int parentPos = parent.getStartYPos();
	Vector children = parent.getChildren();
	
	// containers of these types switch the current key set around each child
	boolean keyed = false;
	switch(parent.getObjectType()) {
	case DSTemplatible.SUB_REPORT :
	case DSTemplatible.COMPFLOAT :
	case DSTemplatible.SECTION_OBJECT :
	case DSTemplatible.NEW_TABLE :
	    keyed = true;
	}

	// Children are sorted relative to the parent's start position, so groups begin and end in
	// layout order.
	Vector sortedChildren = ExportToXlsType1.sort(children, false, cache, parentPos);
	for(int i = 0; i < sortedChildren.size(); i++) {
	    JRObjectResult child = ExportUtil.getRealObject((JRObjectResult)sortedChildren.elementAt(i));
	    // The key is set before each child so the parent's table set is active, and set again
	    // after it so a nested container that switched keys hands the parent's set back.
	    if(keyed) setCurrentKey(parent);
	    searchChild(templates, tmpIndexHt, parents, widthPos, blanks, subIdx, parentPos, child, splitedPages);
	    if(keyed) setCurrentKey(parent);
	}
    }

    /**
     * Entries of parents are Object arrays whose slot 0 is the report object and slot 3 its
     * ParentInfo. Returns null when the container is not listed.
     */
    private ParentInfo findParentInfo(DSContainer parent, ArrayList parents) {
	for(int i = 0, n = parents.size(); i < n; i++) {
	    Object[] tmp = (Object[])parents.get(i);
	    if(parent.equals(tmp[0])){
		return (ParentInfo) tmp[3];
	    }
	}
	return null;
    }

    /**
     * Turns a field's template row and column indexes (slot 1 of its parents entry) into a sheet
     * cell key. The row is widthPos plus the first factor of the row entry; the column is the
     * first factor of the column entry. For example, widthPos 10, row factor 4 and column factor 2
     * give createKey(14, 2). Returns null when the field is not in parents.
     */
    private Long cellKey(DSField field, Hashtable templates, Hashtable tmpIndexHt, ArrayList parents, int widthPos) {
	Long result = null;
	for(int i = 0, n = parents.size(); i < n; i++) {
	    Object[] tmp = (Object[])parents.get(i);
	    if(field.equals(tmp[0])) {
		long[] templateIndexes = (long[]) tmp[1];
		long rowIndex = templateIndexes[0];
		long colIndex = templateIndexes[1];
		
		int row = widthPos;
		int col = 0;

		Long key = ExcelLayoutManager.getFromTemplate(templates, colIndex);
		if(key != null)
		    col = ExcelToolkit.getFactor1FromKey(key.longValue());
		key = ExcelLayoutManager.getFromTemplate(tmpIndexHt, rowIndex);
		if(key != null)
		    row += ExcelToolkit.getFactor1FromKey(key.longValue());
		
		result = new Long(ExcelToolkit.createKey(row, col));
		break;
	    }
	}

	return result;
    }

    /**
     * Dispatches one child: group markers update the stacks and sum tables, exported DB fields are
     * collected, and containers recurse by kind.
     */
    private void searchChild(Hashtable templates, Hashtable tmpIndexHt, ArrayList parents, int widthPos, boolean blanks, 
			 int subIdx, int parentPos, JRObjectResult child, Hashtable splitedPages) 
	throws IOException, JRStopEngineException, DocumentException { 

	int type = child.getObjectType();
	// In the blank-cell pass, row sums are tracked; otherwise column sums are.
	if(getHasSum()) {
	    if(blanks != true){
		updateBlankGroups(child);
	    } else {
		updateFormulaGroups(child);
	    }
	}
	
	//Add field cell
	if(!cache.isExport(child))
	    return;
	
	// A start line of -1 marks a field with no layout position, and empty-text fields carry
	// nothing to sum.
	if(child instanceof DSField && ((DSField)child).getStartLine() != -1){
	    DSField field = (DSField) child;
	    if(field instanceof DSDBField && !field.toString().trim().equals(""))
		collectFieldFormula(field, blanks, templates, tmpIndexHt, parents, widthPos, subIdx);
	} else if(child instanceof DSContainer) {
	    if(cache.isSplit((DSContainer)child))
		splitManager.processSplit((jet.datastream.DSSubReport)child, parentPos, findParentInfo((DSContainer)child, parents), splitedPages);
	    else if(child instanceof DSTableObject)
		searchTable((DSTableObject)child, parentPos, templates, tmpIndexHt, parents, widthPos, true, splitedPages);
	    else if(child instanceof DSSubReport)
		searchSubReport((DSSubReport)child, parentPos, templates, tmpIndexHt, parents, widthPos, true, splitedPages);
	    else 
		searchContainer((DSContainer)child, parentPos, templates, tmpIndexHt, parents, widthPos, blanks, subIdx, splitedPages);
	}
    }

    /**
     * Searches a subreport, setting its key around every child because nested containers may
     * switch it.
     */
    private void searchSubReport(DSSubReport child, int parentPos, Hashtable templates, Hashtable tmpIndexHt, ArrayList parents, 
			    int widthPos, boolean blanks, Hashtable splitedPages)  
	throws JRStopEngineException, IOException, DocumentException {	    

	int subIndex = child.getSubIdx();
	int startYPos = child.getStartYPos();
	Vector childs = child.getChildren();
	for(int i = 0; i < childs.size(); i++) {
	    setCurrentKey(child);
	    JRObjectResult realChild = ExportUtil.getRealObject((JRObjectResult)childs.elementAt(i));
	    searchChild(templates, tmpIndexHt,parents, widthPos, blanks, subIndex, startYPos, realChild, splitedPages);
	    setCurrentKey(child);
	}
	// Keeps the row-sum and blank-cell tables of the set active after the subreport under the
	// empty key, replacing any earlier entry.
	savedTables.put("", new Hashtable[]{rowSums, blankCellInfos});
    }

    /**
     * Unlike searchSubReport, the key is set only once before and once after all children.
     */
    private void searchTable(DSTableObject child, int parentPos, Hashtable templates, Hashtable tmpIndexHt, ArrayList parents, 
			int widthPos, boolean blanks, Hashtable splitedPages) 
	throws JRStopEngineException, IOException, DocumentException {
	    
	int subIndex = child.getSubIdx();
	int startYPos = child.getStartYPos();
	setCurrentKey(child);
	Vector childs = child.getChildren();
	for(int i = 0; i < childs.size(); i++) {
	    JRObjectResult realChild = ExportUtil.getRealObject((JRObjectResult)childs.elementAt(i));
	    searchChild(templates, tmpIndexHt, parents, widthPos, blanks, subIndex, startYPos, realChild, splitedPages);
	}
	setCurrentKey(child);
    }
    
    /**
     * Sheet name to (target cell key to FormulaInfo), gathered during the search and moved to
     * sheetAreas by transferResult.
     */
    private Hashtable areaInfos = new Hashtable();
    /**
     * Returns {name, area, group, suffix} for a summary field, or null when it has none. The
     * result is cached per template, so the group resolved for the first field of a template, with
     * the stack as it was then, is reused for every later field of it.
     */
    private String[] summaryParts(DSField field, int pageIndex) {
	boolean hasInfo = false;
	String name = null;
	String area = null;
	String group = null;
	String suffix = null;

	DSTemplatible template = field.getTemplate();
	// Slot 0 of a cache entry tells whether summary info exists; slots 1 to 4 hold the parts.
	Object[] cacheValue = (Object[])summaryCache.get(template);
	
	if(cacheValue == null) {
	    cacheValue = new Object[5];
	    Hashtable summary = communicator.getFldSummaryInfo(pageIndex, field.getTemplateIndex());
	    if(summary != null && !summary.isEmpty()){
		name = (String)summary.get(nameKey);
		area = ((String)summary.get(areaKey)).toUpperCase();
		group = ((String)summary.get(functionKey)).toUpperCase();
		suffix = (String)summary.get(suffixKey);
		
		// resolve group
		if(name.equalsIgnoreCase(group)){
		    if(!groupStack.empty()){
			String arr[] = (String[])groupStack.peek();
			group = arr[0];
			if(arr[1] != null && arr[1].length() > 0)
			    group += ('_' + arr[1].toUpperCase());
		    } else
			group = "";
		}
		else{
		    // Otherwise a suffix is appended, and a short target of one to three characters may be
		    // a relative group index that resolveArea replaces.
		    if(suffix != null && suffix.length() > 0){
			group += ('_' + suffix.toUpperCase());
		    }
		    if(group.length() >= 1 && group.length() <= 3){
			group = resolveArea(group);
		    }
		}
		
		// A resolved group that names a parameter is replaced by that parameter's value.
		if(templateNames != null && templateNames.get(group) != null){
		    group = (String)templateNames.get(group);
		}

		cacheValue[0] = new Boolean(true);
		cacheValue[1] = name;
		cacheValue[2] = area;
		cacheValue[3] = group;
		cacheValue[4] = suffix;

		hasInfo = true;
	    } else cacheValue[0] = new Boolean(false);
	    summaryCache.put(template, cacheValue);
	} else{
	    hasInfo = ((Boolean)cacheValue[0]).booleanValue();
	    if(hasInfo){
		name = (String)cacheValue[1];
		area = (String)cacheValue[2];
		group = (String)cacheValue[3];
		suffix = (String)cacheValue[4];
	    }
	}
	    
	if(hasInfo) return new String[] {name, area, group, suffix};
	else return null;
    }

    /**
     * Sorts a DB field into a summary target or a detail source. A target's cell key is stored in
     * areaInfos under the current sheet, while a detail field inside a table is added as a source
     * cell of the matching formulas.
     */
    private void collectFieldFormula(DSField field, boolean blanks, Hashtable templates, Hashtable tmpIndexHt, 
			     ArrayList parents, int widthPos, int subIdx) {
	if(!getHasSum() || !(field instanceof DSDBField)) return;

	String[] sumInfo = summaryParts(field, field.getTemplateIndex());
	if(sumInfo != null){
	    String name = sumInfo[0];
	    String area =  sumInfo[1];
	    String group =  sumInfo[2];
	    String suffix =  sumInfo[3];  

	    // Without a position in parents the field cannot be placed on the sheet and is skipped.
	    Long cellKey = cellKey(field, templates, tmpIndexHt, parents, widthPos);
	    if(cellKey == null) return;

	    //Collect blank Cell formula info
	    if(blanks){
		Hashtable groups = (Hashtable) blankCellInfos.get(area);
		if(groups != null) {
		    Vector vector = (Vector) groups.get(group);
		    if(vector != null) {
			for(int i =0; i < vector.size(); i++){
			    FormulaInfo formulaInfo = (FormulaInfo)vector.elementAt(i);
			    String fname = formulaInfo.getFunction();
			    if(name.equalsIgnoreCase(fname)){
				Hashtable cellInfo = (Hashtable) areaInfos.get(currentSheetName);
				if(cellInfo == null)
				    cellInfo = new Hashtable();
				cellInfo.put(cellKey, formulaInfo);
				areaInfos.put(currentSheetName, cellInfo);
			    }
			}
		    }
		}		
	    } else {
		// In the column pass, a new FormulaInfo takes the areas gathered under the same
		// AREA*GROUP*NAME key.
		String key = area + '*' + group + '*' + name;
		FormulaInfo formulaInfo = new FormulaInfo(-1, -1, -1, 0, 15.0, name);
		Hashtable sheetNames = ((FormulaInfo)formulaInfos.get(key)).getAreas();
		formulaInfo.setAreas(sheetNames);
		if(formulaInfo != null){
		    Hashtable cellInfo = (Hashtable)areaInfos.get(currentSheetName);
		    if(cellInfo == null)
			cellInfo = new Hashtable();
		    cellInfo.put(cellKey, formulaInfo);
		    areaInfos.put(currentSheetName, cellInfo);
		}
	    }
	} else if(isInTable(field)){	    
	    if(blanks)
		collectBlankAreas(field, templates, tmpIndexHt, parents, widthPos);
	    else
		collectFormulaAreas(field, templates, tmpIndexHt, parents, widthPos);
	}
    }

    /**
     * Reads an integer alias as a stack offset: 0 or any positive value means the top group, and
     * each step below zero moves one group down. With stack [A (appendix x), B], "-1" gives "A_X"
     * and "-2" gives "". Text that is not an integer is returned unchanged.
     */
    private String resolveArea(String groupAlias) {
	try{
	    int i = Integer.parseInt(groupAlias);
	    int index = groupStack.size() - 1;
	    
	    while(i < 0 && index >= 0) {
		i ++;
		index --;
	    }
	    if(index < 0) return "";

	    String name = null;
	    String arr[] = (String[]) groupStack.get(index);
	    name = arr[0];
	    if(arr[1] != null && arr[1].length()> 0)
		name += ('_' + arr[1].toUpperCase());
	    return name;
	} catch (Throwable e) {
	    return groupAlias;
	}
    }

    private boolean isInTable(JRObjectResult child) {
	int type = ((JRObjectResult)child.getParent()).getObjectType();
	if(type == DSTemplatible.DETAIL_PANEL)
	    return true;
	else if(type == DSTemplatible.TABLE_CELL){
	    int parentType= ((JRObjectResult)((JRObjectResult)child.getParent()).getParent()).getObjectType();
	    if(parentType == DSTemplatible.TABLE_DETAIL) return true;
	    else return false;
	} else return false;
    }

    private String instName(DSField fld){
	return fld.getTemplate().getInstName();
    }

    /**
     * Column name to the instance name of the first field seen for it; fields of other instances
     * with the same column are ignored.
     */
    private Hashtable columnInstNames = null;
    /**
     * Adds the current sheet, under this field's cell key, to every FormulaInfo of every group
     * held for the field's column in blankCellInfos. Returns true only when the cell was recorded.
     */
    private boolean collectBlankAreas(DSField fld, Hashtable templates, Hashtable tmpIndexHt, 
				      ArrayList parents, int widthPos) {
	if(fld.getObjectType() != DSTemplatible.DBFIELD) return false;
	String columnName = CCUtil.getStringPropertyByName(fld, "ColumnName").toUpperCase();

	String nameInst = (String)columnInstNames.get(columnName);

	if(nameInst == null){
	    String instName = instName(fld);
	    columnInstNames.put(columnName, instName);
	} else if(!instName(fld).equalsIgnoreCase(nameInst)) return false;

	if(blankCellInfos.get(columnName) != null) {
	    Long cellKey = cellKey(fld, templates, tmpIndexHt, parents, widthPos);	    
	    if(cellKey == null) return false;
		
	    Hashtable groupNames = (Hashtable) blankCellInfos.get(columnName);
	    Enumeration enumeration = groupNames.keys();
	    while(enumeration.hasMoreElements()) {
		String groupName = (String) enumeration.nextElement();
		Vector funcInfos = (Vector) groupNames.get(groupName);
		for(int i = 0; i < funcInfos.size(); i++) {
		    FormulaInfo fInfo = (FormulaInfo) funcInfos.elementAt(i);
		    // A cell key maps to a list of sheets because the same position can be a source on
		    // several sheets.
		    if(fInfo.getAreas() == null) {
			Hashtable areas = new Hashtable();
			ArrayList sheetNames = new ArrayList();
			sheetNames.add(currentSheetName);
			areas.put(cellKey, sheetNames);
			fInfo.setAreas(areas);
		    } else {
			Hashtable areas = fInfo.getAreas();
			ArrayList sheetNames = (ArrayList) areas.get(cellKey);
			if(sheetNames == null)
			    sheetNames = new ArrayList();
			sheetNames.add(currentSheetName);
			areas.put(cellKey, sheetNames);
			fInfo.setAreas(areas);
		    }
		    groupNames.put(groupName, funcInfos);
		    blankCellInfos.put(columnName, groupNames);
		}		    
	    }
	    return true;
	} else return false;
    }

    /**
     * Column-sum counterpart of collectBlankAreas. The cell becomes a source of each function in
     * each group currently open for its column.
     */
    private void collectFormulaAreas(DSField fld, Hashtable templates, Hashtable tmpIndexHt, 
				     ArrayList parents, int widthPos) {	
	if(fld.getObjectType() != DSTemplatible.DBFIELD) return;
	String columnName = CCUtil.getStringPropertyByName(fld, "ColumnName").toUpperCase();

	String instName = (String)columnInstNames.get(columnName);

	if(instName == null){
	    String name = instName(fld);
	    columnInstNames.put(columnName, name);
	} else if(!instName(fld).equalsIgnoreCase(instName)) return;

	if(columnNames.get(columnName) != null) {
	    Long cellKey = cellKey(fld, templates, tmpIndexHt, parents, widthPos);
	    if(cellKey == null) return;
		
	    Vector groupNames = (Vector) columnNames.get(columnName);
	    for(int i = 0; i < groupNames.size(); i++) {
		String groupName = (String) groupNames.elementAt(i);
		// columnSums holds an entry for every group listed in columnNames, because both are filled
		// together in getSumInfo and updateBlankGroups.
		Vector funcNames = (Vector) ((Hashtable)columnSums.get(groupName)).get(columnName);
		for(int j = 0; j < funcNames.size(); j++) {
		    String functionName = (String) funcNames.elementAt(j);
		    String key = columnName + '*' + groupName + '*' + functionName;
		    FormulaInfo formulaInfo = (FormulaInfo) formulaInfos.get(key);
		    if(formulaInfo != null){		
			Hashtable areas = formulaInfo.getAreas();
			if(areas == null) areas = new Hashtable();
			ArrayList sheetNames = (ArrayList)areas.get(cellKey);
			if(sheetNames == null)
			    sheetNames = new ArrayList();
			sheetNames.add(currentSheetName);
			areas.put(cellKey, sheetNames);
			formulaInfo.setAreas(areas);
			formulaInfos.put(key, formulaInfo);
		    }
		}
	    }		
	}
    }
    
    /**
     * Opens or closes column-sum groups for the non-blank pass. Flag -1 marks a group begin and
     * flag 1 a group end.
     */
    private void updateBlankGroups(JRObjectResult element) {	
	if(element instanceof DSGroup) {
	    String groupName = ((DSGroup)element).getName();
	    if(((DSGroup)element).getFlag() == -1) {
		String appendix = ((DSGroup)element).getBeginSpecialFInfo();
		if(appendix != null && appendix.length() > 0){
		    groupName += ('_' +  appendix.toUpperCase());
		}
		// On begin, the group is opened for each column summed in it, and each function gets a
		// fresh FormulaInfo, so every group instance collects its own source cells.
		if(columnSums.get(groupName) != null){ 
		    Hashtable columnToFunction = (Hashtable)columnSums.get(groupName);
		    Enumeration enumeration = columnToFunction.keys();
		    while(enumeration.hasMoreElements()) {
			String columnName = (String) enumeration.nextElement();
			if(columnNames.get(columnName) == null) { 
			    Vector vector = new Vector();
			    vector.addElement(groupName);
			    columnNames.put(columnName, vector);
			} else {
			    Vector vector = (Vector)columnNames.get(columnName);
			    if(vector.contains(groupName) == false) { 
				vector.addElement(groupName);
				columnNames.put(columnName, vector);
			    }
			}
			Vector functions = (Vector) columnToFunction.get(columnName);
			for(int i = 0; i < functions.size(); i++) {
			    String functionName = (String) functions.elementAt(i);
			    String key = columnName + '*' + groupName + '*' + functionName;
			    formulaInfos.put(key, new FormulaInfo(-1, -1, -1, 0, 15.0, functionName));
			}
		    }
		}
	    } else if(((DSGroup)element).getFlag() == 1){
		String appendix = null;
		if(!groupStack.isEmpty()) {
		    String arrStr[] = (String[]) groupStack.peek();
		    appendix = arrStr[1];
		}
		if(appendix != null && appendix.length() > 0){
		    groupName += ('_' +  appendix.toUpperCase());
		}
		if(columnSums.get(groupName) != null){ 
		    Hashtable columnToFunction = (Hashtable)columnSums.get(groupName);
		    Enumeration enumeration = columnToFunction.keys();
		    while(enumeration.hasMoreElements()) {
			String columnName = (String) enumeration.nextElement();
			
			// the closed group no longer applies to this column
			Vector vector = (Vector)columnNames.get(columnName);
			if(vector != null){
			    if(vector.contains(groupName)){
				vector.remove(groupName);
				if(vector.size() == 0) columnNames.remove(columnName);
				else columnNames.put(columnName, vector);
			    }
			}
		    }
		}
	    }
	    // The stack update comes last so the begin and end handling above sees the stack before
	    // this marker.
	    updateGroupStack((DSGroup)element);
	}
    }

    /**
     * Row-sum counterpart of updateBlankGroups. On begin, it creates per-group FormulaInfo lists
     * in blankCellInfos; on end, it removes them and drops a column whose groups are all gone.
     */
    private void updateFormulaGroups(JRObjectResult element) {	
	if(element instanceof DSGroup) {
	    String groupName = ((DSGroup)element).getName();
	    if(((DSGroup)element).getFlag() == -1){
		String appendix = ((DSGroup)element).getBeginSpecialFInfo();
		if(appendix != null && appendix.length() > 0){
		    groupName += ('_' +  appendix.toUpperCase());
		}
		if(groupName != null && rowSums != null && rowSums.get(groupName) != null){
		    Hashtable functionToColumn = (Hashtable)rowSums.get(groupName);
		    Enumeration enumeration = functionToColumn.keys();
		    while(enumeration.hasMoreElements()) {
			String functionName = (String) enumeration.nextElement();
			Vector columnNameVector = (Vector) functionToColumn.get(functionName);
			// Here the inner key of rowSums is the column, and its Vector lists the functions
			// stored as FormulaInfo function names.
			if(blankCellInfos.get(functionName) == null) {
			    Hashtable groupsTable = new Hashtable();
			    Vector formulaInfos = new Vector();
			    for(int i = 0; i < columnNameVector.size(); i++) {
				String columnName = (String) columnNameVector.elementAt(i);
				formulaInfos.addElement(new FormulaInfo(-1, -1, -1, 0, 15.0, columnName));
			    }
			    groupsTable.put(groupName, formulaInfos);
			    blankCellInfos.put(functionName, groupsTable);
			} else {
			    Hashtable groupsTable = (Hashtable)blankCellInfos.get(functionName);
			    if(!groupsTable.containsKey(groupName)) {
				Vector formulaInfos = new Vector();
				for(int i = 0; i < columnNameVector.size(); i++) {
				    String columnName = (String) columnNameVector.elementAt(i);
				    formulaInfos.addElement(new FormulaInfo(-1, -1, -1, 0, 15.0, columnName));
				}
				groupsTable.put(groupName, formulaInfos);
				blankCellInfos.put(functionName, groupsTable);
			    } else {
				Vector formulaInfos = (Vector)groupsTable.get(groupName);
				for(int i = 0; i < columnNameVector.size(); i++) {
				    String columnName = (String) columnNameVector.elementAt(i);
				    FormulaInfo fInfo = new FormulaInfo(-1, -1, -1, 0, 15.0, columnName);
				    if(formulaInfos.contains(fInfo) == false) {
					formulaInfos.addElement(fInfo);
					groupsTable.put(groupName, formulaInfos);
					blankCellInfos.put(functionName, groupsTable);
				    }
				}
			    }
			}
		    }
		}
	    } else if(((DSGroup)element).getFlag() == 1){
		String appendix = null;
		if(!groupStack.isEmpty()) {
		    String arrStr[] = (String[]) groupStack.peek();
		    appendix = arrStr[1];
		}
		if(appendix != null && appendix.length() > 0){
		    groupName += ('_' +  appendix.toUpperCase());
		}
		if(groupName != null && rowSums != null && rowSums.get(groupName) != null) {
		    Hashtable functionToColumn = (Hashtable)rowSums.get(groupName);
		    Enumeration enumeration = functionToColumn.keys();
		    while(enumeration.hasMoreElements()) {		
			String functionName = (String) enumeration.nextElement();
			Hashtable groupsTable = (Hashtable) blankCellInfos.get(functionName);
			if(groupsTable != null && groupsTable.containsKey(groupName)) {
			    groupsTable.remove(groupName);
			    if(groupsTable.size() == 0) blankCellInfos.remove(functionName);
			    else blankCellInfos.put(functionName, groupsTable);
			}
		    }
		}		    
	    }
	    updateGroupStack((DSGroup)element);
	}
    }

    /**
     * Emits the queued target cells of each sheet. A supported target with a buildable formula
     * becomes a formula cell carrying its parsed value; one without a formula becomes a number
     * cell. Runs once, after every makeFormularArea call, since the queue is dropped at the end.
     */
    public void makeFormularRecord(ExcelSheetMaker sheetMaker, ExcelFactory factory,
				   Hashtable linkPositions)
	throws IOException, DocumentException {
	
	ExcelWorkBook wb = sheetMaker.getWorkBook();	
	Enumeration sheetNames = formulaCells.keys();
	while(sheetNames.hasMoreElements()){
	    String sheetName = (String)sheetNames.nextElement();
	    ExcelWorkSheet worksheet = wb.getSheet(sheetName);
	    
	    Vector formulaRecords = (Vector) formulaCells.get(sheetName);
	    for(int i = 0; i < formulaRecords.size(); i++){
		Object[] desc = (Object[])formulaRecords.get(i);

		ExcelCell fcell = (ExcelCell) desc[0];
		HyperLink link = (HyperLink) desc[1];
		
		FormulaInfo formulaInfo = (FormulaInfo) fcell.object;
		String formular = buildFormula(formulaInfo, sheetMaker);

		if(formulaInfo.getIsSupoortedByExcel()){

		    // A link of type 8 pointing at a linked report is rebuilt from that report's sheet and
		    // row position.
		    if(link != null && link.getType() == 8) {
			Object[] linkedReport = ExportToXlsType1.getLinkedReportPosition(linkPositions, link.getLinkString());
			if(linkedReport != null) {
			    String currentSheetName = (String)linkedReport[0];
			    int tempRowIndex = ((Integer)linkedReport[1]).intValue();
			    
			    String hyperlinkString = cache.getLinkString(currentSheetName, tempRowIndex);
			    link = factory.createHyperLink(hyperlinkString, null, 8);
			}
		    }

		    CellStyle style = fcell.getCellStyle();		    
		    if(formular != null){
			
			try {
			    // Spans hold extra rows and columns beyond the first, so one is added when set on
			    // the cell, and blank cells cover the rest of the merged block.
			    addBlankCells(fcell.row, fcell.col, fcell.rowSpan, fcell.colSpan,
					  factory, style, worksheet);
			    FormulaCell fc = factory.createFormulaCell(fcell.row, fcell.col,  formular);
			    fc.setColSpan(fcell.colSpan + 1);
			    fc.setRowSpan(fcell.rowSpan+1);
			    fc.setCellStyle(style);
			    fc.setValue(formulaInfo.getVale());
			    fc.setHyperLink(link);
			    worksheet.addCell(fc);
			} catch(Error e) {
			    if(JRLog.isTrace(JRLog.T)) {
				JRLog.trace(JRLog.T, 5405101, e);
			    }
			    // the formula cell is skipped
			}  
			
		    } else {
			// add all blank Cells
			addBlankCells(fcell.row, fcell.col, fcell.rowSpan, fcell.colSpan,
				      factory, style, worksheet);
			
			NumberCell fc = factory.createNumberCell(fcell.row, fcell.col);
			fc.setRowSpan(fcell.rowSpan+1);
			fc.setColSpan(fcell.colSpan+1);
			fc.setCellStyle(style);
			fc.setValue(formulaInfo.getVale());
			fc.setHyperLink(link);
			worksheet.addCell(fc);
		    }
		}
	    }	    
	}
	formulaCells.clear();
	formulaCells = null;
    }

    /**
     * Adds styled blank cells over a merged block, except its top-left cell. With rowSpan 1 and
     * colSpan 2 the block is 2 by 3, giving 5 blank cells.
     */
    private void addBlankCells(int row, int col, int rowSpan, int colSpan,
			       ExcelFactory factory, 
			       CellStyle style,
			       ExcelWorkSheet worksheet) throws DocumentException {
	if(colSpan > 0 || rowSpan > 0){
	    for(int m = 0; m < rowSpan + 1; m ++){
		for(int n = 0; n < colSpan + 1; n++){
		    if(m != 0 || n != 0){	    
			BlankCell bc = factory.createBlankCell(row+m, col+n);
			bc.setCellStyle(style);
			worksheet.addCell(bc);
		    }
		}
	    }
	}	    
    }
    
    /**
     * Builds the formula text for a target. First, each Long cell key is rewritten in place to a
     * "sheet!column" key holding a set of 1-based rows. Then each column's rows become ranges, and
     * the ranges are wrapped in the mapped function. With rows 3, 4, 5 and 8 in one column whose
     * text is C on sheet S, the list is (S!C3:C5,S!C8) and SUM gives SUM(S!C3:C5,S!C8).
     */
    private String buildFormula(FormulaInfo formulaInfo, ExcelSheetMaker sheetMaker) {
	Hashtable areas = formulaInfo.getAreas();
	String temp = "";
	String formular = "(";
	String result;

	int areaIncreaser = 0;
	Enumeration enumeration;
	
	// No source cells means no formula; makeFormularRecord then writes the parsed number instead.
	if(areas == null) return null;
	else {
	    enumeration = areas.keys();
	    while(enumeration.hasMoreElements()){
		Object key = enumeration.nextElement();
		if(key instanceof Long) {
		    long num = Long.parseLong(key.toString());
		    int row = ExcelToolkit.getFactor1FromKey(num) + 1;
		    int col = ExcelToolkit.getFactor2FromKey(num);
		    ArrayList sheets = (ArrayList) areas.get(key);
		    for(int i = 0; i < sheets.size(); i++){
			String sheetName = (String)sheets.get(i);
			String cellKey = cache.readySheetNameForFormulaAndLink(sheetName) + '!' + cache.numToStr(col);
			Hashtable rows;
			if(areas.get(cellKey) == null){
			    rows = new Hashtable();
			    rows.put(new Integer(row), trueValue);
			} else {
			    rows = (Hashtable) areas.get(cellKey);
			    rows.put(new Integer(row), trueValue);
			}
			areas.put(cellKey, rows);
		    }		    
		    // The Long entry is replaced by its String form, so after this loop only String keys
		    // should remain.
		    areas.remove(key);
		}
	    }
	}

	enumeration = areas.keys();
	
	while(enumeration.hasMoreElements()) {
	    Object objCellKey = enumeration.nextElement();
	    if(!(objCellKey instanceof String)) { return null; }
	    String cellKey = (String)objCellKey;
	    temp = cellKey.substring(cellKey.lastIndexOf('!') + 1);
	    Hashtable rows = (Hashtable) areas.get(cellKey);
	    Enumeration rowKeys = rows.keys();
	    Vector vector = new Vector();
	    while(rowKeys.hasMoreElements()) {
		vector.add(rowKeys.nextElement());
	    }
	    
	    // areaIncreaser counts ranges over all columns; once the total passes maxAreas, null is
	    // returned and the cell is written as a plain number.
	    vector = toRanges(vector);
	    areaIncreaser += vector.size();
	    if(areaIncreaser > maxAreas) return null;

	    for(int i=0; i <= vector.size()-1 ; i++) {
		int[] range = (int[])vector.elementAt(i);
		if(range[0] != range[1])
		    formular = formular + 
			cellKey + range[0] + ':' + temp + range[1] + ',';
		else  formular = formular + cellKey + range[0] + ',';
	    }
	}

	// Drops the trailing comma before closing the list.
	formular = formular.substring(0, formular.length()-1);
	formular += ")";
	String function = cache.getExcelFunction(formulaInfo.getFunction());

	if(function != null && function.length() > 0) {
	    String upperFun = function.toUpperCase();
	    // The DEVSQ codes build a standard deviation (1, 2) or a variance (3, 4) from DEVSQ
	    // divided by the count, with the count minus one in codes 2 and 4; COUNT becomes COUNTA.
	    if(upperFun.equalsIgnoreCase("DEVSQ1")) {
		result = "SQRT(DEVSQ" +formular + '/' +
		    "Count" + formular + ')';
	    }
	    else if(upperFun.equalsIgnoreCase("DEVSQ2")) {
		result = "SQRT(DEVSQ" +formular + '/' +
		    "(Count" + formular + "-1))";
	    }
	    else if(upperFun.equalsIgnoreCase("DEVSQ3")) {
		result = "DEVSQ" +formular +
		    '/' + "Count" + formular;
	    }
	    else if(upperFun.equalsIgnoreCase("DEVSQ4")) {
		result = "DEVSQ" +formular +
		    '/' + "(Count" + formular + "-1)";
	    }
	    else if(upperFun.equalsIgnoreCase("COUNT")) {
		result = "COUNTA" + formular;
	    }
	    else {
		result = upperFun + formular;
	    }
	}
	else return null;//function could not be supported by excel
	return result;
    }

    /**
     * Shared marker value for the row sets in areas.
     */
    Boolean trueValue = new Boolean(true);
    /**
     * Called for every written cell. If the formula lists this cell key for this sheet, the
     * 1-based row is added under the "sheet!column" key and the sheet is struck from the list. The
     * Long entry goes once no sheet is left.
     */
    private void assignArea(FormulaInfo formulaInfo, long cellKey, String sheetName) {
	Hashtable areas = formulaInfo.getAreas();
	if(areas != null) {
	    Object v = areas.get(new Long(cellKey));
	    if(v != null) {
		ArrayList sheets = (ArrayList) v;
		if(sheets.contains(sheetName)){
		    
		    int row = ExcelToolkit.getFactor1FromKey(cellKey);
		    int col = ExcelToolkit.getFactor2FromKey(cellKey);
		    
		    String k =cache.readySheetNameForFormulaAndLink(sheetName) + '!'+ cache.numToStr(col);
		    Hashtable rows;
		    if(areas.get(k) == null){
			rows = new Hashtable();
			rows.put(new Integer(row + 1), trueValue);
		    } else {
			rows = (Hashtable) areas.get(k);
			rows.put(new Integer(row + 1), trueValue);
		    }
		    areas.put(k, rows);
		    formulaInfo.setAreas(areas);
		    sheets.remove(sheetName);
		}
		if(sheets.size() == 0) areas.remove(new Long(cellKey));
	    }
	}
    }
    
    /**
     * Starts from the cell's sheet style and, for numeric and date columns with a report format,
     * sets an Excel number format derived from it. Failures other than interruption are logged,
     * sent to the error listeners, and leave the style as is.
     */
    private CellStyle formatStyle(DSDBField field, ExcelFactory factory,
				 ExcelSheetMaker sheetMaker) throws IOException {
	String cellString = field.toString().trim();
	CellStyle cellStyle = sheetMaker.styleOf(field);
	int type = 0;
	if(!cellString.equalsIgnoreCase("")) {
	    DbValue cell = field.getValue();
	    if(cell == null || cell.isNull() ||(cell instanceof DbArray)) return cellStyle;
		
	    try {
		String dataFormat = CCUtil.getStringPropertyByName(field, "Format");
		type = cell.getColDesc().getSqlType();
 		switch (type) {		 
		 case Types.TINYINT:
		 case Types.BIGINT:
		 case Types.NUMERIC:
		 case Types.DECIMAL:
		 case Types.INTEGER:
		 case Types.SMALLINT:
		 case Types.FLOAT:
		 case Types.REAL:
		 case Types.DOUBLE: {
		     if(dataFormat == null 
			|| dataFormat.equals("") 
			|| dataFormat.equalsIgnoreCase("null"))
			 break;
		     else{
			 cellString = ExcelToolkit.trimSpace(cellString);
			 // A "JRD" prefix is removed before the pattern is looked up.
			 if(dataFormat.startsWith("JRD")) dataFormat = dataFormat.substring(3);			 
			 DecimalFormat decimalFormat;

			 // The positive prefix and suffix of the locale-specific pattern are handed to
			 // checkFormat with the format text.
			 decimalFormat = new DecimalFormat(ReportFormat.getOneFormat(type, ExcelToolkit.trimSpace(dataFormat), locale).getPattern(),
							   new DecimalFormatSymbols(locale));
			 cellStyle.setFormat(cache.checkFormat(dataFormat, decimalFormat.getPositivePrefix(), 
							       decimalFormat.getPositiveSuffix()));
			 break;
		     }
		 }
		 case Types.DATE :
		 case Types.TIME :
		 case Types.TIMESTAMP :  {		     
		     if(dataFormat == null  
			|| dataFormat.equals("") 
			|| dataFormat.equalsIgnoreCase("null"))
			 break;
		     else {
			 int index;
			 String add = "";
			 String newDatePattern;
			 int totalPatternCount = dataFormat.length();
			 
			 // Five or more M's collapse to four. "dd MMMMM yyyy" gives "dd " + "MMMM" + " yyyy",
			 // that is "dd MMMM yyyy".
			 index = dataFormat.indexOf("MMMMM");
			 if (index >= 0) {
			    
	                     if (index == 0) {
	                         add = "";
                             }
	                     else {
	                         add = dataFormat.substring(0, index);
                             }
	                     add += "MMMM";

	                     index = dataFormat.lastIndexOf('M');
	                     add += dataFormat.substring((index+1), totalPatternCount);
			     newDatePattern = add;
	                 }
	                 else {
			     newDatePattern = dataFormat;
                         }

			 // A trailing " a" marker becomes an escaped space plus AM/PM. Patterns with a time
			 // zone letter leave the format unset.
			 if(newDatePattern.substring(newDatePattern.length()-2).equals(" a")){
			     cellStyle.setFormat(newDatePattern.substring(0, newDatePattern.length()-2) +"\\ AM/PM");
			 } else
			     if(newDatePattern.indexOf('z') == -1 && newDatePattern.indexOf('Z') == -1){
				 cellStyle.setFormat(newDatePattern);
			     }					    			 
		     } 
		     break;
		 }
		 default :
		     break;
		}
	    } catch (JRInterruptedException jre) {
		throw jre;
	    } catch(Exception e) {
		if(JRLog.isError(JRLog.W)) {
		    JRLog.error(JRLog.W, 5405101, e);
		}
		if(errorListeners != null){
		    for( int ii = 0; ii < errorListeners.length; ii++){
			errorListeners[ii].noteError(Thread.currentThread(), e, 0, "");
		    }
		}
	    }
	}	
	return cellStyle;
    }

    /**
     * Called for each cell as it is written. It first adds the cell to the ranges of every formula
     * that lists it. If the cell is itself a target on the current sheet, it parses the shown
     * value, and on success queues a formula cell. Returns true only when the cell was queued.
     */
    protected boolean makeFormularArea(ExcelCell excelCell, ExcelSheetMaker sheetMaker, ExcelFactory factory, HyperLink linkVal) 
	throws IOException {

	boolean isFormularArea = false;
	FormulaInfo formulaInfo;

	if(hasFormulaAreas()){
	
	    Object object = excelCell.object;	    
	    if(object instanceof DSDBField){	
		
		String defaultFormat;
		// Cell positions are compared by the same key that cellKey builds.
		long cellKey = ExcelToolkit.createKey(excelCell.row, excelCell.col);	
	    
		// assign area for formulaInfos
		Enumeration e = formulaInfos.elements();
		while(e.hasMoreElements()){
		    assignArea((FormulaInfo)e.nextElement(), cellKey, sheetMaker.getCurrentSheetName());
		}
		
		e = sheetAreas.keys();
		while(e.hasMoreElements()){
		    String name = (String)e.nextElement();
		    Hashtable infos = (Hashtable)sheetAreas.get(name);
		    Enumeration en = infos.keys();
		    while(en.hasMoreElements()){		
			Long theKey = (Long)en.nextElement();
			FormulaInfo formula = (FormulaInfo) infos.get(theKey);
			assignArea(formula, cellKey, sheetMaker.getCurrentSheetName());
		    } 
		    sheetAreas.put(name, infos);
		}		
		
		String sheetName = sheetMaker.getCurrentSheetName();
		Hashtable tableForSheet = (Hashtable) sheetAreas.get(sheetName);
		Long k = new Long(cellKey);
		// Only targets recorded for the sheet currently being written are considered.
		if(tableForSheet != null && tableForSheet.containsKey(k)){
		    formulaInfo = (FormulaInfo) tableForSheet.get(k);
		    boolean isSupported = false;
		    double result=15;
		    defaultFormat = CCUtil.getStringPropertyByName((DSDBField)object, "Format");		
		    final String cellString = object.toString();
		    
		    DbValue cell = ((DSDBField)object).getValue();
		    // Null, SQL NULL and array values have no single number, so the cell is left as normal
		    // output.
		    if(cell == null || cell.isNull() || (cell instanceof DbArray)) return false;
		    
		    int type;		
		    type = cell.getColDesc().getSqlType();
		    if(!cellString.equalsIgnoreCase("")) {
	    
			switch (type) {
			 case Types.TINYINT:
			 case Types.BIGINT:
			 case Types.NUMERIC:
			 case Types.DECIMAL:
			 case Types.INTEGER:
			 case Types.SMALLINT:
			 case Types.FLOAT:
			 case Types.REAL:
			 case Types.DOUBLE: {
			     if(defaultFormat == null || defaultFormat.length() == 0 
				|| defaultFormat.equalsIgnoreCase("null"))
				 break;
			     else {
				 
				 try {
				     String cellStringValue = ExcelToolkit.trimSpace(cellString);
				     if(defaultFormat.startsWith("JRD")) defaultFormat = defaultFormat.substring(3);	 
				 
				     java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(
					 ReportFormat.getOneFormat(type, ExcelToolkit.trimSpace(defaultFormat), locale).getPattern(), 
					 new DecimalFormatSymbols(locale));
				     // The displayed text is parsed back with the same locale pattern, giving the
				     // value stored in the formula cell.
				     result = decimalFormat.parse(cellStringValue).doubleValue();
				     isSupported = true;
				     formulaInfo.setIsSupportedByExcel(isSupported);
				     formulaInfo.setValue(result);
				 } catch (JRInterruptedException jre) {
				     throw jre;
				 } catch(Exception exc) {
				     if(JRLog.isError(JRLog.W)) {
					 JRLog.error(JRLog.W, 2405101, exc);
				     }
				     isSupported = false;
				 }
				 break;
			     }
			 }
			 default :
			     break;
			}
		    
			// Only numeric columns with a usable format and a parsable value become formula
			// targets.
			isFormularArea = isSupported;
		    } 
		    
		    if(isFormularArea) {
			CellStyle cellStyle = formatStyle((DSDBField)object, factory, sheetMaker);
			ExcelCell cell1 = new ExcelCell(excelCell.row, excelCell.col, excelCell.rowSpan,
							 excelCell.colSpan, cellStyle, formulaInfo);
	    
			// The queued entry pairs the cell with its link for makeFormularRecord.
			Vector formularVector = (Vector) formulaCells.get(sheetName);
			if(formularVector == null) formularVector = new Vector();
			formularVector.add(new Object[]{cell1, linkVal});
			formulaCells.put(sheetName, formularVector);

		    }
		}
	    }
	}
	return isFormularArea;
    }

    /**
     * Sorts row numbers and merges consecutive ones into {first, last} ranges: 3, 4, 5, 8 gives
     * {3,5} and {8,8}. Rows arrive 1-based from buildFormula, so a pair of zeros can mark "no run
     * open", and an empty input gives an empty Vector.
     */
    private Vector toRanges(Vector arrayList) {
	Collections.sort(arrayList);

	int length = arrayList.size();
	int[] tempResult = {0, 0};
	Vector result = new Vector();
	
	for(int i = 0; i < length; i++) {
	    int val = ((Integer)arrayList.get(i)).intValue();
	    if(tempResult[0] == 0 && tempResult[1] == 0) {
		tempResult[0] = val;
		tempResult[1] = val;
	    }
	    else if(tempResult[1] == val-1) tempResult[1] = val;
	    else {
		result.add(new int[] {tempResult[0], tempResult[1]});
		tempResult[0] = val;
		tempResult[1] = val;
	    }
	}
	
	// The last open run is added only when one was started.
	if(tempResult[0] != 0 && tempResult[1] != 0) result.add(tempResult);
	return result;
    }

    /**
     * Moves the targets gathered for a sheet into sheetAreas of the active set, so
     * makeFormularArea can find them while that sheet is written.
     */
    void transferResult(String name) {
	if(areaInfos.containsKey(name)){
	    if(sheetAreas == null) sheetAreas = new Hashtable();
	    sheetAreas.put(name, areaInfos.remove(name));
	}	
    }


    /**
     * Forgets every group stack and the current template, for example between passes.
     */
    public void reset(){
	stacksByTemplate.clear();
	groupStack.clear();
	currentTemplate = null;
    }

    /**
     * Drops the summary cache; summaryParts cannot be used afterwards.
     */
    public void clear(){
	summaryCache.clear();
	summaryCache = null;
    }


    /**
     * Each report template keeps its own stack of open groups, held as {name, appendix} pairs.
     */
    private Hashtable stacksByTemplate = new Hashtable();
    private Stack groupStack = new Stack();
    private Object currentTemplate;
    /**
     * Makes groupStack the stack of the given container's template, storing the old one. Templates
     * are compared by reference.
     */
    private void switchTemplate(DSContainer parent){
	DSTemplatible newTemplate = parent.getTemplate();
	// initialize the current template on first use
	if(currentTemplate == null){
	    currentTemplate = newTemplate;
	}

	// just leave the current Stack if the new one is the same as the old
	if(currentTemplate != newTemplate){
	    // put current stack into hash
	    stacksByTemplate.put(currentTemplate, groupStack);
	    // get another stack from hash
	    if(stacksByTemplate.containsKey(newTemplate)){
		groupStack = (Stack)stacksByTemplate.get(newTemplate);
	    } else {
		groupStack = new Stack();
	    }
	    // remember the current template
	    currentTemplate = newTemplate;
	}
    }
    
    /**
     * Sheet name to Vector of {ExcelCell, HyperLink} pairs queued by makeFormularArea.
     */
    private Hashtable formulaCells = new Hashtable();
    /**
     * Keeps the group stacks in step for groups met outside the search pass.
     */
    public void registerGroupInfos(JRObjectResult obj){
	//update groupStack
	if(obj instanceof DSGroup){
	    updateGroupStack((DSGroup)obj);
	}
    }
    
    private void updateGroupStack(DSGroup group){
	// Switch groupStack if need be
	switchTemplate((DSContainer)group.getParent());
	
	// A begin marker (flag -1) pushes the group; an end marker (flag 1) pops, and does nothing on
	// an empty stack.
	if(group.getFlag() == -1){
	    String groupName = group.getName();
	    String appendix = group.getBeginSpecialFInfo();	    
	    groupStack.push(new String[]{groupName, appendix});
	} else  if(group.getFlag() == 1){
	    if(!groupStack.isEmpty())
		groupStack.pop();
	}
    }

    private Object currentKey = null;
    private Hashtable keyTables;
    private String currentSheetName;
    
    /**
     * Activates the table set for the object's cache key. On a new key, the current set is saved
     * under the old key, and the new key's set is restored or, if none exists, created empty.
     */
    public void setCurrentKey(JRObjectResult ele){
	Object key = cache.getKey(ele, pageNum);
	if(!seenKeys.contains(key))
	    seenKeys.add(key);

	// remember the first tag, which is also the default current key
	if(currentKey == null){
	    currentKey = key;	
	    newTableSet();
	} else if(!currentKey.equals(key)){
	    if(keyTables == null)
		keyTables = new Hashtable();
	    
	    saveTableSet();
	    
	    currentKey = key;
	    Vector tableSet = (Vector)keyTables.get(key);
	    if(tableSet == null){
		newTableSet();
	    }
	    else
		restoreTableSet(tableSet);
	}
    }

    /**
     * Creates an empty set of all nine tables and registers it under currentKey.
     */
    private void newTableSet(){
	if(keyTables == null)
	    keyTables = new Hashtable();

	formulaInfos = new Hashtable();
	columnNames = new Hashtable();
	sheetAreas = new Hashtable();
	columnSums = new Hashtable();
	rowSums = new Hashtable();
	savedTables = new Hashtable();
	sumsPerPage = new Hashtable();
	blankCellInfos = new Hashtable();
	columnInstNames = new Hashtable();
	
	saveTableSet();	
    }

    /**
     * The order here must match the indexes read in restoreTableSet.
     */
    private void saveTableSet(){
	Vector tableSet = new Vector();
	tableSet.add(formulaInfos);
	tableSet.add(columnNames);
	tableSet.add(sheetAreas);
	tableSet.add(columnSums);
	tableSet.add(rowSums);
	tableSet.add(savedTables);
	tableSet.add(sumsPerPage);
	tableSet.add(blankCellInfos);
	tableSet.add(columnInstNames);

	keyTables.put(currentKey, tableSet);
    }

    private void restoreTableSet(Vector tableSet){
	formulaInfos = (Hashtable)tableSet.get(0);
	columnNames = (Hashtable)tableSet.get(1);
	sheetAreas = (Hashtable)tableSet.get(2);
	columnSums = (Hashtable)tableSet.get(3);
	rowSums = (Hashtable)tableSet.get(4);
	savedTables = (Hashtable)tableSet.get(5);
	sumsPerPage = (Hashtable)tableSet.get(6);
	blankCellInfos = (Hashtable)tableSet.get(7);
	columnInstNames = (Hashtable)tableSet.get(8);	
    }

    public void setCurrentSheetName(String sheetName) {
	this.currentSheetName = sheetName;
    }

    String getCurrentSheetName(){
	return currentSheetName;
    }
    
    /**
     * Returns an empty table when the communicator has no parameters, so lookups in summaryParts
     * still work.
     */
    private Hashtable copyParams(){
	Hashtable table = new Hashtable();
	// work on a copy of the communicator's parameter table
	Hashtable params = communicator.getparamsSting();
	if(params != null && params.size() != 0)
	    table.putAll(params);
	return table;
    }

}
