/*
 * Stock chart series that adds per-point marker settings, stored in the shared properties table
 * and written by buildFormatRecords in place of the default marker format.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class StockSeries extends Series1V implements StockTypeSeriesInfo{

	StockSeries(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}
	
	public void setLineMarkInfo(int i, MarkInfo format)
	{
		i=modifyIndex(i);
		StockSeries.PropertyStore p=(StockSeries.PropertyStore)properties.get(i);
		if(p==null)
			p=new StockSeries.PropertyStore(i);
		p.mark=(Mark)format;
		properties.put(i,p);
	}
	
}
