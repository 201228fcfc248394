package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartTextStyle;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The value labels of a bar graph. Each item has an anchor (the middle of the bar's value end)
 * and the signed length of its bar. The position code places the label: 16 outside the end,
 * 17 inside at the end, 18 in the middle, 19 inside at the base; other codes put it outside the
 * end. The label shows the value, its percent of the column total (value label type 1) or both
 * (type 2). With smart show, a label that would overlap one already placed is left out.
 */
public class Graph2DStaticHint {

	private static final float PAD = 2;

	private ChartDataSetModel model;
	private Graphics2D g;
	private ChartDataSet dataset;
	private Chart2DPaper paper;
	private float[][] valuePos;
	private float barWidth;
	private float[][] gap;
	private int startRow;
	private int row;
	private int position;
	private double[] addAll;
	private int columnNumber = -1;
	private boolean smartShow;
	private int[] filteredPaintColumn;

	public Graph2DStaticHint(ChartDataSetModel model, Graphics2D g, ChartDataSet dataset, Chart2DPaper paper,
			Chart2DLayer layer, float[][] valuePos, float barWidth, float[][] gap, int startRow, int row,
			int position, double[] addAll, boolean append) {
		this.model = model;
		this.g = g;
		this.dataset = dataset;
		this.paper = paper;
		this.valuePos = valuePos;
		this.barWidth = barWidth;
		this.gap = gap;
		this.startRow = startRow;
		this.row = row;
		this.position = position;
		this.addAll = addAll;
	}

	public Graph2DStaticHint(ChartDataSetModel model, ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer,
			float[][] valuePos, float barWidth, float[][] gap, int startRow, int row, int position, double[] addAll,
			boolean append) {
		this(model, null, dataset, paper, layer, valuePos, barWidth, gap, startRow, row, position, addAll, append);
	}

	public void setIsSmartShow(boolean smartShow) {
		this.smartShow = smartShow;
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	/** Only these columns get labels; null for all. */
	public void setFilteredPaintColumn(int[] columns) {
		this.filteredPaintColumn = columns;
	}

	private int columns() {
		if (columnNumber >= 0)
			return columnNumber;
		return row == 0 ? 0 : valuePos.length / row;
	}

	private boolean columnShown(int k) {
		if (filteredPaintColumn == null)
			return true;
		for (int i = 0; i < filteredPaintColumn.length; i++)
			if (filteredPaintColumn[i] == k)
				return true;
		return false;
	}

	private ChartTextStyle style() {
		return paper.getProperties().getHintTextStyle() != null ? paper.getProperties().getHintTextStyle()
				: new ChartTextStyle();
	}

	/** The text of the label of an item. */
	String text(int i, int k) {
		int start = paper.isScrollChart() ? paper.I.showScrollLabelStart() : 0;
		Number v = dataset instanceof Chart1DDataSet ? ((Chart1DDataSet) dataset).getOriginValue(i, k + start) : null;
		if (v == null)
			return null;
		ChartDataFilter[] formats = paper.getProperties().getValueLabelForamtList();
		int index = model.getChartDataSets().indexOf(dataset);
		String value = formats != null && index >= 0 && index < formats.length && formats[index] != null
				? formats[index].filter(v) : model.getFormatedHintValue(v);
		int type = paper.getProperties().getGraphProperties().getValueLabelType();
		if (type == 0 || addAll == null || k >= addAll.length || addAll[k] == 0)
			return value;
		String percent = Math.round(Math.abs(v.doubleValue()) * 1000 / addAll[k]) / 10.0 + "%";
		return type == 1 ? percent : value + " " + percent;
	}

	/** The bounds of an item's label, or null when it has no label. */
	Rectangle2D.Float place(int i, int k) {
		String t = text(i, k);
		if (t == null)
			return null;
		Rectangle2D d = style().getDimension(t);
		float w = (float) d.getWidth(), h = (float) d.getHeight();
		int cols = columns();
		float[] p = valuePos[cols * i + k];
		float len = gap[i][k];
		boolean horizontal = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType()) == 1;
		float sign = len < 0 ? -1 : 1;
		float x, y;
		if (!horizontal) {
			x = p[0] - w / 2;
			switch (position) {
			case 17:
				y = sign > 0 ? p[1] + PAD : p[1] - PAD - h;
				break;
			case 18:
				y = p[1] + len / 2 - h / 2;
				break;
			case 19:
				y = sign > 0 ? p[1] + len - PAD - h : p[1] + len + PAD;
				break;
			default:
				y = sign > 0 ? p[1] - PAD - h : p[1] + PAD;
			}
		} else {
			y = p[1] - h / 2;
			switch (position) {
			case 17:
				x = sign > 0 ? p[0] - PAD - w : p[0] + PAD;
				break;
			case 18:
				x = p[0] - len / 2 - w / 2;
				break;
			case 19:
				x = sign > 0 ? p[0] - len + PAD : p[0] - len - PAD - w;
				break;
			default:
				x = sign > 0 ? p[0] + PAD : p[0] - PAD - w;
			}
		}
		return new Rectangle2D.Float(x, y, w, h);
	}

	/** Which labels are drawn, [series][column]: all, or with smart show those that do not overlap. */
	boolean[][] shown() {
		int cols = columns();
		boolean[][] shown = new boolean[row][cols];
		List placed = new ArrayList();
		for (int i = startRow; i < row; i++)
			for (int k = 0; k < cols; k++) {
				if (!columnShown(k))
					continue;
				Rectangle2D.Float r = place(i, k);
				if (r == null)
					continue;
				boolean free = true;
				for (int j = 0; smartShow && free && j < placed.size(); j++)
					free = !r.intersects((Rectangle2D) placed.get(j));
				if (free) {
					shown[i][k] = true;
					placed.add(r);
				}
			}
		return shown;
	}

	public void paint() {
		if (g == null)
			return;
		boolean[][] shown = shown();
		ChartTextStyle style = style();
		for (int i = startRow; i < row; i++)
			for (int k = 0; k < shown[i].length; k++)
				if (shown[i][k]) {
					Rectangle2D.Float r = place(i, k);
					style.drawString(g, text(i, k), r.x, r.y);
				}
	}

	/** The rotation of the labels (Double, in radians) and which are shown (boolean[][]). */
	public Vector getSmartLabelShowInfo() {
		Vector v = new Vector();
		v.add(Double.valueOf(style().getRotation()));
		v.add(shown());
		return v;
	}
}
