/*
 * Adds a third value set, in the same way as Series2V. Either an array with its length and null
 * flags, or a reference with a size, is stored, and each form clears the other. getY1ValueRef and
 * getY1ValueSize expose the reference and size.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * 含有第三组数值的 Series 信息。
 */
abstract class Series3V extends Series2V implements Series3VInfo {
	private double[] values3;
	private short size3;
	private String ref3;
	private boolean[] nulls;
	
	Series3V( String nameRef, GlobalWorksheet gws ){
		super( nameRef, gws );
	}
	
	public double[] get3VValue(  ){
		return values3;
	}
	
	public void set3VValue( double[] z ){
		this.set3VValue( z, null );
	}
	
	/**
	 * With a null reference the array is kept, but the size is still replaced.
	 */
	public void set3VValue( String ref, int size ){
		ref3 = ref;
		if( ref3 != null )
			values3 = null;
		size3 = (short)size;
	}

	public void set3VValue( double[] z, boolean[] nullFlags ){
		this.values3 = z;
		if( this.values3 != null ){
			// The length is narrowed to short, in the same way as the Y count.
			size3 = (short)z.length;
			ref3 = null;
			nulls = nullFlags;
		}
	}
	
	@Override
	void clearState(  ){
		
	}

	public String getY1ValueRef( ){
		return ref3;
	}
	
	public short getY1ValueSize(  ){
		return size3;
	}

}
