/*
 * Builds the record group for a chart rectangle in a fixed order: Frame, Begin, line format, area
 * records, End. Border and fill come from the setters. Where one is missing, a default is built
 * against the worksheet colour table. Subclasses change the frame option through getBorderOption
 * and rounding through isRound. Both are read at build time.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.RectInfo;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.FillInfoImp;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Frame;
import jet.export.excel.imp.xls.chart.LineFormat;

/**
 * 存储边框和填充的样式信息。
 */
class RectInfoImp implements RectInfo{
	/**填充信息*/
	private FillInfoImp fillInfo;
	/**边框信息*/
	private BorderInfo borderInfo;
	
	/**
	 * Supplies the colour table that both default formats need.
	 */
	protected GlobalWorksheet gws;
	
	RectInfoImp( GlobalWorksheet gws ){
		this.gws = gws;
	}
	
	protected boolean isRound(){
		return false;
	}

	protected short getBorderOption(  ){
		return 0;
	}
	
	public void setAreaInfo(FillInfo fillInfo) {
		this.fillInfo = (FillInfoImp)fillInfo;
	}
	
	FillInfoImp getFillInfo() {
		return fillInfo;
	}
	
	
		
	public void setBorderInfo( LineStyle li ){
		borderInfo = (BorderInfo)li;
	}
	
	BorderInfo getBorderInfo(){
		return borderInfo;
	}

	/** 未设置边框时使用默认的线条格式。 */
	LineFormat buildLineFormat(  ){
		BorderInfo li = getBorderInfo();
		if( li != null )
			return li.getFormat( false );
		// Used only when setBorderInfo was never called or was given null.
		return new LineFormat( 0, (short)5, (short)-1, (short)8, (short)0x4d, gws.getColorTable() );
	}
		
	/** 未设置填充时使用默认的白色区域格式。 */
	List buildAreaRecords(  ) throws IOException{
		List records = new ArrayList();
		// The same rounding value goes to the fill's records or to the default area format, so
		// both paths agree.
		boolean isRound = isRound();
		FillInfoImp tempFillInfo = this.getFillInfo();
		if( tempFillInfo != null ){
			records.addAll( tempFillInfo.getAreaRecords( isRound ) );
		}else{
			AreaFormat af = new AreaFormat( 0xffffff, 0, (short)1, (short)1, (short)9, (short)8, gws.getColorTable() );
			af.setIsRound( isRound );
			records.add( af );
		}
		return records;
	}
	
	/**
	 * Begin and End must wrap the line and area records that follow the Frame. Each call builds a
	 * new list, so calling it twice yields two separate groups.
	 */
	public List getRectInfo(  ) throws IOException{
		List biffs = new ArrayList();
		biffs.add( new Frame( getBorderOption(), (short)3 ) );
		biffs.add( new Begin(  ) );
		biffs.add( buildLineFormat(  ) );
		biffs.addAll( this.buildAreaRecords(  ) );
		biffs.add( new End(  ) );
		return biffs;
	}

	public void setIsShadow(boolean isShadow) {
		// 不支持阴影效果
		return ;
	}
}
