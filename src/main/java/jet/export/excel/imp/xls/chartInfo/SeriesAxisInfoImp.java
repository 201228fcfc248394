/*
 * Adds series-axis label and tick-mark intervals to the axis settings. Both start at 1. The
 * getters return them as shorts, which is lossless because stored values never exceed 31999.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.imp.xls.ColorTable;

class SeriesAxisInfoImp extends AxisInfoImp implements SeriesAxisInfo {
	private int labelInterval = 1;
	private int tickMarkInterval = 1;

	SeriesAxisInfoImp(ColorTable ct) {
		super(ct);
	}
	

	public void setLabelInterval( int labelInterval ){
		// Only 2 to 31999 is accepted. For example, 5 is stored, while 0, 1 or 40000 are ignored,
		// so the setter cannot set the value back to 1.
		if( labelInterval > 1 && labelInterval <= 31999 ){
			this.labelInterval = labelInterval;
		}
	}
	short getLabelInterval( ){
		return (short)this.labelInterval;
	}
	
	
	/**
	 * Same range rule as the label interval.
	 */
	public void setTickMarkInterval( int tickMarkInterval ){
		if( tickMarkInterval > 1 && tickMarkInterval <= 31999 ){
			this.tickMarkInterval = tickMarkInterval;
		}
	}
	short getTickMarkInterval( ){
		return (short)tickMarkInterval;
	}
	
	public void setIsReverseOrder(boolean isReverseOrder) {
		// Only the bit with value 4 in axisFlags changes, and all other option bits are kept.
		axisFlags = ((short)(isReverseOrder ? (axisFlags | 4) : (axisFlags & ~4)));
	}
}
