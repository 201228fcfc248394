package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.BlankCell;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.HyperLink;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.HLink;
import jet.export.excel.imp.xls.HyperLinkInfo;
import jet.export.excel.imp.xls.Xf;

/**
 * A cell handed to a worksheet: its place, style, the cells it spans and its hyperlink. The
 * worksheet turns it into records and hands it back for reuse. Cell types: 0 blank, 1 number,
 * 2 label, 3 formula, 4 boolean, 5 rich label.
 */
public class BlankCellWriter implements BlankCell {

	/** the XF record of the default cell style */
	private static final short DEFAULT_XF = 15;

	protected GlobalWorksheet gws;

	private int row;

	private int col;

	private byte cellType;

	private CellStyle style;

	private int rowSpan = 1;

	private int colSpan = 1;

	private HyperLink link;

	private boolean canBeReuse;

	public BlankCellWriter(GlobalWorksheet gws, int row, int col) {
		this(gws, row, col, (byte) 0);
	}

	protected BlankCellWriter(GlobalWorksheet gws, int row, int col, byte cellType) {
		this.gws = gws;
		this.row = row;
		this.col = col;
		this.cellType = cellType;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public byte getCellType() {
		return cellType;
	}

	public CellStyle getCellStyle() {
		return style;
	}

	public void setCellStyle(CellStyle style) {
		this.style = style;
	}

	/**
	 * The index of the cell's XF record in the workbook.
	 */
	public short getXfIdx() {
		if (style == null)
			return DEFAULT_XF;
		return (short) gws.getXfIndex((Xf) style);
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public HyperLink getHyperLink() {
		return link;
	}

	public void setHyperLink(HyperLink link) {
		this.link = link;
	}

	/**
	 * The hyperlink record over the cells the cell spans, null without a link.
	 */
	public HLink getLink() {
		if (link == null)
			return null;
		String tip = link instanceof HyperLinkInfo ? ((HyperLinkInfo) link).getToolTip() : null;
		return new HLink(row, row + rowSpan - 1, (short) col, (short) (col + colSpan - 1), link.getLinkString(),
				link.getType(), tip);
	}

	/**
	 * A BIFF8 sheet holds rows 0 to 65535 and columns 0 to 255.
	 */
	public boolean isInvalid() {
		return row < 0 || row > 65535 || col < 0 || col > 255;
	}

	public void setCanBeReuse(boolean canBeReuse) {
		this.canBeReuse = canBeReuse;
	}
}
