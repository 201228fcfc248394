/*
 * Excel-specific table layout built on BaseTableLayout. It works out how many rows or columns
 * fields, pictures, charts and single-child paragraphs reach. It reports chart positions and
 * passes summary and subtotal work to the shared ExcelFormular. The first call to
 * layout(DSTemplatible) lays out every table collected in the inherited position tables. Later
 * calls do nothing.
 */
package jet.export.excel.reLayout;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.relayout.table.exp.ExcelTable;

public class ExcelTableLayout extends BaseTableLayout implements ExcelTable{

	/**
	 * Starts true and is cleared after the first layout(DSTemplatible) call, so the collected
	 * tables are laid out only once per instance.
	 */
	private boolean layoutPending = true;
	private ExcelFormular formular;
	private ExcelCache cache;
	public ExcelTableLayout(ExcelFormular formular ,boolean isOdd,ExcelCache cache){
		super();
		this.formular = formular;
		this.cache = cache;
		setExportingInfo(cache);
	}

	public Object[][] getTableObject(DSTableObject tableObj,ExcelInfo info) throws JRStopEngineException{
		return super.getTableObject(tableObj,info);
	}

	/**
	 * Lays out every collected table once, then releases the collected position tables.
	 */
	private void layout(){
		// The tables are set to null after the pass, so this check also makes any repeat call skip
		// the work.
		if (tableCellPsTable != null){
			Enumeration keyEnum = tableCellPsTable.keys();
			while(keyEnum.hasMoreElements()){
				Object tableObj = keyEnum.nextElement();
				// Each column count is removed as its table is laid out. The position table is
				// only read here and is cleared after the loop, so iterating its keys stays
				// consistent.
				layoutTable(tableObj,(Integer)tableCellColCountTable.remove(tableObj),(Hashtable)tableCellPsTable.get(tableObj));
			}
			tableCellPsTable.clear();
			tableCellPsTable = null;
			tableCellColCountTable = null;
		}
	}
	public void free() {
	}

	protected int getParagraphSp(DSParagraph paragraph,boolean isRow){
		int nRtn = 1;
		List children = paragraph.getChildren();
		// Only a paragraph with exactly one child gets a computed span. An empty paragraph or one
		// with several children counts as 1.
		if (children.size() == 1){
			JRObjectResult child = (JRObjectResult)children.get(0);
			int nType = child.getObjectType();
			if (child instanceof DSField){
				nRtn = getFieldSp((DSField)child,isRow);
			}else if(child instanceof DSPicture || nType == DSTemplatible.CHARTPLATFORM){
				// For pictures and charts the value is the end position, index plus count, not the
				// width: a column index of 2 with 3 columns gives 5.
				if (isRow)
					nRtn = getRowIndex(child) + getRowNumber(child);
				else
					nRtn = getColumnIndex(child) + getColumnNumber(child);
			}
		}
		return nRtn;
	}

	protected int getObjSpan(int nObjType,JRObjectResult object,boolean isRow){
		int span = 1;
		if (object instanceof DSField){
			span = getFieldSp((DSField)object,isRow);
		}else if (object instanceof DSPicture || nObjType == DSTemplatible.CHARTPLATFORM){
			if (isRow)
				span = getRowIndex(object) + getRowNumber(object);
			else
				span = getColumnIndex(object) + getColumnNumber(object);
		}else if (nObjType == DSTemplatible.PARAGRAPH){
			span = getParagraphSp((DSParagraph)object,isRow);
		}

		return span;
	}


	private int getRowNumber(JRObjectResult obj){
		// The RowNumber property must hold a Number. It is cut to a short, so values outside the
		// 16-bit range wrap.
		return ((Number)obj.getPropertyByName("RowNumber").getObject()).shortValue();
	}


	private int getColumnNumber(JRObjectResult obj){
		return ((Number)obj.getPropertyByName("ColumnNumber").getObject()).shortValue();
	}

	protected void layout(DSTemplatible templateObj){
		if (layoutPending){
			layout();
			layoutPending = false;
		}
	}

	protected boolean hasSummary(JRObjectResult obj){
		return formular.hasSubSummary(obj);
	}

	protected void getSubRSum(JRObjectResult obj){
		if (obj instanceof DSGroup){
			formular.getSubReportSum((DSGroup)obj);
		}
	}

	protected int[] getChartIndex(JRObjectResult obj){
		// The result is ordered column index, row index, column count, row count.
		int[] resArr = new int[4];
		resArr[0] = getColumnIndex(obj);
		resArr[1] = getRowIndex(obj);
		resArr[2] = getColumnNumber(obj);
		resArr[3] = getRowNumber(obj);
		return resArr;
	}

	protected boolean treatSubSummary(JRObjectResult regObj,int index,int row,int column,String funFormular) throws JRStopEngineException{
		// Only DSDBField regions can carry a subtotal formula. Any other object returns false
		// without touching the formular.
		if (regObj instanceof DSDBField){
			return formular.treatSubSummary((DSDBField)regObj,index,row,column,funFormular);
		}
		return false;
	}


}
