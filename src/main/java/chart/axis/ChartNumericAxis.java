package chart.axis;

import chart.ChartLabelBase;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartAxisUnitProperties;

import java.math.BigDecimal;

/**
 * A value axis. Its range runs from a multiple of its step at or below the smallest value to a
 * multiple at or above the largest, the step being 1, 2, 2.5 or 5 times a power of ten that
 * gives about five steps. A start, an end or a major unit set in the unit properties (or a
 * minimum or maximum in the axis properties) replaces the automatic one. There is a label at
 * every step.
 */
public class ChartNumericAxis extends ChartAxis {

	/** About this many steps make up an automatic range. */
	static final int STEPS = 5;

	private double dataMin, dataMax;
	private double min = 0, max = 1, tickPace = 1;
	private int numOfTick = 1;

	public ChartNumericAxis(ChartAxisProperties properties) {
		super(properties);
	}

	/** The smallest and largest values that the axis must show. */
	public void setDataRange(double min, double max) {
		dataMin = Math.min(min, max);
		dataMax = Math.max(min, max);
	}

	/** A step of 1, 2, 2.5 or 5 times a power of ten, near range / steps. */
	static double niceStep(double range, int steps) {
		if (!(range > 0))
			return 1;
		double raw = range / steps;
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double n = raw / mag;
		double f = n <= 1 ? 1 : (n <= 2 ? 2 : (n <= 2.5 ? 2.5 : (n <= 5 ? 5 : 10)));
		return f * mag;
	}

	private static Double parse(String s) {
		if (s == null || s.trim().length() == 0)
			return null;
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Works out the range and the step, and makes the labels. */
	public void init() {
		ChartAxisUnitProperties u = properties.getUnitProperties();
		Double fixedMin = u != null && !u.getAutoStart() ? parse(u.getStart()) : null;
		Double fixedMax = u != null && !u.getAutoEnd() ? parse(u.getEnd()) : null;
		Double fixedStep = u != null && !u.getAutoMajorUnit() ? parse(u.getMajorUnit()) : null;
		if (fixedMin == null)
			fixedMin = parse(properties.getMinStringValue());
		if (fixedMax == null)
			fixedMax = parse(properties.getMaxStringValue());
		double lo = fixedMin != null ? fixedMin.doubleValue() : dataMin;
		double hi = fixedMax != null ? fixedMax.doubleValue() : dataMax;
		if (hi < lo) {
			double t = lo;
			lo = hi;
			hi = t;
		}
		if (hi == lo)
			hi = lo == 0 ? 1 : lo + Math.abs(lo);
		double step = fixedStep != null && fixedStep.doubleValue() > 0 ? fixedStep.doubleValue() : niceStep(hi - lo, STEPS);
		min = fixedMin != null ? lo : Math.floor(lo / step + 1e-9) * step;
		max = fixedMax != null ? hi : Math.ceil(hi / step - 1e-9) * step;
		if (max <= min)
			max = min + step;
		tickPace = step;
		numOfTick = (int) Math.ceil((max - min) / step - 1e-9);
		if (numOfTick > 1000) {
			tickPace = niceStep(max - min, STEPS);
			numOfTick = (int) Math.ceil((max - min) / tickPace - 1e-9);
		}
		paintingLabels = new ChartLabelBase[numOfTick + 1];
		for (int i = 0; i <= numOfTick; i++) {
			double v = Math.min(max, min + i * tickPace);
			paintingLabels[i] = new ChartLabelBase(format(v));
			if (majorTextStyle != null)
				paintingLabels[i].setChartTextStyle(majorTextStyle);
			else if (properties.getLabelTextStyle() != null)
				paintingLabels[i].setChartTextStyle(properties.getLabelTextStyle());
		}
		super.init();
	}

	/** A value as a label: through the axis filter when there is one, else without extra zeros. */
	String format(double v) {
		if (Math.abs(v) < tickPace * 1e-9)
			v = 0;
		if (filter != null && filter.usedFormat())
			return filter.filter(Double.valueOf(v));
		BigDecimal b = new BigDecimal(v).setScale(10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		return b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
	}

	/** The start of the axis range. */
	public double getMin() {
		return min;
	}

	/** The end of the axis range. */
	public double getMax() {
		return max;
	}

	public double getLabelStartValue() {
		return min;
	}

	public double getLabelEndValue() {
		return max;
	}

	public double getTickPace() {
		return tickPace;
	}

	/** The number of steps; there is one label more. */
	public int getNumOfTick() {
		return numOfTick;
	}

	public float getUnit(float valuerange) {
		return (float) (valuerange / (max - min));
	}

	public float getZeroPosition(float valuerange) {
		return (float) (-min * getUnit(valuerange));
	}

	public float getLabelUnit(float valuerange) {
		return (float) (tickPace * getUnit(valuerange));
	}
}
