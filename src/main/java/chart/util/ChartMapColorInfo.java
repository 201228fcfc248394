/*
 * Collects the colour settings and per-group value ranges of a chart's colour-by mapping and turns
 * them into legend settings. Callers feed groups through addNewGroup, which keys each group by its
 * items joined with ", " and widens a {min, max} range for that key. init copies the collected
 * keys into labelList, and setLegendProperty calls it before choosing icon fills, labels or a
 * gradient according to type. Colours are held as "0x" plus six hex digits, written by
 * colorToString and read by parseColor. The two static getMapColor methods interpolate a colour
 * for a value, either between two colours or across a series of breakpoints.
 */
package chart.util;

import chart.graphics.ChartTextStyle;
import chart.properties.ChartGradientLabelProperty;
import chart.properties.ChartLegendProperties;

import java.awt.Color;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ChartMapColorInfo {
	/**
	 * Values for type; 5 has no constant. setLegendProperty stops after init for NONE, and for a
	 * value not listed here it only turns off shape inheritance and sets nothing else.
	 */
	public static final int NONE = 0;
	public static final int SINGLE_COLOR = 1;
	public static final int COLOR_BY_FIELD = 2;
	public static final int COLOR_BY_ONE_SUMMARY = 3;
	public static final int COLOR_BY_GROUP_SUMMARY = 4;
	public static final int COLOR_BY_CONDITIONAL_FILL = 6;

	public static final String NO_COLOR = "No_Color";

	/**
	 * Colour strings are "0x" followed by rrggbb; parseColor drops the first two characters, so a
	 * string it cannot parse yields a null colour.
	 */
	String startColor = "";// Color in hex "0xffffff" for white color
	String endColor = "";
	String zeroColor = "0xffffff";
	boolean mapZeroToWhite;
	double startValue;
	double endValue;
	List labelList;
	List fills;
	int type;
	String summaryName = "";
	/**
	 * groupNames, groupItems and groupRanges are parallel: index i holds the joined key, the item
	 * list and a two-element {min, max} array for the same group.
	 */
	List groupNames = new Vector();
	Vector groupItems = new Vector();
	List groupRanges = new Vector();
	boolean initialized = false;
	boolean reverseColor;
	boolean useRgb = false;
	/**
	 * Stays null until the first new group is added; the filtered legend paths walk it.
	 */
	List groupItemsCopy = null;
	/**
	 * Strings that indexOfMatch searches to pick a fill index when filtering is on.
	 */
	Vector originGroupList = null;
	boolean useFilter = false;
	boolean varyColor = false;
	/**
	 * Maps a group item to the display text used by buildLabels; when null or empty, buildLabels
	 * returns the raw labelList.
	 */
	Hashtable groupNameTable = new Hashtable();

	public ChartMapColorInfo(){
		
	}

	public void setFills(List f) {
		fills = f;
	}

	public List getFills() {
		return fills;
	}

	public void setType(int t) {
		type = t;
	}

	public int getType() {
		return type;
	}

	public void setCustomStartColor(String start) {
		startColor = start;
	}
	
	public void setCustomStartColor(Color c) {
		if(c != null)
			startColor = colorToString(c);
	}
	
	public void setCustomEndColor(Color c) {
		if(c != null)
			endColor = colorToString(c);
	}

	public String getCustomStartColor() {
		return startColor;
	}

	public void setCustomEndColor(String end) {
		endColor = end;
	}

	public String getCustomEndColor() {
		return endColor;
	}

	public String getCustomZeroColor() {
		return zeroColor;
	}

	public void setCustomZeroColor(String c) {
		zeroColor = c;
	}
	
	public void setCustomZeroColor(Color c) {	
		if(c != null)
			zeroColor = colorToString(c);
	}

	public void setStartValue(double sv) {
		startValue = sv;
	}

	public double getStartValue() {
		return startValue;
	}

	public void setEndValue(double ev) {
		endValue = ev;
	}

	public double getEndValue() {
		return endValue;
	}

	/**
	 * Writes the same field as setCustomZeroColor; getCustomZeroValue parses it back into a Color.
	 */
	public void setCustomZeroValue(String v) {
		zeroColor = v;
	}

	public Color getCustomZeroValue() {
		return parseColor(zeroColor);
	}

	public String getZeroColor() {
		return zeroColor;
	}

	public void setMapZeroToWhite(boolean mz) {
		mapZeroToWhite = mz;
	}

	public boolean getMapZeroToWhite() {
		return mapZeroToWhite;
	}

	public void setSummaryName(String s) {
		summaryName = s;
	}

	public String getSummaryName() {
		return summaryName;
	}

	/**
	 * Ignores a null or empty group. A new key gets the range {value, value}; a known key only
	 * widens its range. Example: adding [A, B] with 5 and then with 2 leaves key "A, B" with range
	 * {2, 5}.
	 */
	public void addNewGroup(List group, double value) {
		if (group == null || group.size() <= 0)
			return;
		boolean found = false;
		double[] range = null;
		StringBuffer gnb = new StringBuffer();
		int foundIndex = -1;
		appendGroupNames(gnb, group);
		String s = gnb.toString();
		for (int i = 0; i < groupNames.size(); i++) {
			if (((String) groupNames.get(i)).equals(s)) {
				found = true;
				foundIndex = i;
				break;
			}
		}
		if (!found) {
			groupNames.add(s);
			groupItems.add(group);
			range = new double[2];
			range[0] = range[1] = 0;
			range[0] = range[1] = value;
			groupRanges.add(range);

			if (groupItemsCopy == null) {
				groupItemsCopy = new Vector();
			}
			groupItemsCopy.add(group);

		}

		double[] rg = null;

		// A new group's range is the one just appended, so the checks below leave it unchanged.
		// This relies on groupRanges staying the same length as groupNames.
		rg = (foundIndex < 0 ? (double[]) groupRanges
				.get(groupRanges.size() - 1) : (double[]) groupRanges
				.get(foundIndex));
		if (rg[0] > value) {
			rg[0] = value;
		}
		if (rg[1] < value)
			rg[1] = value;

	}

	/**
	 * Each record entry must be a Double. A new group's range is the record's own min and max; a
	 * known group is widened by every entry. Example: [3.0, 1.0, 4.0] for a new key gives {1, 4},
	 * then [0.5] gives {0.5, 4}.
	 */
	public void addNewGroup(List group, List record) {
		if (group == null || group.size() <= 0)
			return;
		if (record == null || record.size() <= 0)
			return;
		boolean found = false;
		double[] range = null;
		StringBuffer gnb = new StringBuffer();
		appendGroupNames(gnb, group);
		String s = gnb.toString();
		int foundIndex = -1;
		for (int i = 0; i < groupNames.size(); i++) {
			if (((String) groupNames.get(i)).equals(s)) {
				found = true;
				foundIndex = i;
				break;
			}
		}
		if (!found) {
			range = new double[2];
			range[0] = range[1] = 0;
			range[0] = range[1] = ((Double) record.get(0)).doubleValue();

			for (int i = 1; i < record.size(); i++) {
				double rd = ((Double) record.get(i)).doubleValue();
				if (rd < range[0])
					range[0] = rd;
				if (rd > range[1])
					range[1] = rd;
			}
			groupNames.add(s);
			groupItems.add(group);
			groupRanges.add(range);
			if (groupItemsCopy == null) {
				groupItemsCopy = new Vector();
			}
			groupItemsCopy.add(group);
			return;
		}

		double[] rg = (double[]) groupRanges.get(foundIndex);

		for (int i = 0; i < record.size(); i++) {
			double rd = ((Double) record.get(i)).doubleValue();
			if (rd < rg[0])
				rg[0] = rd;
			if (rd > rg[1])
				rg[1] = rd;

		}

	}

	/**
	 * Joins items with ", ", so [A, B, C] becomes "A, B, C". Each item must be a String.
	 */
	private void appendGroupNames(StringBuffer gnb, List group) {
		for (int i = 0; i < group.size(); i++) {
			gnb.append((String) group.get(i));
			if (i != group.size() - 1) {
				gnb.append(",");
				gnb.append(" ");
			}
		}
	}

	/**
	 * Moves each channel 90% of the way toward 255, e.g. red 0 gives 255 - 25.5 = 229.5, truncated
	 * to 229. Null in gives null out.
	 */
	public static Color getHighColor(Color c) {
		if (c != null) {
			float r = c.getRed();
			float g = c.getGreen();
			float b = c.getBlue();
			return new Color((int) (255 - (255 - r) * 0.1f),
					(int) (255 - (255 - g) * 0.1f), (int) (255 - (255 - b)
							* 0.1f));
		}
		return null;
	}

	/**
	 * Map the data value onto two color.
	 * 
	 * @param value
	 *            the data value.
	 * @param min
	 *            the minimum data.
	 * @param max
	 *            the maximum data.
	 * @param start
	 *            the starting color.
	 * @param end
	 *            the ending color.
	 * @param mapZeroToWhite
	 *            whether to map zero value to the zero color.
	 * @param zeroColor
	 *            the color for zero values.
	 * 
	 */
	public static Color getMapColor(double value, double min, double max,
			Color start, Color end, boolean mapZeroToWhite, Color zeroColor) {
		// v is value clamped into [min, max]; the raw value is kept for the zero test below.
		double v = value;
		if (v < min)
			v = min;
		if (v > max)
			v = max;
		double tr = 0;
		double tg = 0;
		double tb = 0;
		// A zero-width range yields a copy of end, or null when end is null.
		if (min == max) {
			if (end == null)
				return null;
			return new Color(end.getRGB());
		}
		// When start or end is null, the result falls through to plain white.
		if (start != null && end != null) {
			if (mapZeroToWhite) {
				// zeroColor must be non-null on this path.
				Color white = new Color(zeroColor.getRed(), zeroColor.getGreen(),
						zeroColor.getBlue());
				// Only a value of exactly zero inside a range that spans zero gets the zero
				// colour.
				if (min < 0 && max > 0 && v == 0 && value == 0)
					return white;
				// Negatives blend from start at min to the zero colour at 0, using the fraction |v
				// - min| / |min|. Example: min -10, v -5, start (255,0,0), zero colour white gives
				// green 255 * 5 / 10 = 127.5, so the result is (255,127,127).
				if (v < 0 && min < 0 && max > 0) {// map negative value
					Color s = new Color(start.getRGB());
					tr = white.getRed() - s.getRed();
					tg = white.getGreen() - s.getGreen();
					tb = white.getBlue() - s.getBlue();
					tr = (tr * Math.abs(v - min)) / Math.abs(min);
					tg = (tg * Math.abs(v - min)) / Math.abs(min);
					tb = (tb * Math.abs(v - min)) / Math.abs(min);
					tr += s.getRed();
					tg += s.getGreen();
					tb += s.getBlue();
					if (tr > 255)
						tr = 255;
					if (tg > 255)
						tg = 255;
					if (tb > 255)
						tb = 255;
					return new Color((int) tr, (int) tg, (int) tb);
				} else {
					// Positives blend from the zero colour at 0 to end at max, using the fraction
					// v / max.
					if (max > 0 && min < 0 && v > 0) {
						Color e = new Color(end.getRGB());
						tr = e.getRed() - white.getRed();
						tg = e.getGreen() - white.getGreen();
						tb = e.getBlue() - white.getBlue();
						tr = (tr * Math.abs(v)) / Math.abs(max);
						tg = (tg * Math.abs(v)) / Math.abs(max);
						tb = (tb * Math.abs(v)) / Math.abs(max);
						tr += white.getRed();
						tg += white.getGreen();
						tb += white.getBlue();
						if (tr > 255)
							tr = 255;
						if (tg > 255)
							tg = 255;
						if (tb > 255)
							tb = 255;
						return new Color((int) tr, (int) tg, (int) tb);
					}

					// Reached only when the range does not span zero, so it is a plain
					// start-to-end blend.
					Color s = new Color(start.getRGB());
					Color e = new Color(end.getRGB());
					tr = e.getRed() - s.getRed();
					tg = e.getGreen() - s.getGreen();
					tb = e.getBlue() - s.getBlue();
					tr = (tr * Math.abs(v - min)) / Math.abs(max - min);
					tg = (tg * Math.abs(v - min)) / Math.abs(max - min);
					tb = (tb * Math.abs(v - min)) / Math.abs(max - min);
					tr += s.getRed();
					tg += s.getGreen();
					tb += s.getBlue();
					if (tr > 255)
						tr = 255;
					if (tg > 255)
						tg = 255;
					if (tb > 255)
						tb = 255;
					return new Color((int) tr, (int) tg, (int) tb);
				}
			} else {
				// Linear blend over [min, max]. Example: min 0, max 100, v 25, start black, end
				// (200,100,0) gives (50,25,0). Casting to int truncates.
				Color s = new Color(start.getRGB());
				Color e = new Color(end.getRGB());
				tr = e.getRed() - s.getRed();
				tg = e.getGreen() - s.getGreen();
				tb = e.getBlue() - s.getBlue();
				tr = (tr * Math.abs(v - min)) / Math.abs(max - min);
				tg = (tg * Math.abs(v - min)) / Math.abs(max - min);
				tb = (tb * Math.abs(v - min)) / Math.abs(max - min);
				tr += s.getRed();
				tg += s.getGreen();
				tb += s.getBlue();
				if (tr > 255)
					tr = 255;
				if (tg > 255)
					tg = 255;
				if (tb > 255)
					tb = 255;
				return new Color((int) tr, (int) tg, (int) tb);
			}

		}
		return new Color(255, 255, 255);
	}

	/**
	 * Map data value onto a several colors.
	 * 
	 * @param value
	 *            the data value.
	 * @param duration
	 *            the data range, which is divided into several regions.
	 * @param colorArray
	 *            the color region for each data region.
	 * 
	 * 
	 */
	public static Color getMapColor(double value, double[] duration,
			Color[] colorArray) {
		// duration holds ascending breakpoints, and colorArray holds the colour at each one. The
		// two arrays must have equal length of at least 2, otherwise the method returns null.
		Color ret = null;
		if (duration == null || colorArray == null)
			return ret;
		if (duration.length < 2 || colorArray.length < 2
				|| duration.length != colorArray.length)
			return ret;
		int totalCount = duration.length;
		double v = value;
		double start = duration[0];
		double end = duration[totalCount - 1];
		if (v < start)
			v = start;
		if (v > end)
			v = end;
		// All breakpoints collapsed to one value returns the last colour itself, not a copy.
		if (start == end)
			return colorArray[totalCount - 1];
		double tr = 0;
		double tg = 0;
		double tb = 0;
		// Any exception, such as a null colour entry, makes the method return null.
		try {

			int index = -1;
			for (int i = 0; i < totalCount - 1; i++) {

				// The first matching segment wins, so a value on an inner breakpoint uses the
				// lower segment. Example: duration [0,10,20] with colours black, (100,0,0),
				// (100,200,0): v 10 gives (100,0,0), and v 15 gives (100,100,0).
				if (v >= duration[i] && v <= duration[i + 1]) {
					index = i;
					break;
				}
			}
			if (index >= 0) {

				tr = colorArray[index].getRed();
				tg = colorArray[index].getGreen();
				tb = colorArray[index].getBlue();

				tr = tr
						+ ((v - duration[index]) * (colorArray[index + 1]
								.getRed() - tr))
						/ (duration[index + 1] - duration[index]);
				tg = tg
						+ ((v - duration[index]) * (colorArray[index + 1]
								.getGreen() - tg))
						/ (duration[index + 1] - duration[index]);
				tb = tb
						+ ((v - duration[index]) * (colorArray[index + 1]
								.getBlue() - tb))
						/ (duration[index + 1] - duration[index]);

				if (tr > 255)
					tr = 255;
				if (tg > 255)
					tg = 255;
				if (tb > 255)
					tb = 255;
				if (tr < 0)
					tr = 0;
				if (tg < 0)
					tg = 0;
				if (tb < 0)
					tb = 0;
				return new Color((int) tr, (int) tg, (int) tb);
			} else {
				if (index < duration[0])
					return new Color(colorArray[0].getRGB());
				else
					return new Color(colorArray[totalCount - 1].getRGB());
			}

		} catch (Exception ex) {
			return null;
		}

	}

	/**
	 * Parses everything after the two-character prefix as hex; new Color(int) keeps only the low
	 * 24 bits. Null or unparsable input yields null.
	 */
	private Color parseColor(String color) {
		try {
			if (color == null)
				return null;
			int v = Integer.parseInt(color.substring(2), 16);
			return new Color(v);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * init runs first so labelList reflects every group added so far.
	 */
	public void setLegendProperty(ChartLegendProperties lp) {
		if (lp == null)
			return;
		init();

		if (type == NONE)
			return;
		lp.setInheritShapeFromNode(false);
		// Discrete modes give one icon per label. COLOR_BY_FIELD without varyColor, and
		// SINGLE_COLOR, use the first fill for every icon. The other cases cycle fills by position
		// modulo the fill count.
		if (type == COLOR_BY_FIELD || type == SINGLE_COLOR || type == COLOR_BY_CONDITIONAL_FILL) {
			lp.setUseColorByLegend(true);
			lp.getColorByProperty().setCutomizedLiabels(buildLabels());
			List pl = new Vector();
			if (!isFiltered()) {
				if (fills != null && labelList != null && fills.size() > 0) {
					for (int i = 0; i < labelList.size(); i++) {
						if ((type == COLOR_BY_FIELD && varyColor == false)||type==SINGLE_COLOR) {
							pl.add(fills.get(0));
						} else {
							pl.add(fills.get(i % fills.size()));
						}
					}
				}
			} else {
				// When filtered, icons follow groupItemsCopy, and each fill index is the position
				// of the matching originGroupList entry. Groups with no match get no icon, so the
				// list can be shorter than the labels.
				if (fills != null && labelList != null && fills.size() > 0) {
					int index = 0;
					for (int i = 0; i < groupItemsCopy.size(); i++) {
						if ((type == COLOR_BY_FIELD && varyColor == false) ||type==SINGLE_COLOR) {
							pl.add(fills.get(0));
						} else {
							index = indexOfMatch(
									(List) groupItemsCopy.get(i),
									originGroupList);
							if (index >= 0)
								pl.add(fills.get(index % fills.size()));
						}
					}
				}
			}
			lp.getColorByProperty().setIconFillPatterns(pl);
			lp.getColorByProperty().setUseGradientLabel(false);
			lp.getColorByProperty().setIsCutomized(true);
			lp.getColorByProperty().setCutomizedLiabels(buildLabels());
			return;
		}

		// Single-summary mode shows one gradient legend instead of per-label colours.
		if (type == COLOR_BY_ONE_SUMMARY) {
			lp.setUseColorByLegend(true);
			lp.getColorByProperty().setUseGradientLabel(true);
			lp.getColorByProperty().setIsCutomized(false);

			List pl = new Vector();
			if (fills != null && fills.size() > 0) {
				for (int i = 0; i < labelList.size(); i++) {
					pl.add(fills.get(0));
				}
			}

			lp.getColorByProperty().setIconFillPatterns(pl);

			ChartGradientLabelProperty glp = new ChartGradientLabelProperty();
			// With a single label the gradient is flat in endColor; otherwise reverseColor swaps
			// which end gets startColor.
			if (labelList != null && labelList.size() == 1) {
				glp.setStartColor(this.parseColor(endColor));
				glp.setEndColor(this.parseColor(endColor));
			} else {
				if (reverseColor == false) {
					glp.setStartColor(this.parseColor(startColor));
					glp.setEndColor(this.parseColor(endColor));
				} else {
					glp.setStartColor(this.parseColor(endColor));
					glp.setEndColor(this.parseColor(startColor));
				}
			}
			glp.setStartValue(startValue);
			glp.setEndValue(endValue);
			glp.setLabel(summaryName);
			glp.setLabelStyle((ChartTextStyle) lp.getLabelStyle().getTextStyle()
					.clone());
			glp.setTitleStyle((ChartTextStyle) lp.getLabelStyle().getTextStyle()
					.clone());
			glp.setIconWidth(lp.getLabelStyle().getIcon().getIconWidth());
			glp.setIconHeight(lp.getLabelStyle().getIcon().getIconHeight());
			glp.setMapZeroToWhite(mapZeroToWhite);
			glp.setZeroUseColor(this.parseColor(zeroColor));

			List list = new Vector();
			list.add(glp);
			lp.getColorByProperty().setGradientLabelsProperty(list);
			return;
		}

		// Group-summary mode cycles fills by label position with no varyColor check; filtering
		// works as in the discrete branch.
		if (type == COLOR_BY_GROUP_SUMMARY) {
			lp.setUseColorByLegend(true);
			lp.getColorByProperty().setCutomizedLiabels(buildLabels());
			lp.getColorByProperty().setUseGradientLabel(false);
			lp.getColorByProperty().setIsCutomized(true);
			lp.getColorByProperty().setIsCutomized(true);

			List pl = new Vector();
			if (isFiltered() == false) {
				if (fills != null && labelList != null && fills.size() > 0) {
					for (int i = 0; i < labelList.size(); i++) {
						pl.add(fills.get(i % fills.size()));
					}
				}
			} else {
				if (fills != null && labelList != null && fills.size() > 0) {
					int index = 0;
					for (int i = 0; i < groupItemsCopy.size(); i++) {
						index = indexOfMatch((List) groupItemsCopy.get(i),
								originGroupList);
						if (index >= 0)
							pl.add(fills.get(index % fills.size()));
					}
				}
			}
			lp.getColorByProperty().setIconFillPatterns(pl);
			return;
		}

		
	}

	/**
	 * labelList becomes a new list copied from groupNames, so later groups are not reflected until
	 * init runs again.
	 */
	public void init() {
		labelList = new Vector();
		for (int i = 0; i < groupNames.size(); i++) {
			labelList.add(groupNames.get(i));
		}
		initialized = true;
	}

	/**
	 * Writes two lowercase hex digits per channel and drops alpha, e.g. (255,8,0) gives
	 * "0xff0800".
	 */
	private String colorToString(Color c) {
		StringBuffer b = new StringBuffer();
		b.append("0x");
		b.append((c.getRed() < 16 ? "0" + Integer.toHexString(c.getRed())
				: Integer.toHexString(c.getRed())));
		b.append((c.getGreen() < 16 ? "0" + Integer.toHexString(c.getGreen())
				: Integer.toHexString(c.getGreen())));
		b.append((c.getBlue() < 16 ? "0" + Integer.toHexString(c.getBlue())
				: Integer.toHexString(c.getBlue())));
		return b.toString();
	}

	/**
	 * Returns the index of the first non-null string in mainList that contains every non-null item
	 * of sub as a substring. Returns -1 when there is no match or either list is null. Example:
	 * sub [A, C] against ["A, B", "A, C"] gives 1. An empty sub matches the first non-null entry.
	 */
	int indexOfMatch(List sub, List mainList) {
		if (sub == null || mainList == null)
			return -1;

		String sInMain = null;
		boolean isMatch = true;
		for (int i = 0; i < mainList.size(); i++) {
			sInMain = (String) mainList.get(i);
			if (sInMain == null) {
				continue;
			}
			isMatch = true;
			for (int j = 0; j < sub.size(); j++) {
				if (sub.get(j) == null)
					continue;
				if (sInMain.indexOf((String) sub.get(j)) < 0) {
					isMatch = false;
					break;
				}
			}
			if (isMatch == true)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getGroupNameList() {
		return groupNames;
	}
	
	public List getLabelList(){
		return labelList;
	}

	public void setGroupNameList(List list) {
		groupNames = list;
	}

	public List getGroupValues() {
		return groupRanges;
	}

	public void setGroupValues(List list) {
		groupRanges = list;
	}

	public void setReverseColor(boolean reverse) {
		reverseColor = reverse;
	}

	public boolean getReverseColor() {
		return reverseColor;
	}

	private boolean isFiltered() {
		return useFilter;
	}

	public void setUseFilter(boolean filtered) {
		useFilter = filtered;
	}

	public void setOriginGroupList(Vector list) {
		originGroupList = list;
	}

	public void setIsVaryColor(boolean vary) {
		varyColor = vary;
	}

	public void setGroupNameTable(Hashtable table) {
		groupNameTable = table;
	}

	public Hashtable getGroupNameTable() {
		return groupNameTable;
	}

	/**
	 * Builds one label per groupItems entry, replacing each item that has a table entry and
	 * joining items with " ,". Example: items [a, b] with a mapped to Alpha give "Alpha ,b". A
	 * null group gives "", and a null unmapped item adds only the separator.
	 */
	private List buildLabels() {
		List ret = new Vector();
		if (groupNameTable == null)
			return labelList;
		if (groupNameTable.isEmpty() == true)
			return labelList;
		int size = groupItems.size();
		StringBuffer b =new StringBuffer();
		for (int i = 0; i < size; i++) {
			List items = (List) groupItems.get(i);
			if (items == null) {
				ret.add("");
			} else {
					// The buffer is shared across groups, so it is cleared before each one.
					b.setLength(0);
					for (int t = 0; t < items.size(); t++) {
					String label = (String) items.get(t);
					String detailLabel = (String) groupNameTable.get(label);
					if (detailLabel == null) {
						if(label!=null)
						b.append(label);
						if(t<items.size()-1)
						b.append(" ,");
					} else {
						b.append(detailLabel);
						if(t<items.size()-1)
						b.append(" ,");
					}
				}
				ret.add(b.toString());
			}
		}
		return ret;
	}
}
