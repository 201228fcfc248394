package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Shape;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import chart.ChartPlatform;
import chart.util.ChartRenderTools;
import engine.EngineResult;

/**
 * The charts of a result that the stand-in engine writes, read back and built from their own data
 * as the viewer and the exporters build them.
 */
class DSChartPlatformTest {
	@TempDir
	Path dir;

	@Test
	void chartsDrawTheirBarsFromTheirDataAndMapThemForHtml() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "chart 0 0 300 200 Clustered Bar 2-D | East | West", "bar A=10|5",
				"bar B=20|5", "bar C=40|5", "chart 0 220 300 200 Stacked Bar 2-D | East | West", "bar A=10|30", "bar B=30|10");
		Vector objects = ((DSContainer) result.communicator.getPage(1).getObject(0)).getChildren();
		DSChartPlatform clustered = (DSChartPlatform) objects.get(0);
		ChartPlatform platform = clustered.createChart();

		Shape[][] bars = platform.getChartCoordinatePaper().getItemShapes(0);
		Rectangle a = bars[0][0].getBounds(), b = bars[0][1].getBounds(), c = bars[0][2].getBounds();
		// on the same base, in proportion to their values, left to right
		assertEquals(a.y + a.height, c.y + c.height, 1);
		assertEquals(2 * a.height, b.height, 2);
		assertEquals(4 * a.height, c.height, 3);
		assertTrue(a.x < b.x && b.x < c.x);
		// the series of a category side by side
		assertEquals(a.x + a.width, bars[1][0].getBounds().x, 1);
		// the HTML export of an applet chart reads the data filters of every chart
		assertEquals("A", ((List) clustered.getAppletProperties().get(ChartRenderTools.CategoryKey)).get(0));

		// a chart with a hyperlink maps an area to each bar, where the bar lies on the platform: the
		// paper placed off the platform's corner, as a title or legend places it
		platform.getChartCoordinatePaper().setBounds(new Rectangle(30, 20, 250, 160));
		platform.locate();
		a = platform.getChartCoordinatePaper().getItemShapes(0)[0][0].getBounds();
		PropertyValue link = new PropertyValue(6);
		link.setObject("detail.html?s=@OUTER");
		((DSTemplate) clustered.getTemplate()).addProperty("HyperLink", link);
		Map first = (Map) clustered.getHtmlDrilldownMap().get(0);
		assertEquals("A", first.get("xValue"));
		assertEquals("East", first.get("zValue"));
		assertTrue(((String) first.get("hyperLink")).startsWith("detail.html?s="));
		Rectangle paper = platform.getChartCoordinatePaper().getBounds();
		assertEquals(new Rectangle(30, 20, 250, 160), paper);
		String[] coords = ((String) first.get("coords")).split(",");
		assertEquals(a.x + paper.x, Float.parseFloat(coords[0]), 1);
		assertEquals(a.y + a.height + paper.y, Float.parseFloat(coords[1]), 1);

		// stacked: the series of a category pile up, and both categories sum to 40
		bars = ((DSChartPlatform) objects.get(1)).createChart().getChartCoordinatePaper().getItemShapes(0);
		Rectangle east = bars[0][0].getBounds(), west = bars[1][0].getBounds();
		assertEquals(east.y, west.y + west.height, 1);
		assertEquals(3 * east.height, west.height, 2);
		assertEquals(west.y, bars[1][1].getBounds().y, 1);
		result.loader.clear();
	}

	@Test
	void anAxisLinkKeepsTheDollarOfItsLabel() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "chart 0 0 300 200", "bar $5=10", "bar $9=20");
		DSChartPlatform chart = (DSChartPlatform) ((DSContainer) result.communicator.getPage(1).getObject(0)).getChildren().get(0);
		chart.createChart();
		PropertyValue link = new PropertyValue(6);
		link.setObject("detail.html?c=@XDIM");
		((DSTemplate) chart.getTemplate()).addProperty("XHyperLink", link);
		assertTrue(chart.getHtmlDrilldownMap().stream().anyMatch(m -> "detail.html?c=$9".equals(((Map) m).get("hyperLink"))));
		result.loader.clear();
	}
}
