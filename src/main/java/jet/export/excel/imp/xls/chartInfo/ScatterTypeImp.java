/*
 * Returns a fixed Scatter record with bubbles turned off. applySubType turns the stored subtype
 * into per-series settings. Subtype 1 smooths each series whose smoothing was never set. Subtype 0
 * gives every series a border of style byte 0 through index -1. Any other value leaves the series
 * as they are.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Scatter;

class ScatterTypeImp extends Type2V implements ScatterType {
	private Scatter scatter;
	private byte subType = 0;
	ScatterTypeImp( GlobalWorksheet gws ){
		super( gws );
		scatter = new Scatter();
		scatter.setIsBubbles( false );
	}
	
	public Biff getChartType(  ){
		return scatter;
	}
	
	public boolean is3D(){
		return false;
	}
 
	/**
	 * Stored only; it takes effect when applySubType runs over the series added so far.
	 */
	public void setSubType( byte scatterSubType ){
		this.subType = scatterSubType;
	}

	public byte getSubType(  ){
		return this.subType;
	}
	
	public byte getType() {
		return 9;
	}
	
	protected boolean isF100(){
		return false;
	}
	
	protected boolean isStacked(  ){
		return false;
	}
	
	/** 子类型 1：未设置平滑的 series 设为平滑；子类型 0：所有 series 使用无线条的边框。 */
	@Override
	void applySubType( ){
		if( subType == 1 ){
			int seriesCount = getSeriesNum();
			ScatterSeries ss = null;
			for( int i = 0; i < seriesCount; i++ ){
				ss = (ScatterSeries)this.getSeriesImp( i );
				if( ss.isNotSmoothed( ) )
					ss.setIsSmoothed( true );
			}
		}else if( subType == 0 ){
			int seriesCount = getSeriesNum();
			ScatterSeries ss = null;
			for( int i = 0; i < seriesCount; i++ ){
				ss = (ScatterSeries)this.getSeriesImp( i );
				// The border is applied to every series, replacing any border set earlier through
				// index -1.
				ss.setBorderInfo( -1, new BorderInfo( (byte)0, gws.getColorTable() ) );
			}
		}
	}

}
