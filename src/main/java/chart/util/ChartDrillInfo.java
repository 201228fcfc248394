/*
 * Turns the shapes a painted chart leaves on its legend and axes into ChartGraphInfo entries, each
 * pairing one shape with the DbValue of the category or series label it shows and the column names
 * a drill needs. initChartPlatform must run first: it copies column names, SQL type details and
 * conditional fill counts from the DSChartPlatform into fields, and paints the chart off-screen if
 * it has not been painted. The public getters then read shapes from the legend, the X1 axis or the
 * Z axis and shift them into platform coordinates. They build a matching list of label values with
 * the value helpers and hand both to toGraphInfos, which pairs them by index. A null entry in a
 * value list uses up a shape without producing an entry.
 */
package chart.util;

import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.chart2d.Chart2DPaper;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSChartShowValueInfo;
import jet.util.JRInterruptedException;

/**
 * This class is to provide report drill relative information for each chart object.
 */
public class ChartDrillInfo {

	/**
	 * Chart whose legend, axes and data set model are read; set once by the constructor and used
	 * by every builder.
	 */
	ChartPlatform platform;

	/**
	 * Set by loadPlatformSettings; toGraphInfos copies the BL and mapping names onto each entry,
	 * and a null or empty category or series BL name makes the matching value helpers return empty
	 * lists.
	 */
	String categoryBLName;
	String categoryMappingName;
	String seriesBLName;
	String seriesMappingName;
	/**
	 * Read from the IsBVData property; when true the BL names come from the chart definition and
	 * the mapping names from the platform's display names.
	 */
	boolean isBVData;
	/**
	 * SQL type, precision and scale that createDbValue uses to describe the column of each
	 * category or series value.
	 */
	int categorySqlType;
	int categoryPrecision;
	int categoryScale;
	int seriesSqlType;
	int seriesPrecision;
	int seriesScale;
	/**
	 * Parallel arrays with one slot per show value info, or both null when there are none;
	 * expressionSizes holds the number of legend slots each conditional fill takes, or 0 for none.
	 */
	int[] fillTypes;
	int[] expressionSizes;
	
	public ChartDrillInfo(ChartPlatform platform) {
		this.platform = platform;
	}
	
	
	/**
	 * Settings are loaded before painting so the fields are ready. Painting happens only when the
	 * platform has not painted yet, onto an image the size of the platform bounds, and is retried
	 * with a 4-byte ABGR image if the ARGB image's graphics cannot be cast to Graphics2D.
	 */
	public void initChartPlatform(DSChartPlatform dsChartPlatform) {
		loadPlatformSettings(dsChartPlatform);
		if (platform != null) {
			Graphics2D g2d = null;
			Rectangle bounds = platform.getBounds();
			if (!(platform.ispaint)) {
			try {
				g2d = (Graphics2D) new BufferedImage(bounds.width, bounds.height,
						BufferedImage.TYPE_INT_ARGB).getGraphics();
				platform.paint(g2d);
			} catch (ClassCastException e) {
				 g2d = (Graphics2D) new BufferedImage(bounds.width, bounds.height,
						BufferedImage.TYPE_4BYTE_ABGR).getGraphics();
				platform.paint(g2d);
			}
		  }
		}
	}

	/**
	 * Any exception thrown while building the legend entries yields an empty list instead.
	 */
	public List getLegendGraphInfo() {
		try {
			return buildLegendInfo();
		} catch (Exception e) {
			return new ArrayList();
		}

	}

	/**
	 * Category axis entries come first, then Z axis entries; unlike the legend, exceptions here
	 * are not caught.
	 */
	public List getAxisGraphInfo() {
		List list = new ArrayList();
		List t = getCategoryGraphInfo();
		if (t != null) {
			list.addAll(t);
		}
		t = getZAxisGraphInfo();
		if (t != null) {
			list.addAll(t);
		}
		return list;
	}

	/**
	 * Legend entries first, then axis entries, all with shapes in platform coordinates.
	 */
	public List getChartGraphInfo() {
		List list = new ArrayList();
		List t = getLegendGraphInfo();
		if (t != null) {
			list.addAll(t);
		}
		t = getAxisGraphInfo();
		if (t != null) {
			list.addAll(t);
		}
		return list;
	}
	
