/*
 * Builds, lays out and draws a chart axis whose labels come from a list of values, in one of two
 * modes. In ordinary mode each value becomes one evenly spaced label. In constant-interval mode
 * every non-null value must be a Date or a Number; initCusConstAxis sorts them, works out a start,
 * an end, a major step and a minor step, generates the tick values, clips them to the scroll
 * window and puts the visible ticks in place of data. In that mode getX, getLineX, lessMin and
 * largeMax place values linearly between bounds. init must run before painting and before any
 * margin or label-size query, because it fills paintingLabels, bounds, tickmarkValue and the text
 * styles; setTickSkipNum clears rangeReady and runs init again.
 */
package chart.axis;

import chart.ChartLabelBase;
import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartAxisProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;



public class ChartCategoryAxis extends ChartAxis {
	/**
	 * Values shown as labels. In constant-interval mode init puts the generated visible tick
	 * values in their place, and setTickSkipNum may put a thinned copy or allLabels here.
	 */
	List data;
	/**
	 * Labels given through setDimValue; getLabelsForHtml uses them for one call and then clears
	 * this field.
	 */
	Vector dimLabels;
	protected ChartDataFilter subFilter;
	/**
	 * When true, getUnit splits the pixel range into labN - 1 gaps instead of labN slots; init
	 * forces it true in constant-interval mode.
	 */
	boolean lineUnit;
	/**
	 * Computed mode flag that custommerConstant() returns; initCusConstAxis sets it only when the
	 * constant-interval option, the custommerConstant field and the value types all allow it.
	 */
	boolean constantInterval;
	/**
	 * Set once a constant-interval range has been built, so later init calls reuse it;
	 * setTickSkipNum clears it to force a rebuild.
	 */
	boolean rangeReady;
	/**
	 * Two-element array with the axis start and end, as Date objects for a date axis and Double
	 * objects for a numeric axis.
	 */
	Object[] startEnd;
	/**
	 * Start and end of the visible range as doubles (milliseconds for dates), read by getX,
	 * getLineX, lessMin and largeMax.
	 */
	double[] bounds;
	/**
	 * First the smallest gap between neighbouring sorted values, then that gap as a fraction of
	 * the visible span, halved.
	 */
	double minStep;
	/**
	 * Set to 1 once a date range is built and to 2 once a numeric range is built.
	 */
	int axisKind;
	/**
	 * Set by setUseCustommerConstant and required, together with the constant-interval option,
	 * before constant-interval mode can start.
	 */
	boolean custommerConstant;
	/**
	 * Filter for minor-position labels; init sets it to the properties' minor data filter, or to
	 * filter itself when the major label format is correlated.
	 */
	ChartDataFilter minorFilter;
	// 1: java.sql.Date values, 2: other java.util.Date values, 3: Timestamp values
	int dateKind = 0;
	/**
	 * Factor getUnit applies to the pixel range in constant-interval mode when unScroll is set;
	 * this class leaves it at 1.0.
	 */
	float scrollScale = 1.0f;
	/**
	 * Visible window as fractions of the full range, {start, end}; null means the whole range is
	 * shown.
	 */
	float[] scrollInfo;
	/**
	 * The list given to the constructor, kept while data is replaced, so setTickSkipNum and
	 * showLastTickmark can reach the original values.
	 */
	List allLabels = null;

	/**
	 * data and allLabels start as the same list; only data is later swapped for generated or
	 * thinned lists.
	 */
	public ChartCategoryAxis(ChartAxisProperties p, List data) {
		super(p);
		this.data = data;
		allLabels = data;
	}

	/**
	 * Returns at once when data is null. initCusConstAxis runs before the label loops because it
	 * sets constantInterval, minorTickNumber and scrollTickmarkIdx and may put the generated ticks
	 * in data, all of which the loops read. super.init runs last, after paintingLabels and the
	 * styles exist.
	 */
	@Override
	public void init() {

		if (data == null) {
			return;
		}
		// A labN of -1 is replaced by the number of values, for example 12 values give labN 12.
		if (labN == -1) {
			labN = data.size();
		}
		if (bounds == null) {
			bounds = new double[2];
		}

		// A correlated major label format makes minor labels use the same filter as major labels.
		if (!properties.getMajorTickMarkProperties().getCorrelateLabelFormat()) {
			minorFilter = getProperties().getMinorDataFilter();
		} else {
			minorFilter = filter;
		}
		initCusConstAxis();
		// The major style is a clone of the major tick-mark label style. The minor style is its
		// own clone when minor labels are not correlated, otherwise a clone of the major style,
		// and in that case minor auto-rotate follows the label font orientation setting.
		majorTextStyle = (ChartTextStyle) properties.getMajorTickMarkProperties().getTickMarkLabel().clone();
		if (!getProperties().getMinorTickMarkProperties().getCorrelateLabel()) {
			minorTextStyle = (ChartTextStyle) getProperties().getMinorTickMarkProperties().getTickMarkLabel().clone();
		} else {
			minorTextStyle = (ChartTextStyle) majorTextStyle.clone();
			getProperties().getMinorTickMarkProperties().setAutoRotate(getProperties().IsLabelFontAutomaticOrientation());
		}
		// The three correlated flags can only be true in constant-interval mode; initLabel uses
		// correlatedMinorLabel to choose between the minor and the major style.
		correlatedMinorLabel = this.custommerConstant()
				&& !getProperties().getMinorTickMarkProperties().getCorrelateLabel();
		correlatedMajorTickMark = (this.custommerConstant() && getProperties().getMajorTickMarkProperties().getCorrelateTickMark()) ? true
				: false;
		correlatedMinorTickMark = (this.custommerConstant() && getProperties().getMinorTickMarkProperties().getCorrelateTickMark()) ? true
				: false;
		// In ordinary mode every value gets one label with the major style: null values give empty
		// text, filter output comes before toString.
		if (!constantInterval) {
			paintingLabels = new ChartLabelBase[data.size()];
			for (int i = 0; i < data.size(); i++) {
				String text;
				if (data.get(i) == null) {
					text = "";
				} else if (filter != null) {
					text = filter.filter(data.get(i), i);
				} else {
					text = data.get(i).toString();

				}
				// The fixed rotation is taken only when auto-rotate is off and the label style has
				// a non-zero rotation; the same value is assigned on every pass of the loop.
				if (properties.getMajorTickMarkProperties().getAutoRotate() == false
						&& properties.getLabelTextStyle().getRotation() != 0) {
					rotation = formatAngle(properties.getLabelTextStyle().getRotation());
				}
				paintingLabels[i] = new ChartLabelBase(text);

				paintingLabels[i].setChartTextStyle(majorTextStyle);
			}
		} else {
			// In constant-interval mode the major and minor fixed rotations are set once, then
			// initLabel builds the labels from the generated ticks.
			if (properties.getMajorTickMarkProperties().getAutoRotate() == false
					&& properties.getLabelTextStyle().getRotation() != 0) {
				rotation = formatAngle(properties.getLabelTextStyle().getRotation());
			}

			if (properties.getMinorTickMarkProperties().getAutoRotate() == false
					&& properties.getMinorTickMarkProperties().getTickMarkLabel().getRotation() != 0) {
				monirrotation = formatAngle(properties.getMinorTickMarkProperties().getTickMarkLabel().getRotation());
			}

			initLabel();
		}
		// Tells getAutoOritention to measure each label with its own style rather than textStyle.
		initedLabelStyle = true;

		// Forcing lineUnit here works with setIsLineUnit, which ignores calls in this mode, so the
		// flag stays true.
		if (this.custommerConstant()) {
			lineUnit = true;
		}
		super.init();
	}

