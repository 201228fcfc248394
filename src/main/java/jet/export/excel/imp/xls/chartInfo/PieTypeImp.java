/*
 * Builds the pie chart-type record and the optional leader line records for a group of pie series.
 * Each getChartType call makes a new Pie from the current leader-line flag and start angle. The
 * start angle is copied from the first series passed to addSeries, so later changes to that series
 * or to other series have no effect. buildLeaderLines hands out its records only once.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.chart.ChartLine;
import jet.export.excel.imp.xls.chart.Pie;

class PieTypeImp extends Type1V implements PieType{
	private boolean showLeaderLine = false;
	private boolean firstSeries = true;
	private short startAngle = 0;
	private BorderInfo leaderLineFormat;

	/**
	 * Reads series 0, so at least one series must have been added before this is called.
	 */
	public short getColorFormat(){
		return getSeriesImp( 0 ).getColorFormat();
	}

	public Biff getChartType(){
		Pie pie = new Pie();
		pie.setShowLdrLines( showLeaderLine );
		pie.setStartAngle( startAngle );
		// Zero donut-hole size keeps the record a plain pie rather than a doughnut.
		pie.setPcDonut( (short)0 );
		return pie;
	}
		
	public boolean is3D(){
		return false;
	}
	
	protected boolean isStacked(){
		return false;
	}
	
	protected boolean isF100(){
		return false;
	}

	/** 起始角度取自第一个加入的 series。 */
	public void addSeries( Series1VInfo series ){
		// The flag makes only the first added series supply the angle. The series must be a
		// PieSeries, and its int angle is narrowed to short, so 90 stays 90.
		if( firstSeries ){
			firstSeries = false;
			startAngle = (short)( (PieSeries)series ).getStartAngle();
		}
		super.addSeries( series );
	}
	
	public byte getType(){
		return 1;
	}
	
	public void setLeaderLineStyle( LineStyle line ){
		this.leaderLineFormat = (BorderInfo)line;
	}
	
	/** 生成引导线记录；只生成一次，之后返回 null。 */
	List buildLeaderLines(  ){
		// The stored style is cleared after use, so a second call returns null and the caller must
		// emit the list from the first call.
		if( leaderLineFormat!= null ){
			List biffs = new ArrayList();
			biffs.add( new ChartLine( (short)3 ) );
			biffs.add( leaderLineFormat.getFormat( false ) );
			leaderLineFormat = null;
			return biffs;
		}
		return  null;
	}
	
	public void setShowLeaderLine( boolean showLeaderline ){
		this.showLeaderLine = showLeaderline;
	}
	
}