	// Reads the conditional fill settings and the category/series column descriptions
	// from the data stream platform.
	private void loadPlatformSettings(DSChartPlatform dsPlatform) {
		List showValueInfos = dsPlatform.getDSChartConditional().getShowValueInfos();
		DSChartShowValueInfo showValueInfo = null;
		if (showValueInfos != null && showValueInfos.size() > 0) {
			// Both arrays are sized to the show value info list, so index i in either refers to
			// the same condition.
			fillTypes = new int[showValueInfos.size()];
			expressionSizes = new int[showValueInfos.size()];
			for (int i = 0; i < fillTypes.length; i++) {
				fillTypes[i] = ((DSChartShowValueInfo)showValueInfos.get(i)).getFillType();
				// Fill types 1 and 2 count their fill-by-expression entries and type 5 its range
				// entries, each plus one; for example three expressions give a size of 4. Any
				// other type gives 0.
				switch (fillTypes[i]) {
				case 1:	
				case 2:	
					showValueInfo = (DSChartShowValueInfo)dsPlatform.getDSChartConditional().getShowValueInfos().get(i);
					expressionSizes[i] = showValueInfo.getShowValueFillColorByExpressions() == null ? 0 : showValueInfo.getShowValueFillColorByExpressions().size();
					expressionSizes[i] ++;
					break;
				case 5:	
					showValueInfo = (DSChartShowValueInfo)dsPlatform.getDSChartConditional().getShowValueInfos().get(i);
					expressionSizes[i] = showValueInfo.getShowValueFillColorByRange() == null ? 0 : showValueInfo.getShowValueFillColorByRange().size();
					expressionSizes[i] ++;
					break;
				default:
					expressionSizes[i] = 0;
				break;
				}
			}
			dsPlatform.getDSChartConditional().getShowValueInfos();
		} else {
			fillTypes = null;
			expressionSizes = null;
		}
		dsPlatform.getDSChartConditional();
		isBVData = ((Boolean) dsPlatform.getPropertyByName("IsBVData").getObject()).booleanValue();
		// Category BL name is the first display name when the data is not BV and display names
		// exist, otherwise the chart definition category, or an empty string when there is none.
		if (!isBVData && dsPlatform.getCategoryAndSeriesDisplayName() != null) {
			categoryBLName = new String(dsPlatform.getCategoryAndSeriesDisplayName()[0]);
		} else {
			categoryBLName = platform.getChartDefinition().getCategory() != null ? new String(platform.getChartDefinition()
					.getCategory()) : "";
		}
		// The mapping name falls back to the chart definition only when the data is not BV and no
		// display names exist; in every other case it uses the first display name.
		if (!isBVData && dsPlatform.getCategoryAndSeriesDisplayName() == null) {
			categoryMappingName = platform.getChartDefinition().getCategory() != null ? new String(platform.getChartDefinition()
					.getCategory()) : "";
		} else  {
			categoryMappingName = new String(dsPlatform.getCategoryAndSeriesDisplayName()[0]);
		}
		// Series names follow the same rules with the second display name, but fall back to null
		// rather than an empty string.
		if (!isBVData && dsPlatform.getCategoryAndSeriesDisplayName() != null) {
			seriesBLName = dsPlatform.getCategoryAndSeriesDisplayName()[1] == null ? null
				: new String(dsPlatform.getCategoryAndSeriesDisplayName()[1]);
		} else {
			seriesBLName = platform.getChartDefinition().getSeries()  == null ? null : new String(platform
					.getChartDefinition().getSeries());
		}	
		if ( !isBVData && dsPlatform.getCategoryAndSeriesDisplayName() == null) {
			seriesMappingName = platform.getChartDefinition().getSeries()  == null ? null
				: new String(platform.getChartDefinition().getSeries());
		}else {
			seriesMappingName = dsPlatform.getCategoryAndSeriesDisplayName()[1] == null ? null
				: new String(dsPlatform.getCategoryAndSeriesDisplayName()[1]);
		}		
		// Column metadata for the DbValues built from category and series labels.
		categorySqlType = dsPlatform.getDSChartConditional().getCategorySqlType();
		categoryPrecision = dsPlatform.getDSChartConditional().getCategoryPrecision();
		categoryScale = dsPlatform.getDSChartConditional().getCategoryScale();
		seriesSqlType = dsPlatform.getDSChartConditional().getSeriesSqlType();
		seriesPrecision = dsPlatform.getDSChartConditional().getSeriesPrecision();
		seriesScale = dsPlatform.getDSChartConditional().getSeriesScale();
	}

