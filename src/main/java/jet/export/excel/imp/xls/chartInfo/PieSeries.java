/*
 * Keeps pie-only per-point settings, explosion percentage and show-percent, in the inherited
 * properties map under the index from modifyIndex. It also keeps one series-wide start angle.
 * PieTypeImp reads that angle once, when this series is the first one added.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.PieTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * Pie 类型的 Series 信息。
 */
class PieSeries extends Series1V implements PieTypeSeriesInfo {
	private int startAngle;
	PieSeries( String nameRef, GlobalWorksheet gws ){
		super( nameRef, gws );
	}
	
	 /**
	  * Gets or creates the store for the adjusted index, changes it, then puts it back, so that a
	  * newly created store lands in the map. Later calls for the same index update that same
	  * store.
	  */
	 public void setExplodedPercent( int index, short explodedPercent ){
		 index = modifyIndex( index );
		 Integer key = index;
		 PropertyStore store = (PropertyStore)properties.get( key );
		 if( store == null )
			 store = new PropertyStore( index );
		 store.setExplosion( explodedPercent );
		 properties.put( key, store );
	 }
	 
	 public void setIsShowPercent( int index, boolean showPercent ){
		index = modifyIndex( index );
		Integer key = index;
		PropertyStore store = (PropertyStore)properties.get( key );
		if( store == null )
			 store = new PropertyStore( index );
		 store.showPercent = showPercent;
		 properties.put( key, store );
	 }

	 /**
	  * Read by PieTypeImp only for the first series it is given, so set it before that series is
	  * added.
	  */
	 public void setStartAngle( int startAngle ){
		 this.startAngle = startAngle;
	 }		
	 
	 public int getStartAngle(){
		 return startAngle;
	 }
	 
}
