/*
 * Stock chart type that reports type code 15, gives no chart-type record, is never 3D, stacked or
 * percent, and reports isValid false. Its up-bar, down-bar and high-low line setters ignore their
 * arguments.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.imp.xls.Biff;

class StockTypeImp extends Type1V implements StockType{

	StockTypeImp()
	{
	}
	
	public Biff getChartType(){
		return null;
	}
	public boolean is3D()
	{
		return false;
	}
	
	@Override
	boolean isValid()
	{
		return false;
	}
	
	public byte getType()
	{
		return 15;
	}
	
	public void setDownBarsFill(FillInfo fillInfo) {
		
	}

	
	public void setHighLowLinesSytle(LineStyle lineStyle) {
		
	}

	
	public void setUpBarsFill(FillInfo fillInfo) {
		
	}

	public void setDownBarsBorder(LineStyle lineStyle) {
		
	}

	
	public void setUpBarsBorder(LineStyle lineStyle) {
		
	}
	
	protected boolean isF100()
	{
		return false;
	}
	
	protected boolean isStacked()
	{
		return false;
	}
}
