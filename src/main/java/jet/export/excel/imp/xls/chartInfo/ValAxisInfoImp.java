/*
 * Value axis settings kept as bit flags in the inherited axisFlags, plus explicit numbers. The
 * constructor turns on the automatic cross, minimum, maximum, major and minor bits. Each explicit
 * setter stores its number and clears the matching automatic bit. The reverse and max-cross bits
 * are set or cleared directly from a boolean.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xls.ColorTable;

class ValAxisInfoImp extends AxisInfoImp implements ValAxisInfo
{
	/**
	 * Each flag is a distinct power of two so they combine by OR; the constructor adds 1|2|4|8|16
	 * = 31 to axisFlags.
	 */
	public static final short AUTOMIN=1;
	public static final short AUTOMAX=2;
	public static final short AUTOMAJOR=4;
	public static final short AUTOMINOR=8;
	public static final short AUTOCROSS=16;
	public static final short LOGSCALE=32;
	public static final short REVERSE=64;
	public static final short MAXCROSS=128;
	double minValue,maxValue;
	
	ValAxisInfoImp(ColorTable against){
		super(against);
		setAutoCross(true);
		setAutoMin(true);
		setAutoMax(true);
		setAutoMajor(true);
		setAutoMinor(true);
	}
	/**
	 * These defaults stay until the matching setter runs; that setter also clears the automatic
	 * bit.
	 */
	double majorInterval=1,minorInterval=0;
	double catAxisCrossPosition;
	public void setCatAxisCrossPosition(double value) {
		catAxisCrossPosition=value;
		
		setAutoCross(false);
	}
	public void setIsReverseOrder(boolean isReverseOrder) {
		// Clearing ANDs with the complement, so flags 95 (31|64) with false become 31 and the
		// other bits are kept.
		axisFlags=(short)(isReverseOrder ? axisFlags |REVERSE : (~REVERSE) &axisFlags);
	}
	public void setIsXAxisCrossMax(boolean isXAxisCrossMax) {
		axisFlags=(short)(isXAxisCrossMax ? axisFlags |MAXCROSS : (~MAXCROSS) &axisFlags);
	}
	public void setMajorTickMarkInterval(double interval) {
		setAutoMajor(false);
		this.majorInterval=interval;
	}
	public void setMaxValue(double maximumValue) {
		maxValue=maximumValue;
		setAutoMax(false);
	}
	public void setMinValue(double minimumValue) {
		minValue=minimumValue;
		setAutoMin(false);
	}
	
	/**
	 * When the interval is out of range, the automatic minor bit keeps its previous state as well.
	 */
	public void setMinorTickMarkInterval(double interval) {
		// values outside 1..31999 are ignored
		if(interval<=31999 && interval>=1){
			setAutoMinor(false);
			this.minorInterval=interval;
		}
	}

	private boolean unitAuto=false;
	private byte unit=-1;
	
	/**
	 * The isManual argument is stored unchanged in unitAuto; unit is -1 until this is called.
	 */
	public void setUnit(byte unit,boolean isManual) {
		this.unitAuto=isManual;
		this.unit=unit;
	}
	
	boolean isUnitAuto(){
		return unitAuto;
	}
	
	byte getUnit()
	{
		return unit;
	}
	
	private void setAutoCross(boolean flag){
		axisFlags=(short)(flag ? axisFlags|AUTOCROSS : (~AUTOCROSS)&axisFlags);
	}
	
	private void setAutoMin(boolean flag){
		axisFlags=(short)(flag ? axisFlags|AUTOMIN: (~AUTOMIN)&axisFlags);
	}
	
	private void setAutoMax(boolean flag){
		axisFlags=(short)(flag ? axisFlags|AUTOMAX : (~AUTOMAX)&axisFlags);
	}
	
	private void setAutoMinor(boolean flag){
		axisFlags=(short)(flag ? axisFlags|AUTOMINOR: (~AUTOMINOR)&axisFlags);
	}
	
	private void setAutoMajor(boolean flag){
		axisFlags=(short)(flag ? axisFlags|AUTOMAJOR: (~AUTOMAJOR)&axisFlags);
	}
}
