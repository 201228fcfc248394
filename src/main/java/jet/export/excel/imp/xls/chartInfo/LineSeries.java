/*
 * Line-chart series storing smoothing and per-region marks in the inherited properties map.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class LineSeries extends Series1V implements LineTypeSeriesInfo {

	LineSeries(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	public void setIsSmoothed(boolean isSmoothed) {
		// Smoothing is stored under the fixed key -1, which does not go through modifyIndex as
		// region keys do.
		int region = -1;
		Integer key = new Integer(region);
		PropertyStore store = (PropertyStore)properties.get(key);
		if(store == null)
			store = new PropertyStore(region);
		store.smoothed = isSmoothed;
		properties.put(key, store);
	}

	public void setLineMarkInfo(int region, MarkInfo markInfo) {
		region = modifyIndex(region);
		Integer key = new Integer(region);
		PropertyStore store = (PropertyStore)properties.get(key);
		if(store == null)
			store = new PropertyStore(region);
		// markInfo must be a Mark, as made by ChartFactoryImp.createMarkInfo; any other MarkInfo
		// throws ClassCastException.
		store.mark = (Mark)markInfo;
		properties.put(key, store);	
	}

}
