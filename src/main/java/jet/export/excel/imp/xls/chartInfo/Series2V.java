/*
 * Adds a Y value set to a series, given either as a double array with optional null flags or as a
 * cell reference with a size. Setting one form clears the other. X values use the inherited v1Ref
 * and v1N. The Y1 getters return null and 0 here. Series3V overrides them.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * 含有第二组数值的 Series 信息。
 */
abstract class Series2V extends SeriesInfoImp implements Series2VInfo {
	private double[] values2;
	private short valueCount;
	private String yRef;
	private boolean[] nullFlags;
	
	Series2V( String nameRef, GlobalWorksheet gws ){
		super( nameRef, gws );
	}
	
	public short getValueNum(  ){
		return this.valueCount;
	}
	
	public double[] get2DValue(  ){
		return values2;
	}

	public void set2VValue( double[] value ){
		// Without flags, nullFlags becomes null.
		this.set2VValue( value, null );
	}
	
	public void set2VValue( double[] value, boolean[] flags ){
		this.values2 = value;
		// A null array changes nothing. A non-null array replaces the Y reference, the count and
		// the null flags.
		if( values2 != null ){
			yRef = null;
			// The length is cast to short, so 40000 values would give -25536.
			valueCount = (short)value.length;
			nullFlags = flags;
		}
	}
	
	public boolean[] get2ValueIsNull( ){
		return nullFlags;
	}
	
	@Override
	void clearState( ){
		
	}

	/**
	 * A null reference leaves any array in place but still sets the count. For example, a call
	 * with null and 5 keeps the old values and reports 5.
	 */
	public void set2VValue( String ref, int size ){
		this.yRef = ref;
		if( yRef != null ){
			values2 = null;
		}
		valueCount = (short)size;
	}

	public String getXValueRef( ){
		return this.v1Ref;
	}
	public String getYValueRef( ){
		return yRef;
	}
	
	public short getXValueSize(  ){
		return this.v1N;
	}
	public short getYValueSize(  ){
		return valueCount;
	}
	
	public String getY1ValueRef(  ){
		return null;
	}
	
	public short getY1ValueSize(  ){
		return 0;
	}
	
	/**
	 * Always true, because X values here are numbers.
	 */
	public boolean isNumberCategory(  ){
		return true;
	}
}
