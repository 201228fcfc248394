/*
 * Configures one Radar record through setters and returns that same record from getChartType, so
 * setter calls made after it was fetched still change it. The constructor turns the shadow on.
 * Each addSeries then overwrites it with that series' flag, so the last series added decides.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.RadarType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Radar;

class RadarTypeImp extends Type1V implements RadarType {
	private Radar radar;
	private boolean filled = false;
	
	RadarTypeImp(){
		radar = new Radar();
		radar.setIsShowAxisLabel( true );
		radar.setHasShadow( true );
	}
	
	
	public Biff getChartType(){
		return radar;
	}
	
	/**
	 * The series must be a RadarSeries, or the cast fails.
	 */
	public void addSeries( Series1VInfo series ){
		this.setShadow( ((RadarSeries)series).isShadow() );
		super.addSeries( series );
	}
		

	protected boolean isF100(){
		return false;
	}

	protected boolean isStacked(){
		return false;
	}
	public boolean is3D(){
		return false;
	}
	
	public byte getType(){
		return 12;
	}
	
	/**
	 * The flag is copied locally because getIsFilled answers from this field, not from the record.
	 */
	public void setIsFilled( boolean isFilled ){
		radar.setIsFilled( isFilled );
		this.filled = isFilled;
	}
	
	public boolean getIsFilled(  ){
		return this.filled;
	}
	private void setShadow( boolean isShadow ){
		radar.setHasShadow( isShadow );
	}
	
	public void setIsShowCategoryLabel( boolean isShowCatLabel ){
		radar.setIsShowAxisLabel( isShowCatLabel );
	}
}
