package chart.chart2d;

import chart.ChartPlatform;
import chart.data.ChartDataSet;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The strip beside a scrolling chart: a small picture of the whole chart, without axes, and over
 * it the scroll bar, whose thumb covers the shown part of the categories. Moving the thumb
 * changes the platform's scroll bar info. The scroll bar's buttons and labels take the last
 * LABEL_ROOM pixels of the strip.
 */
public class Chart2DSimplePaper extends Chart2DPaper {

	static final int LABEL_ROOM = 15;

	private Chart2DScrollbar scrollbar;
	private boolean bench;

	public Chart2DSimplePaper(ChartPlatform platform, ChartCoordinatePaperProperties properties, boolean bench) {
		super(platform, properties);
		this.bench = bench;
	}

	public void init() {
		super.init();
		if (axisX1 != null)
			axisX1.setShow(false);
		if (axisY1 != null)
			axisY1.setShow(false);
		if (axisY2 != null)
			axisY2.setShow(false);
		if (scrollbar != null)
			return;
		ChartDataSet first = model == null || model.getChartDataSets().isEmpty() ? null
				: (ChartDataSet) model.getChartDataSets().get(0);
		scrollbar = new Chart2DScrollbar(first, this, new Chart2DLayer(this));
		scrollbar.setIsBench(bench);
		scrollbar.init();
	}

	public void locate() {
		if (scrollbar == null)
			init();
		graphArea = bench ? new Rectangle(0, 0, Math.max(1, bounds.width - LABEL_ROOM), bounds.height)
				: new Rectangle(0, 0, bounds.width, Math.max(1, bounds.height - LABEL_ROOM));
		locateGraphs();
		scrollbar.setBounds(new Rectangle(0, 0, bounds.width, bounds.height));
		scrollbar.locate();
	}

	/** The small picture shows all the categories. */
	public boolean isScrollChart() {
		return false;
	}

	protected int scrollStart() {
		return 0;
	}

	public void paint(Graphics2D g) {
		if (scrollbar == null)
			return;
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(bounds.x, bounds.y);
		scrollbar.paint(g2);
		g2.dispose();
	}

	public Chart2DScrollbar getScrollbar() {
		return scrollbar;
	}

	public boolean isBench() {
		return bench;
	}

	/**
	 * Moves the scroll bar's thumb by the move set on it (ChartPlatform.setMoveLenght) and takes
	 * the shown part of the categories from it.
	 */
	public void setShowIndex() {
		if (scrollbar == null || I == null)
			return;
		scrollbar.locate();
		scrollbar.setMoveLength(0, 0);
		I.setScrollbarInfo(scrollbar.getStartAndEndP());
	}

	/** The shown part of the categories by the scroll bar's thumb, as fractions {start, end}. */
	public float[] getStartAndEndP() {
		return scrollbar == null ? I.getScrollbarInfo() : scrollbar.getStartAndEndP();
	}

	/** The first category shown and the one after the last. */
	public int[] getDatePosition() {
		return new int[] {I.showScrollLabelStart(), I.showScrollLabelEnd()};
	}
}
