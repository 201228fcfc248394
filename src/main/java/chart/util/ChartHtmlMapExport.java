package chart.util;

import chart.ChartCoordinatePaper;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.axis.ChartAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartDataUsedInfo;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The image map of a painted chart, for HTML: an area per graph item, per legend item and per X
 * axis label, in the platform's coordinates. Each area is a map with "shape" ("poly"), "coords",
 * "title", "hyperLink", "xValue" and "zValue", and, where the conditions give them, the link
 * infos "graphLinkInfo", "legendLinkInfo" and "xLinkInfo".
 */
public class ChartHtmlMapExport {
	private ChartPlatform platform;
	private List resultMap = new ArrayList();

	public ChartHtmlMapExport(ChartPlatform platform) {
		this.platform = platform;
	}

	/** Replaces @OUTER by the series and @INNER by the category in a link template. */
	public static String parseHyperLink(String template, String category, String series) {
		if (template == null || template.length() == 0)
			return template;
		return ChartHtmlInfo.parseHyperLink(template, series, category);
	}

	private static String coords(Shape s) {
		ChartHtmlGraphInfo info = new ChartHtmlGraphInfo();
		info.setShapeType(0);
		info.setGraphArea(s);
		return info.getCoord();
	}

	private static Map area(Shape s, String title) {
		Map m = new HashMap();
		m.put("shape", "poly");
		m.put("coords", coords(s));
		m.put("title", title == null ? "" : title);
		return m;
	}

	private static boolean set(String s) {
		return s != null && s.trim().length() > 0;
	}

	private static String attr(Object o) {
		return jet.export.html.HtmlExporter.escapeAttribute(o == null ? "" : o.toString());
	}

	/**
	 * Builds the map from the chart as last painted (it is painted first if it was not), with
	 * the link templates of the graph items (dsurl), the X axis labels (xurl) and the legend
	 * items (zurl).
	 */
	public void exportHTML(String dsurl, String xurl, String zurl) {
		resultMap = new ArrayList();
		if (platform == null)
			return;
		if (!platform.ispaint) {
			Rectangle b = platform.getBounds();
			java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(Math.max(1, b.width),
					Math.max(1, b.height), java.awt.image.BufferedImage.TYPE_INT_ARGB);
			platform.paint(im.createGraphics());
		}
		ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
		ChartDataSetModel model = platform.getDataSetModel();
		if (paper != null && model != null)
			graphAreas(paper, model, dsurl);
		if (paper != null && paper.getAxisX1() != null)
			axisAreas(paper, paper.getAxisX1(), xurl);
		if (platform.getChartLegend() != null && platform.getProperties().isShowLegend())
			legendAreas(platform.getChartLegend(), zurl);
	}

	private void graphAreas(ChartCoordinatePaper paper, ChartDataSetModel model, String dsurl) {
		AffineTransform t = AffineTransform.getTranslateInstance(paper.getBounds().x, paper.getBounds().y);
		List sets = model.getChartDataSets();
		int start = platform.showScrollLabelStart();
		int seriesCount = Math.max(1, model.getSeriesCount());
		for (int d = 0; d < sets.size(); d++) {
			ChartDataSet set = (ChartDataSet) sets.get(d);
			Shape[][] shapes = paper.getItemShapes(d);
			for (int i = 0; shapes != null && i < shapes.length; i++)
				for (int k = 0; shapes[i] != null && k < shapes[i].length; k++) {
					if (shapes[i][k] == null)
						continue;
					int c = k + start;
					String category = model.getFilteredCategoryName(c);
					String series = model.isOneGroup() ? null : model.getFilteredSeriesName(i % seriesCount);
					Object v = set instanceof Chart1DDataSet ? ((Chart1DDataSet) set).getOriginValue(i, c) : null;
					String value = set.getFormatedHintValue(v);
					Map m = area(t.createTransformedShape(shapes[i][k]), series == null ? category + " " + value
							: series + " " + category + " " + value);
					m.put("xValue", category);
					m.put("zValue", series == null ? "" : series);
					if (set(dsurl))
						m.put("hyperLink", parseHyperLink(dsurl, category, series));
					ChartShowValueCondition cond = set.getCondition(i, c);
					if (cond != null && cond.getChartLink() != null && i % seriesCount < cond.getChartLink().size()) {
						Object row = cond.getChartLink().get(i % seriesCount);
						if (row instanceof List && c < ((List) row).size() && ((List) row).get(c) instanceof ChartDataUsedInfo)
							m.put("graphLinkInfo", ((ChartDataUsedInfo) ((List) row).get(c)).getChartLinkInfo());
					}
					resultMap.add(m);
				}
		}
	}

	private void axisAreas(ChartCoordinatePaper paper, ChartAxis axis, String xurl) {
		Shape[] shapes = axis.getAxisShapes();
		if (shapes == null || axis.getLabels() == null || axis.getLabels().length < shapes.length)
			return;
		AffineTransform t = AffineTransform.getTranslateInstance(paper.getBounds().x, paper.getBounds().y);
		for (int i = 0; i < shapes.length; i++) {
			if (shapes[i] == null)
				continue;
			String text = axis.getLabels()[i];
			Map m = area(t.createTransformedShape(shapes[i]), text);
			m.put("xValue", text);
			if (set(xurl))
				m.put("hyperLink", ChartHtmlInfo.parseXHyperLink(xurl, text));
			resultMap.add(m);
		}
	}

	private void legendAreas(ChartLegend legend, String zurl) {
		Shape[] shapes = legend.getLabelsShapes();
		ChartLabel[] labels = legend.getOriLabels();
		AffineTransform t = AffineTransform.getTranslateInstance(legend.getBounds().x, legend.getBounds().y);
		int start = Math.max(0, platform.getLegendLabelStart());
		for (int i = 0; shapes != null && i < shapes.length && start + i < labels.length; i++) {
			String text = labels[start + i].getText();
			Map m = area(t.createTransformedShape(shapes[i]), text);
			m.put("zValue", text);
			if (set(zurl))
				m.put("hyperLink", ChartHtmlInfo.parseZHyperLink(zurl, text));
			Rectangle r = shapes[i].getBounds();
			m.put("legendLinkInfo", legend.getLinkInfo(r.x + 1, r.y + 1));
			resultMap.add(m);
		}
	}

	/** The areas built by exportHTML. */
	public List getResultMap() {
		return resultMap;
	}

	/**
	 * The map as HTML area tags, one string per area (built without link templates when
	 * exportHTML has not run).
	 */
	public String[] getResult() {
		if (resultMap.isEmpty())
			exportHTML(null, null, null);
		String[] r = new String[resultMap.size()];
		for (int i = 0; i < r.length; i++) {
			Map m = (Map) resultMap.get(i);
			String href = (String) m.get("hyperLink");
			r[i] = "<area shape=\"" + m.get("shape") + "\" coords=\"" + m.get("coords") + "\""
					+ (set(href) ? " href=\"" + attr(href) + "\"" : "") + " title=\"" + attr(m.get("title")) + "\">";
		}
		return r;
	}

	/** The areas of the chart for DHTML: the same maps as getResultMap. */
	public List getCompInfoForDHTML() {
		if (resultMap.isEmpty())
			exportHTML(null, null, null);
		return resultMap;
	}
}
