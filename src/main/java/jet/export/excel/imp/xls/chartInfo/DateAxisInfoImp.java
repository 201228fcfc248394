package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.imp.xls.ColorTable;
import jet.export.excel.imp.xls.chart.Axcext;

/**
 * A category axis over dates: its base time unit (0 days, 1 months, 2 years), major and minor
 * units, and the first and last date as serial day numbers. What is not set stays automatic.
 */
class DateAxisInfoImp extends CatDateAxisBaseInfoImp implements DateAxisInfo {

	private byte baseUnit = -1;

	private int major = -1;

	private byte majorUnit;

	private int minor = -1;

	private byte minorUnit;

	private double minimum = Double.NaN;

	private double maximum = Double.NaN;

	DateAxisInfoImp(ColorTable colorTable) {
		super(colorTable);
	}

	public void setBaseUnit(byte unit) {
		baseUnit = unit;
	}

	public void setMajor(int value, byte unit) {
		major = value;
		majorUnit = unit;
	}

	public void setMinor(int value, byte unit) {
		minor = value;
		minorUnit = unit;
	}

	public void setMinimum(double value) {
		minimum = value;
	}

	public void setMaximum(double value) {
		maximum = value;
	}

	protected short getLabelInterval() {
		return 1;
	}

	protected short getTickMarkInterval() {
		return 1;
	}

	protected short getYAxisCrossPos() {
		return 1;
	}

	/**
	 * Flags: 0x1 automatic minimum, 0x2 maximum, 0x4 major unit, 0x8 minor unit, 0x10 a date axis,
	 * 0x20 automatic base unit, 0x40 crossing and 0x80 dates.
	 */
	Axcext getAxisExtendRecord() {
		Axcext axcext = new Axcext();
		int flags = 0xff;
		if (!Double.isNaN(minimum) || !Double.isNaN(maximum)) {
			axcext.setRange((short) (Double.isNaN(minimum) ? 0 : minimum), (short) (Double.isNaN(maximum) ? 0 : maximum));
			if (!Double.isNaN(minimum))
				flags &= ~0x1;
			if (!Double.isNaN(maximum))
				flags &= ~0x2;
		}
		if (major > 0) {
			axcext.setMajorUnit((short) major, majorUnit);
			flags &= ~0x4;
		}
		if (minor > 0) {
			axcext.setMinorUnit((short) minor, minorUnit);
			flags &= ~0x8;
		}
		if (baseUnit >= 0) {
			axcext.setBaseTimeUnit(baseUnit);
			flags &= ~0x20;
		}
		axcext.setFlags((short) flags);
		return axcext;
	}
}