	/**
	 * Legend label shapes are relative to the legend, so each is moved by the legend bounds
	 * origin; with the legend at (400, 50) a label shape at (5, 10) ends up at (405, 60). Returns
	 * null when the legend has no label shapes.
	 */
	private Shape[] getLegendShapes() {
		Shape shapes[] = platform.getChartLegend().getLabelsShapes();
		if (shapes == null)
			return null;
		platform.getChartLegend().getBounds();
		AffineTransform ac = new AffineTransform();
		Rectangle db = platform.getChartLegend().getBounds();
		ac.translate(db.x, db.y);
		Shape after[] = new Shape[shapes.length];
		for (int i = 0; i < after.length; i++) {
			after[i] = ac.createTransformedShape(shapes[i]);
		}
		return after;
	}

	/**
	 * Same translation as for the legend shapes, but by the coordinate paper origin; the result is
	 * a new array of transformed shapes.
	 */
	private Shape[] getAxisShapes(chart.axis.ChartAxis axis) {
		// The axis keeps one shape per shown label, that is per step-th value, so every shape is
		// offset. For example, with step 3 the shapes 0, 1 and 2 belong to the values 0, 3 and 6.
		Shape shapes[] = axis.getAxisShapes();
		if (shapes == null)
			return null;
		AffineTransform ac = new AffineTransform();
		Rectangle db = platform.getChartCoordinatePaper().getBounds();
		ac.translate(db.x, db.y);
		Shape after[] = new Shape[shapes.length];
		for (int i = 0; i < after.length; i++) {
			after[i] = ac.createTransformedShape(shapes[i]);
		}
		return after;
	}

