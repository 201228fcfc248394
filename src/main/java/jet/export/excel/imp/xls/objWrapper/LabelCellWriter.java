package jet.export.excel.imp.xls.objWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.RichTextLabelCell;
import jet.export.excel.imp.xls.BFont;
import jet.export.excel.imp.xls.BUnicodeRich;
import jet.export.excel.imp.xls.BUnicodeRichExp;
import jet.export.excel.imp.xls.Blank;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.LabelSST;

/**
 * A cell holding a text, kept once in the workbook's shared string table. A rich text is built
 * from pieces, each starting a format run in its own font.
 */
public class LabelCellWriter extends BlankCellWriter implements RichTextLabelCell {

	private StringBuffer value = new StringBuffer();

	private List formatRuns = new ArrayList();

	public LabelCellWriter(GlobalWorksheet gws, int row, int col, boolean rich) {
		super(gws, row, col, rich ? (byte) 5 : (byte) 2);
	}

	public void setValue(String value) {
		this.value.setLength(0);
		if (value != null)
			this.value.append(value);
		formatRuns.clear();
	}

	public void addValue(String text, ExcelFont font) {
		if (text == null || text.length() == 0)
			return;
		if (font != null)
			formatRuns.add(new int[] { value.length(), gws.getFontIndex((BFont) font) });
		value.append(text);
	}

	/**
	 * The record of the cell, its text added to the shared string table; a blank cell of the same
	 * style for an empty text, which the table cannot hold.
	 */
	public Blank getCell() throws IOException {
		if (value.length() == 0)
			return new Blank(getRow(), getCol(), getXfIdx());
		BUnicodeRich text = formatRuns.isEmpty() ? new BUnicodeRich(value.toString())
				: new BUnicodeRichExp(value.toString(), new ArrayList(formatRuns));
		int index = gws.addString(text);
		return new LabelSST(getRow(), getCol(), getXfIdx(), index);
	}
}
