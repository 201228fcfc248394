/*
 * Adds per-point marker storage to a series and keeps one series-wide shadow flag that
 * RadarTypeImp reads when the series is added.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class RadarSeries extends Series1V implements RadarTypeSeriesInfo {
	private boolean shadow = false;
	RadarSeries( String nameRef, GlobalWorksheet gws ){
		super( nameRef, gws );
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
	 * Whatever the index, the series-wide flag takes the last value set. The call is still passed
	 * to the superclass for its own handling.
	 */
	public void setIsShadow( int index, boolean isShadow ){
		this.shadow = isShadow;
		super.setIsShadow( index, isShadow );
	}
	
	boolean isShadow(){
		return shadow;
	}
	
}
