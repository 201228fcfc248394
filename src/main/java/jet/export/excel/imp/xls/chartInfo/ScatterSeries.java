/*
 * Scatter series keep smoothing under the fixed key -1 in the properties map. Per-point markers
 * use indices passed through modifyIndex. A flag records whether smoothing was ever set, so that
 * ScatterTypeImp applies its subtype default only to series left untouched.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * Scatter 类型的 Series 信息。
 */
class ScatterSeries extends Series2V implements ScatterTypeSeriesInfo {
	private boolean smoothedSet = false;
	ScatterSeries( String nameRef, GlobalWorksheet gws ){
		super( nameRef, gws );
	}
	
	/**
	 * Key -1 is used as is, without modifyIndex. Setting false still marks smoothing as set, so
	 * subtype 1 will not override an explicit false.
	 */
	public void setIsSmoothed( boolean isSmoothed ){
		int index = -1;
		Integer key = index;
		PropertyStore store = (PropertyStore)properties.get( key );
		if( store == null )
			store = new PropertyStore( index );
		store.smoothed = isSmoothed;
		properties.put( key, store );		
		smoothedSet = true;
	}

	public void setLineMarkInfo( int index, MarkInfo markInfo ){
		index = modifyIndex( index );
		Integer key = index;
		PropertyStore store = (PropertyStore)properties.get( key );
		if( store == null )
			store = new PropertyStore( index );
		store.mark = (Mark)markInfo;
		properties.put( key, store );
	}

	
	/**
	 * After ScatterTypeImp calls setIsSmoothed(true), this turns false for that series.
	 */
	boolean isNotSmoothed( ){
		return !smoothedSet;
	}
}
