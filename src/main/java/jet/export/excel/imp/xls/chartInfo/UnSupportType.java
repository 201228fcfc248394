/*
 * Chart type for charts that cannot be exported: it reports zero series, returns null for any
 * series and for the chart-type record, uses type code -2, and answers false to every series-kind,
 * layout and validity query.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.imp.xls.Biff;

class UnSupportType extends BaseChartType
{

	public int getSeriesNum(){
		return 0;
	}
	
	public SeriesInfoImp getSeriesImp(int i)
	{
		return null;
	}
	
	public Biff getChartType(){
		return  null;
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
		return -2;
	}
	
	public boolean is1VSeriesChartType() {
		return false;
	}

	
	public boolean is2VSeriesChartType() {
		return false;
	}

	
	public boolean is3VSeriesChartType() {
		return false;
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