	/**
	 * Builds one label per entry of data, which by now holds the generated ticks. An entry is a
	 * major position when (i + scrollTickmarkIdx) % (minorTickNumber + 1) is 0; for example, with
	 * minorTickNumber 3 and scrollTickmarkIdx 2, index 2 gives 4 % 4 = 0 (major) and index 0 gives
	 * 2 (minor). The offset keeps the major and minor pattern of the full tick list after
	 * scrolling has cut off its head.
	 */
	protected void initLabel() {
		// The date pattern follows dateKind; with dateKind 0 no pattern is made and dates fall
		// back to toString.
		SimpleDateFormat sdf = null;
		if (dateKind == 1) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		} else if (dateKind == 2) {
			sdf = new SimpleDateFormat("hh:mm:ss a");
		} else if (dateKind == 3) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
		}
		// redrawTimes stays 1, so the loop visits every index.
		int redrawTimes = 1;
		paintingLabels = new ChartLabelBase[data.size()];
		for (int i = 0; i < data.size(); i += redrawTimes) {
			String text;
			// Hidden minor labels get empty text at every minor position.
			if ((properties.getMinorTickMarkProperties().getShowMarkLabels() == false) && minorTickNumber > 0
					&& ((i + scrollTickmarkIdx) % (minorTickNumber + 1) != 0)) {
				text = "";
			} else if ((properties.getMinorTickMarkProperties().getAutoLabelNumber() == false) && minorTickNumber > 0
					&& ((i + scrollTickmarkIdx) % (minorTickNumber + 1) > (properties.getMinorTickMarkProperties()
							.getLabelNumber()))) {
				text = "";
			} else if (data.get(i) == null) {
				text = "";
			} else if (data.get(i) instanceof java.util.Date) {
				// Minor positions use minorFilter when the minor label format is not correlated,
				// major positions use filter; both fall back to the date pattern and then to
				// toString.
				if ((properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == false) && minorTickNumber > 0
						&& ((i + scrollTickmarkIdx) % (minorTickNumber + 1) != 0)) {
					if (minorFilter != null) {
						text = minorFilter.filter(data.get(i), i);
					} else if (sdf != null) {
						text = sdf.format((java.util.Date) data.get(i));
					} else {
						text = data.get(i).toString();
					}
				} else
				{
					if (filter != null) {
						text = filter.filter(data.get(i), i);
					} else if (sdf != null) {
						text = sdf.format((java.util.Date) data.get(i));
					} else {
						text = data.get(i).toString();
					}
				}
			} else {
				// Numbers and other non-date values follow the same filter choice, without a date
				// pattern.
				if ((properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == false) && minorTickNumber > 0
						&& ((i + scrollTickmarkIdx) % (minorTickNumber + 1) != 0)) {
					if (minorFilter != null) {
						text = minorFilter.filter(data.get(i), i);
					} else {
						text = data.get(i).toString();
					}
				} else {
					if (filter != null) {
						text = filter.filter(data.get(i), i);
					} else {
						text = data.get(i).toString();
					}
				}
			}
			paintingLabels[i] = new ChartLabelBase(text);


			// The two branches differ only in the phase: with a positive scrollTickmarkIdx the
			// offset is added, otherwise the bare index is used, which also covers the -1 that
			// visibleTicks leaves when no tick is kept.
			if (scrollTickmarkIdx > 0) {
				if (correlatedMinorLabel && minorTickNumber > 0) {
					if (((i + scrollTickmarkIdx) % (minorTickNumber + 1) != 0)) {
						paintingLabels[i].setChartTextStyle(minorTextStyle);
					} else {
						paintingLabels[i].setChartTextStyle(majorTextStyle);
					}
				} else {
					paintingLabels[i].setChartTextStyle(majorTextStyle);
				}
			} else {
				if (correlatedMinorLabel && minorTickNumber > 0) {
					if ((i % (minorTickNumber + 1) != 0)) {
						paintingLabels[i].setChartTextStyle(minorTextStyle);
					} else {
						paintingLabels[i].setChartTextStyle(majorTextStyle);
					}
				} else {
					paintingLabels[i].setChartTextStyle(majorTextStyle);
				}
			}
		}
	}

	/**
	 * Decides whether constant-interval mode applies and, when it does, builds the range and tick
	 * list once. The date and numeric branches share one shape: find the units, estimate a skip,
	 * align the end, find minStep, generate ticks, apply the scroll window, then put the visible
	 * ticks in data.
	 */
	protected void initCusConstAxis() {
		// Both the unit properties' constant-interval option and the custommerConstant field must
		// be set.
		if (getProperties().getUnitProperties().getUseConstantInterva() && custommerConstant) {
			constantInterval = true;
		} else {
			constantInterval = false;
		}
		if (!constantInterval) {
			return;
		}
		// The flag is reset and then set again by each Date or Number that is added; nulls are
		// skipped, and any other type clears the flag and stops the scan. A list holding only
		// nulls therefore leaves the mode off.
		constantInterval = false;
		ArrayList list = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i) == null) {

			} else if (data.get(i) instanceof java.util.Date) {
				list.add(data.get(i));
				constantInterval = true;
			} else if (data.get(i) instanceof java.lang.Number) {
				list.add(data.get(i));
				constantInterval = true;
			} else {
				constantInterval = false;
				break;
			}
		}
		if (!constantInterval) {
			return;
		}

		// Once built, the existing startEnd, bounds, tick list in data and minorTickNumber are
		// kept; setTickSkipNum clears rangeReady to rebuild them.
		if (rangeReady) {
			return;
		}

		if (this.startEnd == null) {
			this.startEnd = new Object[2];
		}

		if (list.size() <= 0) {
			constantInterval = false;
			return;
		}

		// After the natural-order sort the first and last elements are the smallest and largest
		// values.
		Object[] timeValues = list.toArray();
		Arrays.sort(timeValues);
		this.startEnd[0] = timeValues[0];
		this.startEnd[1] = timeValues[timeValues.length - 1];

		// New Date objects are made so that the setTime calls below change only startEnd and not
		// the dates in data.
		if (timeValues[0] instanceof java.util.Date) {
			this.startEnd[0] = new java.util.Date(((java.util.Date) timeValues[0]).getTime());
			this.startEnd[1] = new java.util.Date(((java.util.Date) timeValues[timeValues.length - 1]).getTime());
			// dateKind comes from the type of the smallest value and picks the label pattern in
			// initLabel and labelAt.
			if (timeValues[0] instanceof java.sql.Date) {
				dateKind = 1;
			} else if (timeValues[0] instanceof Timestamp) {
				dateKind = 3;
			} else {
				dateKind = 2;
			}

			int majorU = 0, minorU = 0;
			int majorDateType = 0, minorDateType = 0;
			boolean autoStart = getProperties().getUnitProperties().getAutoStart();
			boolean autoEnd = getProperties().getUnitProperties().getAutoEnd();
			boolean autoMajor = getProperties().getUnitProperties().getAutoMajorUnit();
			boolean autoMinor = getProperties().getUnitProperties().getAutoMinorUnit();
			java.util.Date ds = null, de = null;
			// Fixed start or end times (epoch milliseconds from the unit properties) override the
			// data minimum or maximum.
			if (autoStart == false) {
				ds = new java.util.Date(getProperties().getUnitProperties().getStartTime());
				((java.util.Date) this.startEnd[0]).setTime(ds.getTime());
			}
			if (autoEnd == false) {
				de = new java.util.Date(getProperties().getUnitProperties().getEndTime());
				((java.util.Date) this.startEnd[1]).setTime(de.getTime());
			}
			// An end that is not after the start is moved to start + 1000 ms, which keeps the span
			// above zero for the divisions below.
			if (((java.util.Date) this.startEnd[1]).getTime() <= ((java.util.Date) this.startEnd[0]).getTime()) {
				((java.util.Date) this.startEnd[1]).setTime(((java.util.Date) this.startEnd[0]).getTime() + 1000);
			}
			// The automatic major unit comes from getTimeUnit on the span; a 10-day span
			// (864,000,000 ms) is over one day and gives type 4 with count 1.
			if (autoMajor) {
				int[] pair = getTimeUnit(((java.util.Date) this.startEnd[1]).getTime()
						- ((java.util.Date) this.startEnd[0]).getTime());
				majorDateType = pair[0];
				majorU = pair[1];
			} else {
				majorU = getProperties().getUnitProperties().getMajorUnitInt();
				majorDateType = getProperties().getUnitProperties().getMajorUnitDateType();
			}
			// A count below 1 from the properties or from getTimeUnit is raised to 1.
			if (majorU < 1) {
				majorU = 1;
			}

			// An automatic or non-positive minor unit comes from calcUnitPair; a 1-hour major
			// gives a 30-minute minor.
			if (autoMinor || properties.getUnitProperties().getMinorUnitInt() <= 0) {
				int[] pair = calcUnitPair(majorDateType, majorU);
				minorDateType = pair[0];
				minorU = pair[1];
			} else {
				minorU = getProperties().getUnitProperties().getMinorUnitInt();
				minorDateType = getProperties().getUnitProperties().getMinorUnitDateType();
			}
			if (minorU < 1) {
				minorU = 1;
			}
			// Runs only on the first build. wCount is ten times the number of minimum-width labels
			// that fit the axis, and the major tick count is divided by it; a result above 1
			// becomes firstSkip. Example: 400 px with minLabelWidth 40 gives wCount 100, and 1000
			// major steps give firstSkip 10. safeRatio returns -1 for a zero unit, which is
			// clamped to 0.
			if (firstIni) {
				float Axislength = getAxisLength();
				if (Axislength > 0) {
					float wCount = ((Axislength / minLabelWidth) * 10f);

					long numTickmark = safeRatio(((java.util.Date) this.startEnd[1]).getTime()
							- ((java.util.Date) this.startEnd[0]).getTime(), unitLength(majorDateType, majorU));
					if (numTickmark < 0) {
						numTickmark = 0;
					}
					numTickmark = (int) ((float) numTickmark / wCount);
					if (numTickmark < 1) {
						numTickmark = 1;
					}
					if (numTickmark > 1) {
						firstSkip = (int) numTickmark;
					}
				}
				firstIni = false;
			}
			// With skipping active the major count is scaled. divideU combines tickSkipNum and
			// firstSkip, avg is minor steps per major minus one, and majorU is multiplied by
			// divideU / (avg + 1). Example: divideU 6, a 1-day major and a 12-hour minor give avg
			// 1 and a factor of 3, so the major becomes 3 days. The minor is then set to twice the
			// major, which makes minorTickNumber 0.
			if (tickSkipNum >= 1 || firstSkip >= 1) {
				int divideU = tickSkipNum;
				if (tickSkipNum >= 1 && firstSkip >= 1) {
					divideU = tickSkipNum * firstSkip;
				} else if (tickSkipNum < 1 && firstSkip >= 1) {
					divideU = firstSkip;
				}
				int avg = (int) (unitLength(majorDateType, majorU) / unitLength(minorDateType, minorU));

				avg -= 1;
				int minInterval = divideU / ((avg < 0 ? 0 : avg) + 1);
				if (minInterval > 1) {
					majorU = majorU * minInterval;
				}
				minorU = majorU * 2;
				minorDateType = majorDateType;
			}
			// An automatic end is pushed to the first major step from the start that is not before
			// the data end, so the axis ends on a major tick. A quarter adds three months, a week
			// 168 hours and a day 24 hours; unknown types add months.
			if (autoEnd) {
				Calendar c = new GregorianCalendar();
				c.setTime(((java.util.Date) this.startEnd[0]));
				while (c.getTime().before(((java.util.Date) this.startEnd[1]))) {
					switch (majorDateType) {
					case 0:
						c.add(Calendar.YEAR, majorU);
						break;
					case 1:
						c.add(Calendar.MONTH, 3 * majorU);
						break;
					case 2:
						c.add(Calendar.MONTH, majorU);
						break;
					case 3:
						c.add(Calendar.HOUR, 24 * 7 * majorU);
						break;
					case 4:
						c.add(Calendar.HOUR, 24 * majorU);
						break;
					case 5:
						c.add(Calendar.HOUR, majorU);
						break;
					case 6:
						c.add(Calendar.MINUTE, majorU);
						break;
					case 7:
						c.add(Calendar.SECOND, majorU);
						break;
					default:
						c.add(Calendar.MONTH, majorU);
					}
				}
				this.startEnd[1] = c.getTime();
			}

			// The values come from the non-null list, so the null check never skips here. With one
			// value the loop does not run and minStep keeps its earlier value.
			for (int i = 0; i < timeValues.length - 1; i++) {
				if (timeValues[i] == null || timeValues[i + 1] == null) {
					continue;
				}
				if (timeValues[i] instanceof java.util.Date && timeValues[i + 1] instanceof java.util.Date) {
					if (i == 0) {
						minStep = ((java.util.Date) timeValues[i + 1]).getTime()
								- ((java.util.Date) timeValues[i]).getTime();
					} else {
						minStep = minStep < ((java.util.Date) timeValues[i + 1]).getTime()
								- ((java.util.Date) timeValues[i]).getTime() ? minStep : ((java.util.Date) timeValues[i + 1])
								.getTime() - ((java.util.Date) timeValues[i]).getTime();
					}
				}
			}

			ArrayList listdate = new ArrayList();
			// Minor ticks between majors are the ratio of the approximate unit lengths minus one;
			// a 1-day major over a 6-hour minor gives 4 - 1 = 3. Skipping sets the count to 0.
			this.minorTickNumber = 0;
			this.minorTickNumber = (int) (unitLength(majorDateType, majorU)
					/ unitLength(minorDateType, minorU));
			this.minorTickNumber--;
			if (this.minorTickNumber < 0) {
				this.minorTickNumber = 0;
			}
			if (tickSkipNum >= 1 || firstSkip >= 1) {
				this.minorTickNumber = 0;
			}
			int minorTemp = this.minorTickNumber;

			// Tick generation starts at the axis start. Each pass clones the previous major into
			// temp, adds up to minorTemp minor ticks by stepping temp (stopping once temp is not
			// before the end), then adds the next major. The size check makes the loop run at
			// least once, so the list holds at least two ticks.
			Calendar c = new GregorianCalendar();
			c.setTime(((java.util.Date) this.startEnd[0]));

			listdate.add(c.getTime());
			while (c.getTime().before(((java.util.Date) this.startEnd[1])) || listdate.size() <= 1) {
				Calendar temp = (Calendar) c.clone();
				switch (majorDateType) {
				case 0:
					c.add(Calendar.YEAR, majorU);
					break;
				case 1:
					c.add(Calendar.MONTH, 3 * majorU);
					break;
				case 2:
					c.add(Calendar.MONTH, majorU);
					break;
				case 3:
					c.add(Calendar.HOUR, 24 * 7 * majorU);
					break;
				case 4:
					c.add(Calendar.HOUR, 24 * majorU);
					break;
				case 5:
					c.add(Calendar.HOUR, majorU);
					break;
				case 6:
					c.add(Calendar.MINUTE, majorU);
					break;
				case 7:
					c.add(Calendar.SECOND, majorU);
					break;
				default:
					c.add(Calendar.MONTH, majorU);
				}

				if (minorTemp >= 1) {
					for (int i = 1; i <= minorTemp; i++) {
						if (!temp.getTime().before((java.util.Date) this.startEnd[1])) {
							break;
						}
						switch (minorDateType) {
						case 0:
							temp.add(Calendar.YEAR, minorU);
							break;
						case 1:
							temp.add(Calendar.MONTH, 3 * minorU);
							break;
						case 2:
							temp.add(Calendar.MONTH, minorU);
							break;
						case 3:
							temp.add(Calendar.HOUR, 24 * 7 * minorU);
							break;
						case 4:
							temp.add(Calendar.HOUR, 24 * minorU);
							break;
						case 5:
							temp.add(Calendar.HOUR, minorU);
							break;
						case 6:
							temp.add(Calendar.MINUTE, minorU);
							break;
						case 7:
							temp.add(Calendar.SECOND, minorU);
							break;
						}

						// Each branch adds the minor tick, so the list holds every minor tick;
						// initLabel decides which of them get text.
						if (properties.getMinorTickMarkProperties().getShowMarkLabels()
								&& properties.getMinorTickMarkProperties().getAutoLabelNumber()) {
							listdate.add(temp.getTime());
						} else if (properties.getMinorTickMarkProperties().getShowMarkLabels()
								&& (properties.getMinorTickMarkProperties().getLabelNumber() > 0)
								&& (i <= properties.getMinorTickMarkProperties().getLabelNumber())) {
							listdate.add(temp.getTime());
						}
						else {
							listdate.add(temp.getTime());
						}
					}

				}
				listdate.add(c.getTime());
			}
			// b keeps the full range before scrolling. initScrollRange may create a default
			// window, and visibleTicks keeps only ticks inside the window while setting
			// scrollTickmarkIdx and tickmarkValue.
			axisKind = 1;
			double[] b = new double[2];
			b[0] = ((java.util.Date) this.startEnd[0]).getTime();
			b[1] = ((java.util.Date) this.startEnd[1]).getTime();
			initScrollRange(timeValues, startEnd);
			List visibleTicks = visibleTicks(listdate, scrollInfo, b);
			// The window narrows the start and end linearly in milliseconds: a full range of 0 to
			// 1000 with window {0.25, 0.5} gives 250 to 500.
			if (scrollInfo != null) {

				this.startEnd[0] = new java.util.Date((long) (b[0] + (scrollInfo[0] * (b[1] - b[0]))));
				this.startEnd[1] = new java.util.Date((long) (b[0] + (scrollInfo[1] * (b[1] - b[0]))));
			}
			// minStep becomes half the smallest gap as a fraction of the visible span: a gap of
			// 100 over a span of 1000 gives 0.05, which getMinUnit, lessMin and largeMax use.
			bounds[0] = ((java.util.Date) this.startEnd[0]).getTime();
			bounds[1] = ((java.util.Date) this.startEnd[1]).getTime();
			minStep /= (bounds[1] - bounds[0]);
			minStep /= 2f;

			// From here on data holds the visible tick values, which initLabel turns into labels.
			data = visibleTicks;
			rangeReady = true;
			return;
		}
		// The numeric branch follows the same steps as the date branch, with plain doubles in
		// place of calendar units.
		if (this.startEnd[0] instanceof Number) {
			float Major = 0f;
			float Minor = 0f;
			boolean autoMajor = getProperties().getUnitProperties().getAutoMajorUnit();
			boolean autoMinor = getProperties().getUnitProperties().getAutoMinorUnit();
			double ds = 0, de = 0;
			boolean autoStart = getProperties().getUnitProperties().getAutoStart();
			boolean autoEnd = getProperties().getUnitProperties().getAutoEnd();
			if (autoMajor == false) {
				Major = getProperties().getUnitProperties().getMajorUnitFloat();
			}
			// An automatic major unit comes out of niceScale of the range of the data values.
			if (autoMajor || Major <= 0) {
				Major = (float) niceScale(((java.lang.Number) this.startEnd[1]).doubleValue()
						- ((java.lang.Number) this.startEnd[0]).doubleValue());
			}
			// An automatic minor unit is niceScale of the major unit: a major of 10 gives a minor
			// of 2, and so 4 minor ticks per major.
			if (autoMinor) {
				Minor = (float) niceScale(Major);
			}
			if (autoMinor == false || Minor <= 0) {
				Minor = getProperties().getUnitProperties().getMinorUnitFloat();
			}
			// The start is the data minimum unless fixed. When the end is automatic or not after
			// the start, it grows from the start in major steps until it is past the start and
			// reaches the data maximum: start 3, maximum 40 and major 10 give 13, 23, 33 and then
			// 43.
			if (autoStart) {
				ds = ((java.lang.Number) this.startEnd[0]).doubleValue();
			} else {
				ds = getProperties().getUnitProperties().getStartValue();
			}
			if (autoEnd == false) {
				de = getProperties().getUnitProperties().getEndValue();
			}
			if (autoEnd || de <= ds) {
				de = ds;
				while (de <= ds || de < ((java.lang.Number) this.startEnd[1]).doubleValue()) {
					de += Major;
				}
			}
			// Start and end are stored as Double objects whatever the type of the data.
			this.startEnd[0] = new Double(ds);
			this.startEnd[1] = new Double(de);

			// The first non-null Number in sorted order decides, through convertToNumberType, the
			// Number type of every generated tick.
			Number numE;
			numE = null;
			for (int i = 0; i < timeValues.length; i++) {
				if (timeValues[i] == null || (timeValues[i] instanceof Number) == false) {
					continue;
				}
				numE = (Number) timeValues[i];
				break;
			}
			// Smallest gap between neighbouring sorted values, found in the same way as in the
			// date branch.
			for (int i = 0; i < timeValues.length - 1; i++) {
				if (timeValues[i] == null || timeValues[i + 1] == null) {
					continue;
				}
				if (timeValues[i] instanceof java.lang.Number && timeValues[i + 1] instanceof java.lang.Number) {
					if (i == 0) {
						minStep = ((java.lang.Number) timeValues[i + 1]).doubleValue()
								- ((java.lang.Number) timeValues[i]).doubleValue();
					} else {
						minStep = minStep < ((java.lang.Number) timeValues[i + 1]).doubleValue()
								- ((java.lang.Number) timeValues[i]).doubleValue() ? minStep : ((java.lang.Number) timeValues[i + 1])
								.doubleValue() - ((java.lang.Number) timeValues[i]).doubleValue();
					}
				}
			}
			// First-build skip estimate, as in the date branch, using the float span divided by
			// the major unit.
			if (firstIni) {
				float Axislength = getAxisLength();
				if (Axislength > 0) {
					float wCount = ((Axislength / minLabelWidth) * 10f);
					long numTickmark = safeRatio((((java.lang.Number) this.startEnd[1]).floatValue() - ((java.lang.Number) this.startEnd[0])
							.floatValue()), Major);
					if (numTickmark < 0) {
						numTickmark = 0;
					}
					numTickmark = (int) ((float) numTickmark / wCount);
					if (numTickmark < 1) {
						numTickmark = 1;
					}
					if (numTickmark > 1) {
						firstSkip = (int) numTickmark;
					}
				}
				firstIni = false;
			}
			// Same major scaling as the date branch. divideU / (avg + 1) is integer division
			// before the float cast, so 7 / 2 gives 3.
			if (tickSkipNum >= 1 || firstSkip >= 1) {
				int divideU = tickSkipNum;
				if (tickSkipNum >= 1 && firstSkip >= 1) {
					divideU = tickSkipNum * firstSkip;
				} else if (tickSkipNum < 1 && firstSkip >= 1) {
					divideU = firstSkip;
				}
				int avg = (int) (Major / Minor);
				avg -= 1;
				float minInterval = (float) (divideU / ((avg < 0 ? 0 : avg) + 1));
				if (minInterval > 1) {
					Major = minInterval * Major;
				}
				Minor = Major * 2F;
			}
			// The minor tick count is the whole number of minor units in a major, minus one, or 0
			// when skipping.
			ArrayList listTemp = new ArrayList();
			this.minorTickNumber = 0;
			this.minorTickNumber = (int) (Major / Minor);
			this.minorTickNumber--;
			if (this.minorTickNumber < 0) {
				this.minorTickNumber = 0;
			}
			if (tickSkipNum >= 1 || firstSkip >= 1) {
				this.minorTickNumber = 0;
			}
			int minorTemp = this.minorTickNumber;
			// Minor ticks split each major step evenly by Major * i / (minorTemp + 1), not by
			// stepping Minor. From 0 with major 10 and minorTemp 4 the ticks are 0, 2, 4, 6, 8, 10
			// and so on; ds2 grows by repeated float addition.
			double ds2 = ((java.lang.Number) this.startEnd[0]).doubleValue(), de2 = ((java.lang.Number) this.startEnd[1])
					.doubleValue();
			listTemp.add(convertToNumberType(numE, ds2));
			while (ds2 < de2 || listTemp.size() <= 1) {
				if (minorTemp >= 1) {
					for (int i = 1; i <= minorTemp; i++) {

						if (properties.getMinorTickMarkProperties().getShowMarkLabels()
								&& properties.getMinorTickMarkProperties().getAutoLabelNumber()) {
							listTemp.add(convertToNumberType(numE, ds2 + ((Major * i) / (minorTemp + 1))));
						}
						else if (properties.getMinorTickMarkProperties().getShowMarkLabels()
								&& (properties.getMinorTickMarkProperties().getLabelNumber() > 0)
								&& (i <= properties.getMinorTickMarkProperties().getLabelNumber())) {
							listTemp.add(convertToNumberType(numE, ds2 + ((Major * i) / (minorTemp + 1))));
						} else {
							listTemp.add(convertToNumberType(numE, ds2 + ((Major * i) / (minorTemp + 1))));
						}

					}
				}
				ds2 += Major;
				listTemp.add(convertToNumberType(numE, ds2));
			}
			// Same windowing, bounds, minStep and data replacement as the date branch, with
			// numeric start and end.
			axisKind = 2;
			double[] b = new double[2];
			b[0] = ((java.lang.Number) this.startEnd[0]).doubleValue();
			b[1] = ((java.lang.Number) this.startEnd[1]).doubleValue();
			initScrollRange(timeValues, startEnd);
			List visibleTicks = visibleTicks(listTemp, scrollInfo, b);
			if (scrollInfo != null) {

				this.startEnd[0] = new Double(b[0] + (scrollInfo[0] * (b[1] - b[0])));
				this.startEnd[1] = new Double(b[0] + (scrollInfo[1] * (b[1] - b[0])));
			}
			bounds[0] = ((java.lang.Number) this.startEnd[0]).doubleValue();
			bounds[1] = ((java.lang.Number) this.startEnd[1]).doubleValue();
			minStep /= (bounds[1] - bounds[0]);
			minStep /= 2f;
			data = visibleTicks;
			this.rangeReady = true;
			return;
		}
	}

	/**
	 * Keeps tick values in the Number type of the data where the value is exact: Integer data
	 * gives Integer 2 for 2.0 but Float for 2.5, Long data gives Double for a fraction, Double and
	 * BigDecimal keep their types, and any other type or a null sample gives Float.
	 */
	Number convertToNumberType(Number orignType, double date) {
		java.lang.Number returnL = null;
		if (orignType != null) {
			if (orignType instanceof java.lang.Integer) {

				if (date == (int) date) {
					returnL = new Integer((int) date);
				} else {
					returnL = new java.lang.Float(date);
				}

			} else if (orignType instanceof java.lang.Long) {
				if (date == (long) date) {
					returnL = new Long((long) date);
				} else {
					returnL = new java.lang.Double(date);
				}

			} else if (orignType instanceof java.lang.Double) {
				returnL = new java.lang.Double(date);
			} else if (orignType instanceof BigDecimal) {
				returnL = new BigDecimal(date);
			} else {
				returnL = new java.lang.Float((float) date);
			}
		} else {
			returnL = new java.lang.Float((float) date);
		}
		return returnL;
	}

	/**
	 * Truncates the quotient toward zero; a zero unit gives -1, which callers clamp to 0.
	 */
	private long safeRatio(double valueScale, double unit) {
		if (unit == 0) {
			return -1;
		}
		long temp = 0;
		temp = (long) (valueScale / unit);
		return temp;
	}

	// Unit types: 0 year, 1 quarter, 2 month, 3 week, 4 day, 5 hour, 6 minute, 7 second.
	protected int[] getTimeUnit(long valueScale) {
		// Lengths are approximate: a year is 365 days, a quarter 90 and a month 30. Unit has no
		// week entry, so Unit[3] is a day and Unit[4] an hour, and type 3 is never returned. Spans
		// over 3 years give a niceStepInt count of years (12 years give 2), over 360 days one
		// quarter, over 60 days one month, over a day one day, and finer spans a tenth of the
		// hour, minute or second count, at least 1. Five hours give 5 / 10 = 0, raised to 1 hour.
		int returnItem = 1;
		long tempU = 1;
		long[] Unit = { 31536000000L, 7776000000L, 2592000000L, 86400000L, 3600000L, 60000L, 1000L };

		if (valueScale > Unit[0] * 3L) {
			returnItem = 0;
			tempU = (int) (valueScale / Unit[0]);
			if ((tempU = niceStepInt((int) tempU)) < 1) {
				tempU = 1;
			}
		} else if (valueScale > Unit[1] * 4L) {
			returnItem = 1;
			tempU = 1;
		} else if (valueScale > Unit[2] * 2L) {
			returnItem = 2;
			tempU = 1;
		}
		else if (valueScale > Unit[3]) {
			returnItem = 4;
			tempU = 1;
		} else if (valueScale > Unit[4]) {
			returnItem = 5;
			tempU = (int) (valueScale / Unit[4]);
			tempU = tempU / 10;
			if (tempU < 1) {
				tempU = 1;
			}
		} else if (valueScale > Unit[5]) {
			returnItem = 6;
			tempU = (int) (valueScale / Unit[5]);
			tempU = tempU / 10;
			if (tempU < 1) {
				tempU = 1;
			}
		}
		else {
			// Under a minute, spans below 20 seconds give a 1-second unit and longer ones a
			// 5-second unit.
			returnItem = 7;
			tempU = (int) (valueScale / Unit[6]);
			tempU = tempU / 10;
			if (tempU <= 1) {
				tempU = 1;
			} else {
				tempU = 5;
			}
		}
		int[] returnA = new int[2];
		returnA[0] = returnItem;
		returnA[1] = (int) tempU;
		return returnA;
	}

	/**
	 * Chooses a minor unit for a major of the given type and count. A count above 1 keeps the type
	 * with niceStepInt of the count (5 hours give 1 hour, 12 hours give 2). A count of 1 steps to
	 * a finer unit: a year gives 2 months, a quarter or month gives 1 month, a week or day gives 1
	 * day, an hour 30 minutes, a minute 30 seconds and a second 1 second. An unknown type gives
	 * type 0 with count 1.
	 */
	int[] calcUnitPair(int majorUnitType, int hight) {
		int minorType = -1;
		int minorUnit = 1;

		switch (majorUnitType) {
		case 0:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 2;
				minorUnit = 2;
			}
			break;
		case 1:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 2;
				minorUnit = 1;
			}
			break;
		case 2:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 2;
				minorUnit = 1;
			}
			break;
		case 3:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 4;
				minorUnit = 1;
			}
			break;
		case 4:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 4;
				minorUnit = 1;
			}
			break;
		case 5:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 6;
				minorUnit = 30;
			}
			break;
		case 6:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 7;
				minorUnit = 30;
			}
			break;
		case 7:
			if (hight > 1) {
				minorType = majorUnitType;
				minorUnit = niceStepInt(hight);
			} else {
				minorType = 7;
				minorUnit = 1;
			}
			break;
		}
		if (minorType == -1) {
			minorType = 0;
		}
		int[] returnA = new int[2];
		returnA[0] = minorType;
		returnA[1] = minorUnit;
		return returnA;
	}

	// Approximate length in milliseconds of howMany units of the given unit type.
	long unitLength(int calenderType, int howMany) {
		// An unknown unit type gives 1 ms; a week is seven day lengths.
		long addLength = 1;
		long[] Unit = { 31536000000L, 7776000000L, 2592000000L, 86400000L, 3600000L, 60000L, 1000L };
		switch (calenderType) {
		case 0:
			addLength = Unit[0];
			addLength = addLength * howMany;
			break;
		case 1:
			addLength = Unit[1];
			addLength = addLength * howMany;
			break;
		case 2:
			addLength = Unit[2];
			addLength = addLength * howMany;
			break;
		case 3:
			addLength = Unit[3] * 7;
			addLength = addLength * howMany;
			break;
		case 4:
			addLength = Unit[3];
			addLength = addLength * howMany;
			break;
		case 5:
			addLength = Unit[4];
			addLength = addLength * howMany;
			break;
		case 6:
			addLength = Unit[5];
			addLength = addLength * howMany;
			break;
		case 7:
			addLength = Unit[6];
			addLength = addLength * howMany;
			break;
		}
		;
		return addLength;
	}

	/**
	 * Returns a power of ten, or twice one, as a step for the given span: 37 becomes 3.7 with step
	 * 10, 73 becomes 7.3 with step 20, and 8 gives 2. Zero or negative spans give 1, so the result
	 * is at least 1.
	 */
	double niceScale(double i) {
		double returnItem = 1;
		if (i > 0) {
			double scaled = i;
			double step = 1;
			while (scaled > 10) {
				step = step * 10;
				scaled = scaled / 10;
			}
			if (scaled > 5) {
				step = step * 2;
			}
			returnItem = returnItem * step;
		}
		return returnItem;
	}

	/**
	 * Integer form of the nice step: while above 50, the value is divided by ten (truncated) and
	 * the result multiplied by ten; a remainder above 20 multiplies by 5 and above 10 by 2. 12
	 * gives 2, 30 gives 5, 120 gives 20, and values up to 10 or not positive give 1.
	 */
	int niceStepInt(int i) {
		int returnItem = 1;
		if (i > 0) {
			returnItem = 1;
			while (i > 50) {
				returnItem = (int) (returnItem * 10f);
				i = (int) (i / 10f);
			}
			if (i > 20) {
				returnItem = returnItem * 5;
			} else if (i > 10) {
				returnItem = returnItem * 2;
			}
		}
		return returnItem;
	}


	/**
	 * Moves a date forward to a boundary for the given unit type and clears the smaller fields.
	 * Types 0 and 1 go to 31 December at midnight of the same year, type 2 adds a month, types 3
	 * and 4 add seven days (type 3 then sets Sunday), and types 5 to 7 add one hour, minute or
	 * second.
	 */
	protected java.util.Date getEndDate(java.util.Date date, int endDatePos) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		switch (endDatePos) {
		case 0:
			c.set(Calendar.MONTH, Calendar.DECEMBER);
			c.set(Calendar.DATE, 31);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 1:
			c.set(Calendar.MONTH, Calendar.DECEMBER);
			c.set(Calendar.DATE, 31);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 2:
			c.add(Calendar.MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 3:
			c.add(Calendar.DATE, 7);
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 4:
			c.add(Calendar.DATE, 7);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 5:
			c.add(Calendar.HOUR_OF_DAY, 1);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 6:
			c.add(Calendar.MINUTE, 1);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 7:
			c.add(Calendar.SECOND, 1);
			c.set(Calendar.MILLISECOND, 0);
			break;
		}
		;
		return c.getTime();
	}

	/**
	 * Truncates a date to the start of its unit in the default calendar. For a quarter the month
	 * index is rounded down to a multiple of 3, so May (index 4) becomes April (index 3). A week
	 * goes to its Sunday, and unknown types return the time unchanged.
	 */
	protected java.util.Date getStartDate(java.util.Date date, int field) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		switch (field) {
		case 0:
			c.set(Calendar.MONTH, Calendar.JANUARY);
			c.set(Calendar.DATE, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 1:
			c.set(Calendar.MONTH, (c.get(Calendar.MONTH) / 3) * 3);
			c.set(Calendar.DATE, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 2:
			c.set(Calendar.DATE, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 3:
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 4:
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 5:
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 6:
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			break;
		case 7:
			c.set(Calendar.MILLISECOND, 0);
			break;
		}
		;
		return c.getTime();
	}

	/**
	 * Position 0 draws nothing. locate runs first so the axis and tick points are current.
	 * Constant-interval mode draws every tick from majorTickMarkPoint and chooses the major or
	 * minor look for each index, while ordinary mode draws separate major and minor point arrays.
	 */
	@Override
	public void paint(Graphics2D g) {
		if (position == 0) {
			return;
		}
		locate();
		drawAxis(g, axisPoint);
		if (properties.isShowTickMarkLabels()) {
			drawLabels(g);
		}
		if (!constantInterval) {
			drawTickmarks(g);
		} else {
			drawConstantTickmarks(g, majorTickMarkPoint, numOfTicks);
		}
	}


	/**
	 * Draws nLen ticks perpendicular to the axis. The direction is the axis angle plus pi/2,
	 * reduced by 2 pi when past it; the y part is subtracted because screen y grows downward, so
	 * on a horizontal axis (angle 0, cos 0, sin 1) an inside tick runs from (x, y - len) to (x,
	 * y). An index is major when (i + scrollTickmarkIdx) % (minorTickNumber + 1) is 0, and gets
	 * the major pen, type and length; other indexes get the minor ones.
	 */
	protected void drawConstantTickmarks(Graphics2D g, float[][] tickmarkPoint, int nLen) {
		if (tickmarkPoint == null || tickmarkPoint.length == 0) {
			return;
		}
		GeneralPath line = new GeneralPath();
		float x = 0, y = 0, width = 0, height = 0;
		float[] p = new float[2];
		float angle = (float) (getAxisAngle() + Math.PI / 2.0);
		angle = (float) (angle - (angle > 2 * Math.PI ? (Math.PI * 2) : 0f));
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		ChartPenStyle drawTick;
		// Correlated tick marks are drawn with a clone of the axis pen instead of their own
		// tick-mark pen.
		if (!properties.getMajorTickMarkProperties().getCorrelateTickMark()) {
			drawTick = (ChartPenStyle) properties.getTickMarkPen().clone();
		} else {
			drawTick = (ChartPenStyle) properties.getAxisPen().clone();
		}
		ChartPenStyle drawMinorTick;
		if (!properties.getMinorTickMarkProperties().getCorrelateTickMark()) {
			drawMinorTick = (ChartPenStyle) properties.getMinorTickMarkProperties().getTickMarkPen().clone();
		} else {
			drawMinorTick = (ChartPenStyle) properties.getAxisPen().clone();
		}
		ChartPenStyle drawa;
		int type = properties.getTickMarkType();
		int minorType = properties.getMinorTickMarkProperties().getTickMarkType();
		float tickMarkLen = properties.getTickMarkLength();
		float minorTickMarkLen = properties.getMinorTickMarkProperties().getTickMarkLength();
		int drawNum = 0;
		for (int i = 0; i < nLen; i++) {
			if (((i + (scrollTickmarkIdx))) % (minorTickNumber + 1) == 0) {
				drawa = drawTick;
				drawNum = type;
				x = tickMarkLen;
			} else {
				drawa = drawMinorTick;
				drawNum = minorType;
				x = minorTickMarkLen;
			}
			p[0] = tickmarkPoint[i][0];
			p[1] = tickmarkPoint[i][1];
			line.reset();
			// 1: inside, 2: outside, 3: across the axis
			switch (drawNum)
			{
			case 1:
				width = Math.round(c * (x));
				height = Math.round(s * (x));
				line.moveTo(p[0] + width, p[1] - height);
				line.lineTo(p[0], p[1]);
				break;
			case 2:
				width = Math.round(c * (x));
				height = Math.round(s * (x));
				line.moveTo(p[0] - width, p[1] + height);
				line.lineTo(p[0], p[1]);
				break;
			case 3:
				// Across-axis ticks put half of length + 1 on each side: a length of 7 puts about
				// 4 px each way, rounded after scaling by cos and sin. A type other than 1 to 3
				// leaves the reset path empty, so nothing shows.
				width = Math.round(c * (x + 1) / 2);
				height = Math.round(s * (x + 1) / 2);
				line.moveTo(p[0] - width, p[1] + height);
				line.lineTo(p[0] + width, p[1] - height);
				break;
			}
			drawa.draw(g, line);
		}

	}


	/**
	 * Major ticks are drawn unless their type is 0; minor ticks only when showMinorTicks is set,
	 * with one fewer tick than the majors.
	 */
	protected void drawTickmarks(Graphics2D g) {
		{
			if (properties.getTickMarkType() != 0) {
				drawTickMark(g, properties.getTickMarkPen(), majorTickMarkPoint, properties.getTickMarkLength(),
						properties.getTickMarkType(), numOfTicks, false);
			}
			if (showMinorTicks) {
				if (properties.getMinorTickMarkType() != 0) {
					drawTickMark(g, properties.getTickMarkPen(), minorTickMarkPoint,
							properties.getMinorTickMarkLength(), properties.getMinorTickMarkType(), numOfTicks - 1, true);
				}
			}
		}
	}

	/**
	 * Draws nLen ticks of one kind, with the same geometry as drawConstantTickmarks. The line pen
	 * is chosen from properties: the axis pen when the kind is correlated, otherwise the minor or
	 * major tick-mark property pen.
	 */
	protected void drawTickMark(Graphics2D g, ChartPenStyle pen, float[][] tickmarkPoint, float len, final int type,
			int nLen, boolean isMinor) {
		if (tickmarkPoint == null || tickmarkPoint.length == 0) {
			return;
		}
		GeneralPath line = new GeneralPath();
		float x, y, width, height;
		x = y = width = height = 0;
		float[] p = new float[2];
		float angle = (float) (getAxisAngle() + Math.PI / 2.0);
		angle = (float) (angle - (angle > 2 * Math.PI ? (Math.PI * 2) : 0f));
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		boolean correlated;
		if (isMinor == true) {
			correlated = properties.getMinorTickMarkProperties().getCorrelateTickMark();
		} else {
			correlated = properties.getMajorTickMarkProperties().getCorrelateTickMark();
		}
		ChartPenStyle drawTick = (ChartPenStyle) pen.clone();
		ChartPenStyle drawGridLine;
		if (correlated == true) {
			drawGridLine = (ChartPenStyle) properties.getAxisPen().clone();
		} else if (isMinor == true) {
			drawGridLine = (ChartPenStyle) properties.getMinorTickMarkProperties().getTickMarkPen().clone();
		} else {
			drawGridLine = (ChartPenStyle) properties.getMajorTickMarkProperties().getTickMarkPen().clone();
		}
		float len2;
		int drawNum = 0;
		for (int i = 0; i < nLen; i++) {
			len2 = len;
			p[0] = tickmarkPoint[i][0];
			p[1] = tickmarkPoint[i][1];

			drawNum = type;
			line.reset();
			switch (drawNum)
			{
			case 1:
				width = Math.round(c * (len2));
				height = Math.round(s * (len2));
				line.moveTo(p[0] + width, p[1] - height);
				line.lineTo(p[0], p[1]);
				break;
			case 2:
				width = Math.round(c * (len2));
				height = Math.round(s * (len2));
				line.moveTo(p[0] - width, p[1] + height);
				line.lineTo(p[0], p[1]);
				break;
			case 3:
				width = Math.round(c * (len2 + 1) / 2);
				height = Math.round(s * (len2 + 1) / 2);
				line.moveTo(p[0] - width, p[1] + height);
				line.lineTo(p[0] + width, p[1] - height);
				break;
			}
			drawGridLine.draw(g, line);
		}
	}

	/**
	 * Category positions start at the axis origin, so the zero position is 0.
	 */
	@Override
	public float getZeroPosition(float valuerange) {
		return 0f;
	}

	/**
	 * In constant-interval mode the whole range is returned, since values are placed through getX.
	 * Otherwise 600 px with labN 7 gives 100 px per gap with lineUnit, or about 85.7 px per slot
	 * without; one label with lineUnit takes the whole range, and labN of 0 or less gives half of
	 * it.
	 */
	@Override
	public float getUnit(float valuerange) {
		if (scrollInfo != null && custommerConstant())
		{
			return valuerange;
		}
		float minorTicks = 0f;
		float pixelUsed = valuerange;
		if (custommerConstant() && unScroll) {
			pixelUsed = pixelUsed * scrollScale;
		}
		if (custommerConstant()) {
			return valuerange;
		}
		if (labN > 0) {
			if (lineUnit) {
				if (labN == 1) {
					minorTicks = pixelUsed;
				} else {
					minorTicks = pixelUsed / ((labN - 1));
				}
			} else {
				minorTicks = pixelUsed / labN;
			}
		} else {
			minorTicks = pixelUsed / 2;
		}
		return minorTicks;
	}

	/**
	 * Ignored in constant-interval mode, where init keeps lineUnit true.
	 */
	@Override
	public void setIsLineUnit(boolean lineUnit) {
		if (custommerConstant()) {
			return;
		}
		this.lineUnit = lineUnit;
	}

	/**
	 * This axis gives no label positions and returns null.
	 */
	@Override
	public float[][] getLabelsPosition() {
		return null;
	}

	public boolean isLineUnit() {
		return lineUnit;
	}

	/**
	 * The vector is kept only until the next getLabelsForHtml call.
	 */
	public void setDimValue(Vector dimValue) {
		this.dimLabels = dimValue;

	}

	/**
	 * With a fixed label count (automatic count off) that is not larger than the list, only that
	 * many leading entries are returned; otherwise all. Null entries stay null. dimLabels is used
	 * in preference to data and is then cleared, so the next call reads data.
	 */
	@Override
	public String[] getLabelsForHtml() {
		String[] data2 = null;
		if (this.dimLabels == null) {
			if (data != null) {
				int len = (properties.getMajorTickMarkProperties().getAutoLabelNumber() == false && properties.getNumOfLabels() <= data
						.size()) ? properties.getNumOfLabels() : data.size();
				data2 = new String[len];
				for (int i = 0; i < len; i++) {
					data2[i] = (data.get(i) == null) ? null : data.get(i).toString();
				}
			}
		} else
		{
			int len = (properties.getMajorTickMarkProperties().getAutoLabelNumber() == false && properties.getNumOfLabels() <= this.dimLabels
					.size()) ? properties.getNumOfLabels() : this.dimLabels.size();
			data2 = new String[len];
			for (int i = 0; i < len; i++) {
				data2[i] = (this.dimLabels.get(i) == null) ? null : this.dimLabels.get(i).toString();
			}
			dimLabels = null;
		}
		return data2;
	}


	@Override
	public void locate() {


		super.locate();
	}

	/**
	 * The axis never reports containing a point.
	 */
	@Override
	public boolean contains(int v, int h) {
		return false;
	}

	/**
	 * Label spacing equals the unit spacing from getUnit.
	 */
	@Override
	public float getLabelUnit(float valuerange) {
		return getUnit(valuerange);
	}


	@Override
	public void setMajorTickMarkPoint(float[][] pointlist) {
		super.setMajorTickMarkPoint(pointlist);
	}

	/**
	 * Returns the computed constantInterval flag, not the custommerConstant field, so it tells
	 * whether constant-interval mode is actually in effect.
	 */
	@Override
	public boolean custommerConstant() {
		return constantInterval;
	}

	/**
	 * Pixel size from minStep (half the smallest gap as a fraction of the span). With a scroll
	 * window the raw product is returned; otherwise it is multiplied by the gap or slot count and
	 * clamped to between 3 and position. Example: position 500 and minStep 0.05 give 25, and with
	 * 5 ticks and lineUnit that is times 4, giving 100. A minStep of 0 gives 3, or position when
	 * that is smaller.
	 */
	@Override
	public float getMinUnit(float position) {
		if (scrollInfo != null) {

			return (float) ((position) * (minStep));
		}
		float unit = (float) ((position) * (minStep));
		if (isLineUnit()) {

			unit = unit * (data.size() - 1);
		} else {
			unit = unit * (data.size());
		}
		if (unit < 3) {
			unit = 3;
		}
		if (unit > position) {
			unit = position;
		}
		return unit;
	}

	/**
	 * Maps a Date or Number linearly between bounds, clamped: bounds 0 to 1000 with d 400 put 250
	 * at 100, and 1200 clamps to 1000, giving 400. Null bounds, null data or other types give 0.
	 * Numbers are read through floatValue.
	 */
	@Override
	public float getX(Object data, float d) {
		double returnX = 0;
		if (bounds == null || data == null) {
			return (float) returnX;
		}
		if (data instanceof java.util.Date) {
			double a = ((java.util.Date) data).getTime();
			if (a > bounds[1]) {
				a = bounds[1];
			}
			if (a < bounds[0]) {
				a = bounds[0];
			}
			returnX = (a - bounds[0]) / (bounds[1] - bounds[0]) * d;
		}
		if (data instanceof java.lang.Number) {
			double a = ((java.lang.Number) data).floatValue();
			if (a > bounds[1]) {
				a = bounds[1];
			}
			if (a < bounds[0]) {
				a = bounds[0];
			}
			returnX = (a - bounds[0]) / (bounds[1] - bounds[0]) * d;
		}
		return (float) returnX;
	}

	/**
	 * Same linear map as getX without clamping, so values outside bounds land outside 0 to wid;
	 * the date's millisecond time becomes a double through its decimal string. Null gives 0 and
	 * other types map 0.
	 */
	@Override
	public float getLineX(Object data, float wid) {
		double returnX = 0;
		if (data == null) {
			return (float) returnX;
		}
		if (data instanceof java.util.Date) {
			returnX = java.lang.Double.parseDouble(""
					+ ((java.util.Date) data).getTime());
		} else if (data instanceof java.lang.Number) {
			returnX = ((java.lang.Number) data).doubleValue();
		}
		returnX = ((returnX - bounds[0]) / (bounds[1] - bounds[0])) * wid;
		return (float) returnX;
	}

	/**
	 * True for a Date or Number at or below the start, or closer to it than minStep times the
	 * span, which is half the smallest data gap. With bounds 0 to 1000 and minStep 0.05, values
	 * below 50 qualify. Null and other types give false.
	 */
	@Override
	public boolean lessMin(Object data) {
		if (data == null) {
			return false;
		}
		if (!(data instanceof java.util.Date)
				&& (data instanceof java.lang.Number) == false) {
			return false;
		}
		double a;
		if (data instanceof java.util.Date) {
			a = ((java.util.Date) data).getTime();
		} else {
			a = ((java.lang.Number) data).floatValue();
		}
		if (a <= bounds[0]) {
			return true;
		} else if (a - bounds[0] < (minStep * (bounds[1] - bounds[0]))) {
			return true;
		}
		return false;
	}

	/**
	 * Mirror of lessMin for the end: true at or above bounds[1] or within minStep times the span
	 * below it.
	 */
	@Override
	public boolean largeMax(Object data) {
		if (data == null) {
			return false;
		}
		if (!(data instanceof java.util.Date)
				&& !(data instanceof java.lang.Number)) {
			return false;
		}
		double a;
		if (data instanceof java.util.Date) {
			a = ((java.util.Date) data).getTime();
		} else {
			a = ((java.lang.Number) data).floatValue();
		}
		if (a >= bounds[1]) {
			return true;
		} else if ((bounds[1] - a) < (minStep * (bounds[1] - bounds[0]))) {
			return true;
		}
		return false;
	}

	/**
	 * Only stores the field; the mode changes on the next init, through initCusConstAxis.
	 */
	@Override
	public void setUseCustommerConstant(boolean getUseCustommerConstant) {
		this.custommerConstant = getUseCustommerConstant;
	}

	/**
	 * True at once when auto-rotate is already requested. Otherwise the room per label is
	 * labelSpace divided by size + 1 for a scrolled constant axis, or labelSpace times
	 * minorTickNumber + 1 when minor labels are hidden, since only majors then carry text: 50 px
	 * with 3 minor ticks gives 200. Returns true at the first label whose unrotated width exceeds
	 * that room.
	 */
	@Override
	public boolean getAutoOritention(float labelSpace) {
		if (labelAutoRotate == true) {
			return true;
		}
		float bounds = labelSpace;
		if (this.isScroll() && this.custommerConstant() && data != null) {
			bounds /= (((data.size() + 1)));
		}
		else if (minorTickNumber >= 1 && !properties.getMinorTickMarkProperties().getShowMarkLabels()) {
			bounds *= (minorTickNumber + 1);
		}
		boolean orition = false;
		float[] lab_Ele_wid = new float[paintingLabelsLength];
		Rectangle2D.Float rect;
		for (int i = 0; i < paintingLabelsLength; i++) {
			// Before init has styled the labels, textStyle measures them instead of each label's
			// own style.
			if (initedLabelStyle == false) {
				rect = (Rectangle2D.Float) textStyle
						.getZeroRotationDimension(paintingLabels[i].getLabelText());
			}
			else {
				rect = (Rectangle2D.Float) paintingLabels[i].getChartTextStyle()
						.getZeroRotationDimension(paintingLabels[i].getLabelText());
			}
			lab_Ele_wid[i] = rect.width;
			if (lab_Ele_wid[i] > bounds) {
				orition = true;
				break;
			}
		}
		return orition;
	}

	/**
	 * Each style takes the angle only when its automatic orientation option is on.
	 */
	@Override
	public void setRotation(double degree) {
		if (textStyle != null && properties.IsLabelFontAutomaticOrientation() == true) {
			this.textStyle.setRotation(degree);
		}
		if (this.minorTextStyle != null && (getProperties().getMinorTickMarkProperties().getAutoRotate() == true)) {
			this.minorTextStyle.setRotation(degree);
		}
	}

	/**
	 * This axis reports a time base unit of 0.
	 */
	@Override
	public int getTimeBaseUnit() {
		return 0;
	}


	/**
	 * This axis reports a time unit of 1.
	 */
	@Override
	public int getTimeUnit() {
		return 1;
	}

	/**
	 * Turning auto-rotate off restores the fixed rotations from the tick-mark label styles, or 0
	 * where automatic orientation is on, for the minor style, the major style and textStyle.
	 * Turning it on with automatic orientation sets -pi/6 (minus 30 degrees) on textStyle, on the
	 * properties' label style and on the major style.
	 */
	@Override
	public void setLabelAutoRotate(boolean lableAutoRotate) {
		this.labelAutoRotate = lableAutoRotate;
		if (lableAutoRotate == false) {
			if (minorTextStyle != null) {
				double rotation;
				if (getProperties().getMinorTickMarkProperties().getCorrelateLabel() == false) {
					rotation = formatAngle(getProperties().getMinorTickMarkProperties().getTickMarkLabel()
							.getRotation());
				} else {
					rotation = formatAngle(getProperties().getMajorTickMarkProperties().getTickMarkLabel()
							.getRotation());
				}
				if (getProperties().getMinorTickMarkProperties().getAutoRotate() == false) {

					this.minorTextStyle.setRotation(rotation);
					monirrotation = rotation;
				} else {
					this.minorTextStyle.setRotation(0);
					monirrotation = 0;
				}
			}

			if (majorTextStyle != null || textStyle != null) {
				double rotation = formatAngle(getProperties().getMajorTickMarkProperties().getTickMarkLabel()
						.getRotation());
				if (getProperties().IsLabelFontAutomaticOrientation() == false) {
					if (majorTextStyle != null) {
						majorTextStyle.setRotation(rotation);
					}
					if (textStyle != null) {
						textStyle.setRotation(rotation);
					}
					this.rotation = rotation;
				} else {
					if (majorTextStyle != null) {
						majorTextStyle.setRotation(0);
					}
					if (textStyle != null) {
						textStyle.setRotation(0);
					}
					this.rotation = 0;
				}
			}
			return;
		}
		if (this.labelAutoRotate && properties.IsLabelFontAutomaticOrientation() == true) {
			if (textStyle != null) {
				double payAngle = -(Math.PI / 6.0);
				textStyle.setRotation(payAngle);
				properties.getLabelTextStyle().setRotation(payAngle);
				if (majorTextStyle != null) {
					majorTextStyle.setRotation(payAngle);
				}
				this.rotation = payAngle;
			}
		}
		// The minor style gets the formatted -pi/6 while monirrotation keeps the raw angle.
		if (minorTextStyle != null && this.labelAutoRotate
				&& ((correlatedMinorLabel && getProperties().getMinorTickMarkProperties().getAutoRotate())
				|| (!correlatedMinorLabel && getProperties().getMajorTickMarkProperties().getAutoRotate()))) {
			double payAngle = -(Math.PI / 6.0);
			minorTextStyle.setRotation(formatAngle(payAngle));
			monirrotation = payAngle;
		}
	}

	/**
	 * Returns the array itself, so a caller that changes it changes this axis.
	 */
	@Override
	public Object[] getConstantStartEnd() {
		return this.startEnd;
	}

	/**
	 * Takes effect at the next range build; initScrollRange creates a default window only while
	 * this is null.
	 */
	@Override
	public void setScrollInfo(float[] scrollInfo) {
		this.scrollInfo = scrollInfo;
	}

	@Override
	public float[] getScrollInfo() {
		return this.scrollInfo;
	}

	@Override
	public boolean isScroll() {

		return this.scrollInfo != null;
	}

	/**
	 * Keeps non-null Date or Number ticks inside the window v1 to v2, with v = boundsA[0] + span
	 * times the window fraction. scrollTickmarkIdx becomes the full-list index of the first kept
	 * tick, and tickmarkValue holds each kept tick's place from 0 to 1 in the window. Example:
	 * bounds 0 to 100 with window {0.2, 0.5} keep 20, 30, 40, 50 from ticks every 10, with index 2
	 * and values 0, 1/3, 2/3, 1. When nothing is kept, the index stays -1 and tickmarkValue has
	 * one 0 entry.
	 */
	List visibleTicks(List data2, float[] rangeA, double[] boundsA) {
		ArrayList list = new ArrayList();

		this.scrollTickmarkIdx = -1;
		// Without a window the whole range is visible. Without ticks or bounds only the first
		// tick is kept, the phase offset is 0 and tickmarkValue spans 0 to 1.
		if (rangeA == null) {
			rangeA = new float[] { 0f, 1f };
		}
		if (data2 == null || boundsA == null) {
			if (data2 != null) {
				list.add(data2.get(0));
			}

			this.tickmarkValue = new double[2];
			this.scrollTickmarkIdx = 0;
			this.tickmarkValue[1] = 1.0;
			this.tickmarkValue[0] = 0;
			return list;
		}
		double M = Math.abs(rangeA[1] - rangeA[0]);
		double distance = (boundsA[1] - boundsA[0]);
		double v1 = 0;
		double v2 = 0;
		{
			v1 = boundsA[0] + (distance * rangeA[0]);
			v2 = boundsA[0] + (distance * rangeA[1]);
		}
		for (int i = 0; i < data2.size(); i++) {
			if (data2.get(i) == null) {
				continue;
			}
			double tp;
			if (data2.get(i) instanceof java.util.Date) {
				tp = ((java.util.Date) data2.get(i)).getTime();
				if (tp >= v1 && tp <= v2) {
					list.add(data2.get(i));
					if (this.scrollTickmarkIdx == -1) {
						this.scrollTickmarkIdx = i;
					}
				}
			} else if (data2.get(i) instanceof java.lang.Number) {
				tp = ((java.lang.Number) data2.get(i)).doubleValue();
				if (tp >= v1 && tp <= v2) {
					list.add(data2.get(i));
					if (this.scrollTickmarkIdx == -1) {
						this.scrollTickmarkIdx = i;
					}
					if (this.scrollTickmarkIdx == -1) {
						this.scrollTickmarkIdx = i;
					}
				}
			}
		}
		this.tickmarkValue = new double[list.size() == 0 ? 1 : list.size()];
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof java.util.Date) {
				double tp = ((java.util.Date) list.get(i)).getTime();
				tickmarkValue[i] = (tp - v1) / (v2 - v1);
			} else if (list.get(i) instanceof java.lang.Number) {
				double tp = ((java.lang.Number) list.get(i)).doubleValue();
				tickmarkValue[i] = (tp - v1) / (v2 - v1);

			}
		}
		return list;
	}

	/**
	 * Returns r unchanged.
	 */
	public float getAxisLength(float r) {
		if (this.scrollInfo != null) {

		}
		return r;
	}

	/**
	 * Text for one label, or empty text for an out-of-range index or a null value. Ordinary mode
	 * uses filter or toString. Constant-interval mode uses filter at major positions (or when the
	 * minor format is correlated or there are no minor ticks) and minorFilter elsewhere. Dates
	 * without a filter use the dateKind pattern, defaulting to yyyy-MM-dd. The hidden-label rules
	 * of initLabel are not applied here.
	 */
	String labelAt(int i) {
		String stringT = "";
		if (data == null) {
			return stringT;
		}

		if (i < 0 || i >= data.size()) {
			return stringT;
		}
		ChartDataFilter useFilter = null;
		if (!custommerConstant()) {
			if (data.get(i) == null) {
				return "";
			} else if (filter != null) {
				stringT = filter.filter(data.get(i), i);
			} else {
				stringT = data.get(i).toString();
			}
		} else {
			if (data.get(i) == null) {
				return "";
			}
			if (properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == true || minorTickNumber <= 0
					|| ((i + (scrollTickmarkIdx)) % (minorTickNumber + 1) == 0)) {
				useFilter = filter;
			} else
			{
				useFilter = this.minorFilter;
			}

			if (data.get(i) instanceof java.util.Date) {
				if (useFilter != null) {
					stringT = useFilter.filter(data.get(i));
				} else {
					SimpleDateFormat sdf = null;
					if (dateKind == 1) {
						sdf = new SimpleDateFormat("yyyy-MM-dd");
					} else if (dateKind == 2) {
						sdf = new SimpleDateFormat("hh:mm:ss a");
					} else if (dateKind == 3) {
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
					} else {
						sdf = new SimpleDateFormat("yyyy-MM-dd");
					}

					stringT = sdf.format((java.util.Date) data.get(i));

				}
			} else if (data.get(i) instanceof java.lang.Number) {
				if (useFilter != null) {
					stringT = useFilter.filter(data.get(i));
				} else {
					stringT = data.get(i).toString();
				}
			} else {
				stringT = data.get(i).toString();
			}
		}

		return stringT;
	}

	/**
	 * Width of the first label, which decides how much room the start of the axis needs. Index 0
	 * uses the minor style when it is a minor position in constant-interval mode. A rotation in
	 * (0, pi/2] or [pi, 3pi/2) gives 0, any other non-zero rotation doubles the width, and no
	 * rotation keeps it.
	 */
	@Override
	public double getBottomAxisFristLabelWidht() {
		if (data == null) {
			return 0D;
		}
		if (data.size() == 0) {
			return 0D;
		}
		double returnD = 0;

		ChartTextStyle useTextStyle = textStyle;
		if (!custommerConstant())
		{
			useTextStyle = textStyle;

		} else if (properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == false && minorTickNumber > 0
				&& ((0 + (scrollTickmarkIdx)) % (minorTickNumber + 1) != 0)) {
			useTextStyle = minorTextStyle;
		} else {
			useTextStyle = textStyle;
		}
		returnD = useTextStyle.getDimension(labelAt(0)).getWidth();

		double formatAngle = useTextStyle.getRotation();
		formatAngle = formatAngle(formatAngle);
		if (formatAngle != 0) {
			if ((formatAngle > 0 && formatAngle <= Math.PI / 2) || (formatAngle >= Math.PI && formatAngle < Math.PI * 3 / 2)) {
				returnD = 0;
			} else {
				returnD = returnD * 2;
			}
		} else {
			getAxisLength();
		}


		return returnD;
	}


	/**
	 * Width of the last label. The index is the last tickmarkValue entry when one exists,
	 * otherwise the last value. The width doubles only when that label's auto-rotate is off,
	 * doubling applies (always in constant-interval mode, lineUnit otherwise) and the rotation
	 * lies strictly between 0 and pi/2.
	 */
	@Override
	public double getBottomAxisLastLabelWidht() {
		if (data == null) {
			return 0D;
		}
		if (data.size() == 0) {
			return 0D;
		}
		double returnD = 0;
		int lastIdx = (this.tickmarkValue == null ? data.size() - 1 : tickmarkValue.length - 1);
		boolean isMajor = true;
		boolean needDouble = true;
		ChartTextStyle useTextStyle = textStyle;
		if (!custommerConstant())
		{
			useTextStyle = textStyle;
			isMajor = properties.getMajorTickMarkProperties().getAutoRotate();
			needDouble = this.lineUnit;
		} else {
			needDouble = true;
			if (properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == false && minorTickNumber > 0
					&& lastIdx % (this.minorTickNumber + 1) != 0) {
				useTextStyle = minorTextStyle;
				isMajor = properties.getMinorTickMarkProperties().getAutoRotate();
			} else {
				useTextStyle = textStyle;
				isMajor = properties.getMajorTickMarkProperties().getAutoRotate();
			}
		}
		returnD = useTextStyle.getDimension(labelAt(lastIdx)).getWidth();
		double formatAngle = useTextStyle.getRotation();
		formatAngle = formatAngle(formatAngle);
		if (!isMajor && needDouble 
				&& formatAngle > 0 && formatAngle < Math.PI / 2) {
			returnD = returnD * 2;

		}

		return returnD;
	}

	/**
	 * Largest width and height over the labels, each truncated to int. The count is
	 * tickmarkValue's length when it exists, otherwise the data size; labelAt gives empty text for
	 * indexes past data. In constant-interval mode with an uncorrelated minor format, minor
	 * positions are measured with the minor style.
	 */
	@Override
	public Dimension getMaxDimensionOfLabels() {
		Dimension maxDim = new Dimension();
		if (data == null) {
			return maxDim;
		}
		if (data.size() == 0) {
			return maxDim;
		}
		Rectangle2D rect = null;
		ChartTextStyle useMajorTextStyle = null;
		ChartTextStyle useMinorTextStyle = null;
		int endIdx, startIdx;
		startIdx = 0;
		endIdx = data.size();
		if (!custommerConstant())
		{
			useMajorTextStyle = textStyle;
			useMinorTextStyle = textStyle;

		} else if (properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == false && minorTickNumber > 0) {
			useMajorTextStyle = textStyle;
			useMinorTextStyle = minorTextStyle;
		} else {
			useMajorTextStyle = textStyle;
			useMinorTextStyle = textStyle;
		}
		endIdx = this.tickmarkValue == null ? data.size() : startIdx + tickmarkValue.length;
		double w = 0, h = 0;
		ChartTextStyle useTextStyle = null;
		for (int value = startIdx; value < endIdx; value++) {
			if (properties.getMinorTickMarkProperties().getCorrelateLabelFormat() == true || minorTickNumber <= 0
					|| value % (minorTickNumber + 1) == 0) {
				useTextStyle = useMajorTextStyle;

			} else {
				useTextStyle = useMinorTextStyle;
			}
			rect = useTextStyle.getDimension(labelAt(value));
			w = (rect.getWidth() > w ? rect.getWidth() : w);
			h = (rect.getHeight() > h ? rect.getHeight() : h);
		}

		maxDim.width = (int) w;
		maxDim.height = (int) h;

		return maxDim;
	}

	/**
	 * Creates a default window only for a scrollable chart that has none yet. It runs from the
	 * start to the sorted value at the visible-value count (capped at the last value, a count of 0
	 * or less giving 1), as a fraction of the range. Example: values 0, 10, ..., 100 over 0 to 100
	 * with 3 visible put the third value, 20, at {0, 0.2}. A zero range gives the full window, and
	 * fractions are clamped to 0 to 1.
	 */
	private void initScrollRange(Object[] timeValue, Object[] rangeValues) {
		if (properties.getScrollableChart() && this.scrollInfo == null && timeValue != null
				&& timeValue.length > 0 && rangeValues != null && rangeValues.length > 0) {
			int dataUseTime = 0;
			int disWidth = properties.getScrollableVisibleValue();
			disWidth = (disWidth <= 0 ? 1 : disWidth);
			scrollInfo = new float[2];

			if (rangeValues[0] instanceof java.util.Date) {
				double b = ((java.util.Date) timeValue[disWidth > timeValue.length ? (timeValue.length - 1)
						: (disWidth - 1)]).getTime();
				double c = 0;
				c = ((java.util.Date) (rangeValues[1])).getTime() - (((java.util.Date) (rangeValues[0])).getTime());
				if (c == 0) {
					scrollInfo[0] = 0f;
					scrollInfo[1] = 1f;
					return;
				}
				c = (b - ((java.util.Date) (rangeValues[0])).getTime()) / c;

				if (c > 1) {
					c = 1;
				}
				if (c < 0) {
					c = 0;
				}
				scrollInfo[0] = 0f;
				scrollInfo[1] = (float) c;

			} else if (rangeValues[0] instanceof java.lang.Number) {
				double b = ((java.lang.Number) (timeValue[disWidth > timeValue.length ? (timeValue.length - 1) : disWidth - 1]))
						.doubleValue();
				double range = ((java.lang.Number) (rangeValues[1])).doubleValue() - (((java.lang.Number) (rangeValues[0]))
						.doubleValue());
				double c = (b - ((java.lang.Number) (rangeValues[0])).doubleValue()) / range;
				if (range == 0) {
					scrollInfo[0] = 0F;
					scrollInfo[1] = 1F;
					return;
				}
				if (c > 1) {
					c = 1;
				}
				if (c < 0) {
					c = 0;
				}
				scrollInfo[0] = 0f;
				scrollInfo[1] = (float) c;

			}
		}
	}

	/**
	 * Clears rangeReady, then returns when a skip is already set. Ordinary mode: with 31 labels
	 * over 300 px the gap is 10 px, so a minimum label width of 25 needs 2.5, rounded up to a skip
	 * of 3, capped at size - 1, and every fourth label (0, 4, 8, ...) is kept in a new data list.
	 * Minor ticks show only when the minimum width is at most half a gap. init runs again only
	 * when a skip was set.
	 */
	@Override
	public void setTickSkipNum() {
		rangeReady = false;
		float oldWid = 0f;
		if (tickSkipNum >= 1) {
			return;
		}
		if (!custommerConstant())
		{

			float avg = 0;
			if (data.size() > 1) {
				avg = axisWidth / (data.size() - 1);
			} else {
				avg = axisWidth;
			}

			if (avg < minLabelWidth) {
				tickSkipNum = (minLabelWidth / avg) > (int) (minLabelWidth / avg) ? (int) (minLabelWidth / avg) + 1
						: (int) (minLabelWidth / avg);
				tickSkipNum = (tickSkipNum > (data.size() - 1) ? (data.size() - 1) : tickSkipNum);
			}
			if (minLabelWidth > (avg / (float) 2)) {
				showMinorTicks = false;
			} else {
				showMinorTicks = true;
			}
			List oldLabel = data;
			if (tickSkipNum >= 1) {
				this.data = new ArrayList();
				for (int i = 0; i < oldLabel.size(); i += tickSkipNum + 1) {
					this.data.add(oldLabel.get(i));
				}
			}

		} else {
			// In constant-interval mode the gap uses the visible share of the axis from
			// tickmarkValue. data goes back to allLabels so the rebuild starts from the original
			// values, and the skip then enters divideU in initCusConstAxis.
			rangeReady = false;
			int len = data.size();

			float width = (float) (tickmarkValue[tickmarkValue.length - 1] - tickmarkValue[0]);
			width = axisWidth * width;
			float avg = 0;
			if (len > 1) {
				avg = width / (len - 1);
			} else {
				avg = width;
			}
			if (avg < minLabelWidth) {
				tickSkipNum = minLabelWidth / avg > (int) (minLabelWidth / avg) ? (int) (minLabelWidth / avg) + 1
						: (int) (minLabelWidth / avg);
			}
			if (tickSkipNum >= 1) {
				data = allLabels;

			}
		}
		if (tickSkipNum < 1) {
			return;
		}
		this.init();
	}

	/**
	 * True when the kept labels fill their last group of skip + 1 labels, so that a closing tick
	 * lands on the end of the axis. Example: 9 labels with skip 2 give 9 % 3 = 0.
	 */
	public boolean showLastTickmark() {
		if (allLabels == null || tickSkipNum < 1) {
			return true;
		}
		int lastIdx = allLabels.size() % (tickSkipNum + 1);
		return lastIdx == 0;
	}

	@Override
	public int getTickSkipNum() {
		return this.tickSkipNum;
	}

	/**
	 * In constant-interval mode this is the list of visible tick values, not the original values.
	 */
	public List getLabelList() {
		return this.data;
	}


	/**
	 * Position 1 takes the whole axis thickness: tick length plus the tallest label. For positions
	 * 2 and 4 the room is only what the last label needs when it is rotated toward this end
	 * (auto-rotate counts as a negative angle). Ordinary lineUnit axes and constant-interval axes
	 * take the label's full height. Other ordinary axes take height minus the slot width axisWidth
	 * / (labels times skip): 30 px of height with 300 px over 10 labels gives 0, and the result
	 * can be negative.
	 */
	@Override
	public float getAxisTopMargin() {
		if (this.position == 1) {
			float addH = 0;
			addH += this.getAxisWithTickLength() + this.getMaxDimensionOfLabels().height;

			return addH;
		}
		boolean orientation = isLineUnit();
		boolean CustomConst = custommerConstant();
		float addH = 0;
		if (CustomConst == false) {
			if ((position == 2 || position == 4) && paintingLabels != null
					&& paintingLabels.length > 0 && paintingLabels[paintingLabels.length - 1] != null
					&& this.textStyle != null) {
				double mayrotated = (labelAutoRotate ? (-0.5) : this.orignRotate);
				if (this.position == 2 && mayrotated > 0)
				{
					if (orientation)
					{
						ChartTextStyle a = (ChartTextStyle) this.paintingLabels[paintingLabels.length - 1].getChartTextStyle()
								.clone();
						Rectangle2D rect = a.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText());
						addH = (float) rect.getHeight();
					} else {
						ChartTextStyle a = (ChartTextStyle) this.paintingLabels[paintingLabels.length - 1].getChartTextStyle()
								.clone();
						Rectangle2D rect = a.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText());
						int len = this.paintingLabels.length;
						if (tickSkipNum > 0) {
							len *= tickSkipNum;
						}
						float w = axisWidth / len;
						addH = (((float) rect.getHeight() - w));
					}
				}
				if (this.position == 4 && mayrotated < 0)
				{
					if (orientation) {
						ChartTextStyle a = (ChartTextStyle) this.paintingLabels[paintingLabels.length - 1].getChartTextStyle()
								.clone();
						Rectangle2D rect = a.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText());
						addH = (float) rect.getHeight();
					} else {
						ChartTextStyle a = (ChartTextStyle) this.paintingLabels[paintingLabels.length - 1].getChartTextStyle()
								.clone();
						Rectangle2D rect = a.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText());
						int len = this.paintingLabels.length;
						if (tickSkipNum > 0) {
							len *= tickSkipNum;
						}
						float w = axisWidth / len;
						addH = ((float) rect.getHeight()) - w;
					}
				}
			}
		} else if (CustomConst && this.tickmarkValue != null && this.tickmarkValue.length > 0) {
			if ((position == 2 || position == 4) && paintingLabels != null
					&& paintingLabels.length > 0 && paintingLabels[paintingLabels.length - 1] != null) {

				double mayrotated = (labelAutoRotate ? (-0.5) : this.orignRotate);
				boolean needRemoveH = (mayrotated > 0 && this.position == 2
						|| (mayrotated < 0 && this.position == 4)) ? true : false;

				if (needRemoveH) {
					ChartTextStyle a = (ChartTextStyle) this.paintingLabels[paintingLabels.length - 1].getChartTextStyle()
							.clone();
					Rectangle2D rect = a.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText());
					addH = (float) rect.getHeight();
				} else {
					return (float) 0;
				}
			}
		}
		return addH;
	}


	/**
	 * Mirror of getAxisTopMargin for the start of the axis: position 3 takes the whole axis
	 * thickness, and for positions 2 and 4 the first label counts, with the rotation signs
	 * swapped.
	 */
	@Override
	public float getAxisBottomMargin() {
		if (this.position == 3) {
			float addH = 0;

			addH += this.getAxisWithTickLength() + this.getMaxDimensionOfLabels().height;

			return addH;
		}
		boolean orientation = isLineUnit();
		boolean CustomConst = custommerConstant();
		float addH = 0;
		if (CustomConst == false) {
			if ((position == 2 || position == 4) && paintingLabels != null
					&& paintingLabels.length > 0 && paintingLabels[0] != null) {

				double mayrotated = (labelAutoRotate ? (-0.5) : this.orignRotate);
				boolean needAddH = (mayrotated < 0 && this.position == 2
						|| (mayrotated > 0 && this.position == 4)) ? true : false;
				if (needAddH) {
					if (orientation)
					{
						ChartTextStyle a = (ChartTextStyle) this.paintingLabels[0].getChartTextStyle().clone();
						Rectangle2D rect = a.getDimension(paintingLabels[0].getLabelText());
						addH = (float) rect.getHeight();
					} else {
						ChartTextStyle a = (ChartTextStyle) this.paintingLabels[0].getChartTextStyle().clone();
						Rectangle2D rect = a.getDimension(paintingLabels[0].getLabelText());
						int len = this.paintingLabels.length;
						if (tickSkipNum > 0) {
							len *= tickSkipNum;
						}
						float w = axisWidth / len;
						addH = (((float) rect.getHeight() - w));
					}
				} else
				{
					return (float) 0;
				}
			}
		} else if (CustomConst && this.tickmarkValue != null && this.tickmarkValue.length > 0) {

			if ((position == 2 || position == 4) && paintingLabels != null
					&& paintingLabels.length > 0 && paintingLabels[0] != null) {
				double mayrotated = (labelAutoRotate ? (-0.5) : this.orignRotate);
				boolean needAddH = (mayrotated < 0 && this.position == 2
						|| (mayrotated > 0 && this.position == 4)) ? true : false;
				if (needAddH) {
					ChartTextStyle a = (ChartTextStyle) this.paintingLabels[0].getChartTextStyle().clone();
					Rectangle2D rect = a.getDimension(paintingLabels[0].getLabelText());
					addH = (float) rect.getHeight();
				} else {
					return (float) 0;
				}
			}
		}
		return addH;
	}
}
