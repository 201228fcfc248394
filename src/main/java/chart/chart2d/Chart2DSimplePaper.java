package chart.chart2d;

import chart.ChartPlatform;
import chart.data.ChartDataSet;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The strip beside a scrolling chart that holds its scroll bar. The scroll bar's thumb covers
 * the shown part of the categories; moving it changes the platform's scroll bar info.
 */
public class Chart2DSimplePaper extends Chart2DPaper {

	private Chart2DScrollbar scrollbar;
	private boolean bench;

	public Chart2DSimplePaper(ChartPlatform platform, ChartCoordinatePaperProperties properties, boolean bench) {
		super(platform, properties);
		this.bench = bench;
	}

	public void init() {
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
		scrollbar.setBounds(new Rectangle(0, 0, bounds.width, bounds.height));
		scrollbar.locate();
	}

	public void paint(Graphics2D g) {
		if (scrollbar == null)
			return;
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

	/** Takes the shown part of the categories from the scroll bar's thumb. */
	public void setShowIndex() {
		if (scrollbar != null && I != null)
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
