package jet.export.excel.imp.xlsx;

import java.util.Vector;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.RichTextLabelCell;

/**
 * Rich text.
 * 
 */
public class RichTextCellImp extends LabelCellImp implements RichTextLabelCell {
	private Vector runs;

	/**
	 * Constructed with row and column index.
	 * 
	 * @param row
	 * @param col
	 */
	public RichTextCellImp( int row, short col ) {
		super( row, col );
	}

	/**
	 * Add string value with font, the new string will append the last one.
	 * 
	 * @param value string value
	 * @param font <code>ExcelFont</code>
	 */
	@Override
	public void addValue( String value, ExcelFont font ) {
		if ( runs == null )
			runs = new Vector( );
		// The font must be a CellFont, or the cast throws ClassCastException.
		runs.add( new CellRichTextRun( value, (CellFont) font ) );
	}

	/**
	 * Set string value without font, the new string will replace the previous ones.
	 * 
	 * @param value string value
	 */
	@Override
	public void setValue( String value ) {
		if ( runs == null )
			runs = new Vector( );
		else
			runs.clear( );

		// A run with a null font carries no font of its own.
		runs.add( new CellRichTextRun( value, null ) );
	}

	/**
	 * Get rich text run.
	 * 
	 * @return rich text run
	 */
	@Override
	Object getRuns( ) {
		return runs;
	}

	/**
	 * Set index of the string table.
	 * 
	 * @param index
	 */
	@Override
	void setSharedStringsTableIndex( int index ) {
		// After this, getRuns returns null until addValue or setValue is called again.
		this.sharedStringsTableIndex = index;

		// Since string is stored in shared string table, the value is useless.
		runs = null;
	}
}
