/*
 * A sheet entry placed at a row and column with row and column spans, holding any payload plus an
 * optional parent reference. The formula constructor stores the FormulaInfo as the payload, adds a
 * cell style and leaves the parent null.
 */
package jet.export.excel.type1;

import jet.export.excel.api.CellStyle;

/**
 * This object represents an object placed into cells of the Excel sheet.
 */
public class ExcelCell implements Comparable {
	public static final int CELL	= 0;
	public static final int IMAGE = 0x000001;
	/**
	 * CHART shares IMAGE's value, so a type code alone cannot tell the two apart.
	 */
	public static final int CHART = IMAGE;
	public static final int SHAPE = 0x000002;
	
	public int row;
	public int col;
	public int rowSpan;
	public int colSpan;
	public Object object;
	private CellStyle cellStyle;
	private ParentInfo parentInfo;
	
	public ExcelCell(int row, int col, int rowSpan, int colSpan, Object object,ParentInfo parentInfo){
		this.row = row;
		this.col = col;
		this.object = object;
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
		this.parentInfo = parentInfo;
	}
	
	public ExcelCell(int row, int col, int rowSpan, int colSpan, CellStyle cellStyle,FormulaInfo formula){
		// Formula cells carry no ParentInfo; only the style is set after delegating.
		this(row,col,rowSpan,colSpan,formula,null);
		this.cellStyle = cellStyle;
	}
	
	public ParentInfo getParentInfo(){
		return parentInfo;
	}
	
	CellStyle getCellStyle(){
		return cellStyle;
	}

	/**
	 * An ExcelImageCell argument makes this cell sort first. Every other argument compares as
	 * equal, so sorting moves plain cells ahead of image cells and otherwise keeps stable-sort
	 * order.
	 */
	public int compareTo(Object o) {
		//the smaller value will be before(higher priority)
		if(o instanceof ExcelImageCell)
			return -1;
		else
			return 0;
	}
}