	/**
	 * Chooses by the primary type of the first data set; types not listed produce an empty list.
	 */
	private List getCategoryGraphInfo() {
		List list = new ArrayList();
		Shape shapes[] = null;
		switch (ChartTypeInfo.getPrimType(platform.getChartDefinition()
				.getChartDataSetInfos()[0].getChartType())) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 5:
		case 6:
		case 11:
			// Only a shown X1 category axis with tick mark labels and no custommerConstant setting
			// yields entries, which buildCategoryInfo builds.
			if (platform.getChartCoordinatePaper().getAxisX1() != null
					&& platform.getChartCoordinatePaper().getAxisX1().isShow()
					&& platform.getChartCoordinatePaper().getAxisX1().getProperties()
							.isShowTickMarkLabels()) {
				ChartAxis axis = platform.getChartCoordinatePaper().getAxisX1();
				if (!axis.isLocated()) {
				}
				if (axis instanceof ChartCategoryAxis) {
					if (!((ChartCategoryAxis) axis).custommerConstant()) {
						list = buildCategoryInfo(axis);
					}
				}
			}
			break;
		case 9:
			if (platform.getChartCoordinatePaper().getAxisX1() != null
					&& platform.getChartCoordinatePaper().getAxisX1() instanceof ChartCategoryAxis
					&& platform.getChartCoordinatePaper().getAxisX1().isShow()
					&& platform.getChartCoordinatePaper().getAxisX1().getProperties()
							.isShowTickMarkLabels()) {
				// Type 9 skips buildCategoryInfo: values start at index 0 and follow the label
				// step, and a label start of 0 leaves the list as it is.
				int step = platform.getChartCoordinatePaper().getAxisXLabelStep();
				shapes = getAxisShapes(platform.getChartCoordinatePaper().getAxisX1());
				if (shapes != null)
					list = toGraphInfos(shapes, applyLegendLabelStart(categoryValuesStep(0, shapes.length, step),
							0), false);
			}
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Returns category entries by default, or series entries marked as series when the model is
	 * swapped; null when the axis has no shapes. With more than one shown value, a swapped model
	 * without a series column matches no branch and the empty list is returned.
	 */
	private List buildCategoryInfo(chart.axis.ChartAxis axis) {
		List list = new ArrayList();
		int displayno = platform.getDataSetModel().getAllShowValue().length;
		boolean doSeries = platform.getDataSetModel().getSeriesN() != null;
		boolean onlyDoSeries = platform.getDataSetModel().swapedCategroySeries();
		int position = -1;
		int length = -1;
		// On a scrolling 2D chart the values start at the first visible data position, so the
		// first axis shape maps to that label.
		if (platform.isScrollChart() && platform.getChartCoordinatePaper() != null
				&& platform.getChartCoordinatePaper() instanceof Chart2DPaper
				&& ((Chart2DPaper)platform.getChartCoordinatePaper()).isScrollChart() && !axis.custommerConstant()) {
			platform.getDataPosition();
			position = platform.getDataPosition()[0];
			length = platform.getDataPosition()[1];
		}
		// The step is passed to the step helpers so that shape i maps to every step-th label, as
		// the axis lays out its shapes.
		int step = platform.getChartCoordinatePaper().getAxisXLabelStep();
		Shape shapes[] = getAxisShapes(axis);
		if (shapes == null)
			return null;
		if (displayno > 1) {
			if (!platform.getDataSetModel().swapedCategroySeries() || doSeries) {
				if (onlyDoSeries) {
					return toGraphInfos(shapes,
							seriesValuesStep(position > 0 ? position : 0, shapes.length, step), true);
				}
				return toGraphInfos(shapes, categoryValuesStep(position > 0 ? position : 0, shapes.length, step), false);
			}
		} else {
			if (onlyDoSeries)
				return toGraphInfos(shapes, seriesValuesStep(position > 0 ? position : 0, shapes.length, step), true);
			else
				return toGraphInfos(shapes, categoryValuesStep(position > 0 ? position : 0, shapes.length, step), false);
		}
		return list;
	}

	/**
	 * Z axis shapes are shifted by the coordinate paper origin like the X axis shapes. Entries are
	 * always marked as series, with values from the series labels, or from the category helper
	 * when the model is swapped, after dropping the first legend-label-start values.
	 */
	private List getZAxisGraphInfo() {
		List list = new ArrayList();
		Shape shapes[] = platform.getChartCoordinatePaper().getAxisZShapes();
		if (shapes == null || shapes.length <= 0)
			return list;
		// Z axis labels map to the series, so there is nothing to do without a series column.
		if (platform.getDataSetModel().getSeriesN() == null) {
			return list;
		}
		AffineTransform ac = new AffineTransform();
		Rectangle db = platform.getChartCoordinatePaper().getBounds();
		ac.translate(db.x, db.y);
		Shape after[] = new Shape[shapes.length];
		for (int i = 0; i < shapes.length; i++) {
			after[i] = ac.createTransformedShape(shapes[i]);
		}
		if (!platform.getDataSetModel().swapedCategroySeries()) {
			list = toGraphInfos(after, applyLegendLabelStart(seriesValuesAll(0, shapes.length), platform
							.getLegendLabelStart()), true);
		} else {
			list = toGraphInfos(after, applyLegendLabelStart(
					categoryValues(0, shapes.length), platform.getLegendLabelStart()), true);
		}
		return list;
	}

	/**
	 * Picks the legend's label list by chart type and three flags: whether more than one value is
	 * shown, whether a series column exists, and whether category and series are swapped. Returns
	 * an empty list when there are no legend shapes or no case applies.
	 */
	private List buildLegendInfo() {
		List list = new ArrayList();

		boolean isGroupCharts = platform.getChartDefinition().isComboChart();

		int displayno = platform.getDataSetModel().getAllShowValue().length;
		boolean doSeries = platform.getDataSetModel().getSeriesN() != null;
		boolean onlyDoSeries = platform.getDataSetModel().swapedCategroySeries();
		Shape shapes[] = null;
		int position = displayno > 1 ? 0 : 0;
		boolean isSeries = false;
		List categoryObjects = null;

		shapes = getLegendShapes();
		if (shapes == null)
			return list;

		if (shapes.length <= 0)
			return list;
		
		// Combo charts need a series column and every data set to have primary type 0, 1 or 2;
		// their legend always shows series values.
		if (isGroupCharts) {
			boolean supported = true;
			ChartDataSetInfo infos[] = platform.getChartDefinition().getChartDataSetInfos();
			for (int i = 0; i < infos.length; i++) {
				int pt = ChartTypeInfo.getPrimType(infos[i].getChartType());
				if (!(pt == 2 || pt == 0
						|| pt == 1 || pt == 0)
						) {
					supported = false;
					break;
				}
			}
			if (!supported || !doSeries) {
				// combination charts are only supported for these chart types
				return list;
			}

			categoryObjects = seriesValuesAll(0, shapes.length);
			boolean series = true;
			// Conditional fills take legend slots before the labels: a condition of size k adds k
			// nulls, and one of size 0 adds a full copy of the labels. With sizes {3, 0} and
			// labels [A, B] the list becomes [null, null, null, A, B], so the first three shapes
			// produce no entry and shapes 3 and 4 map to A and B.
			if (expressionSizes != null) {
				List colorEx = new ArrayList();
				for (int i = 0; i < expressionSizes.length; i++) {
					int k = expressionSizes[i];
					if (k > 0) {
						for (int j = 0; j < k; j ++)
							colorEx.add(null);
					} else
						colorEx.addAll(categoryObjects);
				}
				categoryObjects = colorEx;
			}
			list = toGraphInfos(shapes, applyLegendLabelStart(categoryObjects, platform.getLegendLabelStart()), series);
			
			return list;
		}
		switch (ChartTypeInfo
				.getPrimType(platform.getChartDefinition().getChartDataSetInfos()[0].getChartType())) {
		case 0:
		case 1:
		case 5:
			// Category labels when there is no series column and one shown value, or when the
			// model is swapped; series labels when a series column exists and nothing is swapped.
			// If neither holds the list stays null and the legend ends up with no entries.
			if ((!doSeries && !onlyDoSeries && displayno == 1)
					|| (doSeries && onlyDoSeries) || (!doSeries && displayno > 1 && onlyDoSeries)) {
				categoryObjects = categoryValues(0, shapes.length);
				isSeries = false;
			} else if (doSeries && !onlyDoSeries) {
				categoryObjects = seriesValuesAll(0, shapes.length);
				isSeries = true;
			} 
			
			if (expressionSizes != null) {
				List colorEx = new ArrayList();
				for (int i = 0; i < expressionSizes.length; i++) {
					int k = expressionSizes[i];
					if (k > 0) {
						for (int j = 0; j < k; j ++)
							colorEx.add(null);
					} else
						colorEx.addAll(categoryObjects);
				}
				categoryObjects = colorEx;
			}
			
			list = toGraphInfos(shapes, applyLegendLabelStart(categoryObjects, platform.getLegendLabelStart()), isSeries);
			break;
		case 2:
		case 3:
			// Series labels unless the model is swapped; a swapped model uses category labels only
			// when there is a series column or more than one shown value.
			if (doSeries && !onlyDoSeries) {
				categoryObjects = seriesValuesAll(0, shapes.length);
				isSeries = true;
			} else if ((!doSeries && displayno > 1 && onlyDoSeries) 
					|| (doSeries && onlyDoSeries)) {
				categoryObjects = categoryValues(position, shapes.length);
				isSeries = false;
			}
			
			if (expressionSizes != null) {
				List colorEx = new ArrayList();
				for (int i = 0; i < expressionSizes.length; i++) {
					int k = expressionSizes[i];
					if (k > 0) {
						for (int j = 0; j < k; j ++)
							colorEx.add(null);
					} else
						colorEx.addAll(categoryObjects);
				}
				categoryObjects = colorEx;
			}
			list = toGraphInfos(shapes, applyLegendLabelStart(categoryObjects, platform.getLegendLabelStart()), isSeries);
			break;
		case 4:
			// Category labels unless the model is swapped with a single shown value; then series
			// labels are used only if a series column exists, taken through seriesValues rather
			// than seriesValuesAll.
			if (!onlyDoSeries || (displayno > 1 && onlyDoSeries)) {
				categoryObjects = categoryValues(0, shapes.length);
				isSeries = false;
			} else if (doSeries && onlyDoSeries) {
				categoryObjects = seriesValues(0, shapes.length);
				isSeries = true;
			}
			if (expressionSizes != null) {
				List colorEx = new ArrayList();
				for (int i = 0; i < expressionSizes.length; i++) {
					int k = expressionSizes[i];
					if (k > 0) {
						for (int j = 0; j < k; j ++)
							colorEx.add(null);
					} else
						colorEx.addAll(categoryObjects);
				}
				categoryObjects = colorEx;
			}
			list = toGraphInfos(shapes, applyLegendLabelStart(categoryObjects, platform.getLegendLabelStart()), isSeries);
			break;
		case 6:
			if (!onlyDoSeries && doSeries) {
				categoryObjects = seriesValuesAll(0, shapes.length);
				isSeries = true;
			} else if (onlyDoSeries && doSeries || (onlyDoSeries && !doSeries && displayno > 1)) {
				categoryObjects = categoryValues(0, shapes.length);
				isSeries = false;
			}
			// Case 6 has no conditional padding; the label list instead repeats once per shown
			// value, so two shown values over labels [A, B] give [A, B, A, B].
			if (displayno > 1) {
				List colorEx = new ArrayList();
				for (int i = 0; i < displayno; i++) {
					colorEx.addAll(categoryObjects);
				}
				categoryObjects = colorEx;
			}
			list = toGraphInfos(shapes, applyLegendLabelStart(categoryObjects, platform.getLegendLabelStart()), isSeries);
			break;
		case 8:
		case 9:
		{
			if (!doSeries)
				break;
			
			List temp = seriesValuesAll(0, shapes.length);
			boolean series = true;
			// Series labels repeat once per shown value only when more than two values are shown;
			// with one or two the list is used once.
			if (displayno > 2) {
				List colorEx = new ArrayList();
				for (int i = 0; i < displayno; i++) {
					colorEx.addAll(temp);
				}
				temp = colorEx;
			}
			
			list = toGraphInfos(shapes, applyLegendLabelStart(temp, platform.getLegendLabelStart()), series);
		}
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Drops the first num labels in place and returns the same list. Clears it when num is at
	 * least the size minus one: with five labels a start of 2 leaves three, but a start of 4
	 * leaves none.
	 */
	private List applyLegendLabelStart(List list, int num) {
		if (num == 0)
			return list;
		if (num < (list.size() - 1)) {
			for (int i = 0; i < num; i++)
				list.remove(0);
		} else {
			list.clear();
			return list;
		}
		return list;
	}

	
	/**
	 * Pairs shapes and labels by index up to the shorter length. A null label still uses up its
	 * shape, which is how the conditional padding skips legend slots. wise marks an entry as
	 * series and gives it the series names, otherwise the category names.
	 */
	private List toGraphInfos(Shape shapes[], List category, boolean wise) {
		List list = new ArrayList();
		if (shapes == null || category == null)
			return list;
		int size = shapes.length <= category.size() ? shapes.length : category
				.size();
		for (int i = 0; i < size; i++) {
			if (category.get(i) == null) { // drop the null value objects...
				continue;
			}
			ChartGraphInfo info = new ChartGraphInfo(shapes[i]);
			info.setInCategory(!wise);
			info.setInSeries(wise);
			// Labels are expected to be DbValue instances or null, as the value helpers produce
			// them.
			info.setRealValue((DbValue) category.get(i));
			if (wise) {
				info.setBlColumnName(getSeriesBLName());
				info.setMappingName(getSeriesMappingName());
			} else {
				info.setBlColumnName(getCategoryBLName());
				info.setMappingName(getCategoryMappingName());
			}
			list.add(info);
		}
		return list;
	}

	public String getCategoryBLName() {
		return categoryBLName;
	}

	public String getCategoryMappingName() {
		return categoryMappingName;
	}

	public String getSeriesBLName() {
		return seriesBLName;
	}

	public String getSeriesMappingName() {
		return seriesMappingName;
	}
	
	/**
	 * Returns -1 when no fill types were loaded or the index is out of range.
	 */
	protected int getConditionFillType(int index) {
		int conditionFillType = -1; // default.
		if (fillTypes != null && index >= 0 && index < fillTypes.length)
			conditionFillType = fillTypes[index];
		return conditionFillType;
	}
	
	/**
	 * Returns -1 under the same conditions, otherwise the slot count stored by
	 * loadPlatformSettings.
	 */
	protected int getConditionExpSize(int index) {
		int conditionFillType = -1; // default.
		if (expressionSizes != null && index >= 0 && index < expressionSizes.length)
			conditionFillType = expressionSizes[index];
		return conditionFillType;
	}
	
	/**
	 * Builds one DbValue per label from index position up to position plus length, or a single
	 * label when length is not positive, stopping at the end of the label list. A swapped model
	 * makes it read category labels. It returns no values when the series BL name is null or
	 * empty.
	 */
	private List seriesValues(int position, int length) {
		int end = length > 0 ? position + length : position + 1;
		List origLabels = platform.getDataSetModel().swapedCategroySeries() ? platform.getDataSetModel()
				.getCategoryNames() : platform.getDataSetModel().getSeriesNames();
		DbValue value = null;
		String currentSeries = seriesBLName;
		List args = new ArrayList();
		if (args != null && currentSeries != null && !currentSeries.equals("")) {
			for (int i = position; i < origLabels.size() && i < end; i++) {
				value = createDbValue(origLabels.get(i), currentSeries, seriesSqlType, seriesPrecision, seriesScale);
				args.add(value);
			}
		}
		return args;
	}

	/**
	 * Counterpart of seriesValues for the category column: it reads series labels when the model
	 * is swapped and uses the category metadata.
	 */
	private List categoryValues(int position, int length) {
		int end = length > 0 ? position + length : position + 1;
		List origLabels = platform.getDataSetModel().swapedCategroySeries() ? platform.getDataSetModel()
				.getSeriesNames() : platform.getDataSetModel().getCategoryNames();
		DbValue value = null;
		String currentCategory = categoryBLName;
		List args = new ArrayList();
		if (args != null && currentCategory != null && !currentCategory.equals("")) {
			for (int i = position; i < origLabels.size() && i < end; i++) {
				value = createDbValue(origLabels.get(i), currentCategory, categorySqlType, categoryPrecision, categoryScale);
				args.add(value);
			}
		}
		return args;
	}

	/**
	 * Takes every nStep-th label starting at position, where a step below 2 means every label,
	 * until length labels are covered; position 2, length 3 and step 2 give indices 2, 4 and 6.
	 */
	private List categoryValuesStep(int position, int length, int step) {
		int nStep = step > 1 ? step : 1;
		int end = length > 0 ? position + length * nStep : position + 1;
		List origLabels = platform.getDataSetModel().swapedCategroySeries() ? platform.getDataSetModel()
				.getSeriesNames() : platform.getDataSetModel().getCategoryNames();
		DbValue value = null;
		String currentCategory = categoryBLName;
		List args = new ArrayList();
		if (args != null && currentCategory != null && !currentCategory.equals("")) {
			for (int i = position; i < origLabels.size() && i < end; i += nStep) {
				value = createDbValue(origLabels.get(i), currentCategory, categorySqlType, categoryPrecision, categoryScale);
				args.add(value);
			}
		}
		return args;
	}
	
	/**
	 * Walks from index 0 up to position plus length, so with position 0 it yields the first length
	 * series labels.
	 */
	private List seriesValuesAll(int position, int length) {
		int end = length > 0 ? position + length : position + 1;
		List origLabels = platform.getDataSetModel().swapedCategroySeries() ? platform.getDataSetModel()
				.getCategoryNames() : platform.getDataSetModel().getSeriesNames();
		DbValue value = null;
		String currentSeries = seriesBLName;
		List args = new ArrayList();
		if (args != null && currentSeries != null && !currentSeries.equals("")) {
			for (int i = 0; i < origLabels.size() && i < end; i++) {
				value = createDbValue(origLabels.get(i), currentSeries, seriesSqlType, seriesPrecision, seriesScale);
				args.add(value);
			}
		}
		return args;
	}
	
	/**
	 * Walks from index 0 in steps of nStep up to position plus length times nStep; with position
	 * 0, length 3 and step 3 it takes labels 0, 3 and 6.
	 */
	private List seriesValuesStep(int position, int length, int step) {
		int nStep = step > 1 ? step : 1;
		int end = length > 0 ? position + length * nStep : position + 1;
		List origLabels = platform.getDataSetModel().swapedCategroySeries() ? platform.getDataSetModel()
				.getCategoryNames() : platform.getDataSetModel().getSeriesNames();
		DbValue value = null;
		String currentSeries = seriesBLName;
		List args = new ArrayList();
		if (args != null && currentSeries != null && !currentSeries.equals("")) {
			for (int i = 0; i < origLabels.size() && i < end; i+= nStep) {
				value = createDbValue(origLabels.get(i), currentSeries, seriesSqlType, seriesPrecision, seriesScale);
				args.add(value);
			}
		}
		return args;
	}

	/**
	 * Builds a DbValue for a column with the given name and type and unknown nullability, holding
	 * the value's string form; a null value, or any exception from setValue, leaves it null.
	 */
	public static DbValue createDbValue(Object value,String name,int sqlType,int precision,int scale) {
		DbColDesc colDesc = new DbColDesc(name, sqlType, precision, scale, java.sql.ResultSetMetaData.columnNullableUnknown);
		DbValue dbValue = DbValue.makeDbValue(colDesc);
		try {
			if(value != null)
				dbValue.setValue(value.toString());
			else
				dbValue.setNull();
		}catch(JRInterruptedException e) {
			dbValue.setNull();
		}catch(Exception e) {
			dbValue.setNull();
		}
		return dbValue;
	}
}
