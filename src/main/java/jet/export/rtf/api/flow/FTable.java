package jet.export.rtf.api.flow;

import jet.export.rtf.api.TableRow;

/**
 * 动态表格
 */
public interface FTable extends FlowObj{
	
	/**
	 * 添加一行动态表格
	 * @param row
	 * 		一行动态表格
	 */
	public void addRow(TableRow row);
	
}
