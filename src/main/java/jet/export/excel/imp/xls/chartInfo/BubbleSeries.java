/*
 * Bubble-chart series that records per-region bubble settings in the inherited properties map.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class BubbleSeries extends Series3V implements BubbleTypeSeriesInfo{
	
	BubbleSeries(String seriesName , GlobalWorksheet gws){
		super(seriesName , gws);		
	}

	/**
	 * Looks up the store for the region after modifyIndex, creating one if absent; the put
	 * afterwards is what saves a newly created store, so it cannot be dropped.
	 */
	public void setIs3DBubble(int region, boolean is3D) {
		region = modifyIndex(region);
		Integer key = new Integer(region);
		PropertyStore store = (PropertyStore)properties.get(key);
		if(store == null)
			store = new PropertyStore(region);
		store.bubble3D = is3D;
		properties.put(key, store);
	}

	public void setIsShowBubbleSize(int region, boolean isShow) {
		region = modifyIndex(region);
		Integer key = new Integer(region);
		PropertyStore store = (PropertyStore)properties.get(key);
		if(store == null)
			store = new PropertyStore(region);
		store.showBubbleSize = isShow;
		properties.put(key, store);		
	}

}
