package jet.export.relayout.table.exp;

import jet.datastream.DSTableObject;
import jet.export.rtf.reLayout.TableInfo;

/**
 * The table layout of the RTF export.
 */
public interface RtfTable
{
	public TableInfo getTableInfo(DSTableObject table);
}
