/*
 * Category and date axis base whose setters toggle single bits of axisFlags, later packed with the
 * subclass intervals into a CaterRange.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.imp.xls.ColorTable;
import jet.export.excel.imp.xls.chart.Axcext;
import jet.export.excel.imp.xls.chart.CaterRange;

abstract class CatDateAxisBaseInfoImp extends AxisInfoImp {

	CatDateAxisBaseInfoImp(ColorTable colorTable)
	{
		super(colorTable);
	}

	abstract Axcext getAxisExtendRecord();

	protected abstract short getLabelInterval();

	protected abstract short getTickMarkInterval();

	protected abstract short getYAxisCrossPos() ;
	
	/**
	 * Builds a new CaterRange from the current values on each call, so flag and interval changes
	 * must come first.
	 */
	CaterRange getCaterRange()
	{
		return new CaterRange(getYAxisCrossPos(),getLabelInterval() , getTickMarkInterval() , getAxisFlags());
	}

	public void setIsYAxisCrossMax(boolean isYAxisCrossMax) {
		axisFlags = (short)(isYAxisCrossMax ? (axisFlags|0x02) : (axisFlags & ~0x02));
	}

	public void setIsYAxisOnTickMark(boolean isYAxisOnTickMark) {
		// Inverted: false sets bit 0x01 and true clears it; e.g. flags 0, then this with false and
		// setIsReverseOrder(true), gives 0x05.
		axisFlags = (short)(isYAxisOnTickMark ? (axisFlags & ~0x01) :( axisFlags|0x01));
	}

	public void setIsReverseOrder(boolean isReverseOrder) {
		axisFlags = (short)(isReverseOrder ? (axisFlags|0x04) : (axisFlags & ~0x04));
	}
}
