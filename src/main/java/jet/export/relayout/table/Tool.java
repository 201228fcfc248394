package jet.export.relayout.table;

import java.awt.Color;

import jet.datastream.DSField;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

/**
 * What the table layout asks of the result's properties (sides in the order top, left, bottom,
 * right).
 */
public interface Tool
{
	public boolean isExport(JRObjectResult jr);

	public boolean isExist(JRVisiableResult jr, String key);

	public Color[] getBorderColor(JRVisiableResult visiablePropertied);

	public int[] getBorderWidth(JRVisiableResult visiablePropertied);

	public Color getBorderColor(JRVisiableResult visiablePropertied, int index, boolean newBorder);

	public int getBorderWidth(JRVisiableResult visiablePropertied, int index, boolean newBorder);

	public int[] getBorderStyle(JRVisiableResult visiablePropertied);

	public Color getBackGround(JRObjectResult jre);

	public boolean getShadow(JRObjectResult jre);

	public Color getShadowColor(JRObjectResult jre);

	public int getLeftPadding(DSField cell);

	public int getRightPadding(DSField cell);

	public boolean isVisible(JRObjectResult jre);

	/** Whether a row is left out of the layout. */
	public boolean isCompressRow(DSTableRow row);

	public void setIsBegin(boolean isBegin);

	public int getRoundWH(int offset, int co, int length, int touint);
}
