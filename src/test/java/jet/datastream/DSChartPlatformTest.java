package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.util.ChartRenderTools;

import java.awt.Rectangle;
import java.awt.Shape;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import jet.datastream.exportInfo.ChartExportTimeInfoImpl;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;

import org.junit.jupiter.api.Test;

/**
 * A bar chart written in a page and read back is built from its own data, as the exporters build
 * it: straight from the page, with nothing loaded before.
 */
public class DSChartPlatformTest {

	private final Vector templates = new Vector();

	private <T extends JRObjectResult> T make(T obj, int type, int width, int height) {
		DSTemplate t = DSTemplate.makeTemplate(type, false);
		int[] b = { 0, 0, width, height };
		String[] names = { "X", "Y", "Width", "Height" };
		for (int i = 0; i < 4; i++) {
			PropertyValue p = new PropertyValue(3);
			p.setObject(Integer.valueOf(b[i]));
			t.addProperty(names[i], p);
		}
		obj.setTemplate(t);
		obj.setTemplateIndex((short) templates.size());
		templates.addElement(t);
		return obj;
	}

	@Test
	public void chartReadFromAPageDrawsItsBarsFromItsData() throws Exception {
		// the result records an export time state for its chart, as an engine writes it
		ExportTimeInfoImpl exportInfo = new ExportTimeInfoImpl();
		exportInfo.getChartExportTimeInfo().getChartExportTimeInfo().put("", new ChartExportTimeInfoImpl());
		ReportHeaderInfo header = new ReportHeaderInfo();
		Communicator comm = (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Communicator.class }, (proxy, m, args) -> {
					String n = m.getName();
					return n.equals("getResolution") ? Integer.valueOf(96) : n.equals("getExportTimeInfo") ? exportInfo
							: n.equals("getHeaderInfo") ? header : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		DataStream ds = new DataStream(comm);
		DSSection section = make(new DSSection(), 519, 48000, 40000);
		section.setDataStream(ds);
		DSChartPlatform chart = make(new DSChartPlatform(), 71, 40000, 24000);
		ChartDefinition def = new ChartDefinition("Region", null);
		def.addType("Clustered Bar 2-D", Arrays.asList(new Object[] { new String[] { "0", "", "Amount" } }), false);
		PropertyValue p = new PropertyValue(6);
		p.setObject(def.writeToString());
		((DSTemplate) chart.getTemplate()).addProperty("ChartDefinition", p);
		String[] names = { "CategoryStartOffset", "CategoryEndOffset", "SeriesStartOffset", "SeriesEndOffset", "IsBVData",
				"ReverseSeries", "ReverseCategory", "SwapGroup" };
		for (int i = 0; i < names.length; i++) {
			p = new PropertyValue(i < 4 ? 3 : 1);
			p.setObject(i < 4 ? (Object) Integer.valueOf(0) : Boolean.valueOf(i == 6));
			((DSTemplate) chart.getTemplate()).addProperty(names[i], p);
		}
		chart.add(make(new DSChartCoordinatepaper(), 72, 40000, 24000));
		chart.setDataReady(true);
		chart.setCategories(Arrays.asList("East", "West", "North"));
		List cube = new ArrayList();
		cube.add(Arrays.asList(new Object[] { Arrays.asList(120.0, 60.0, 30.0) }));
		chart.setDataCube(cube);
		section.add(chart);
		DSPage page = new DSPage(ds, 1);
		page.add(section);
		ds.setTemplates(templates);

		RandomByteArrayOutputStream out = new RandomByteArrayOutputStream(page.length());
		page.write(new PJFDataOutput(out));
		DSPage back = new DSPage(ds, 1);
		back.read(new PJFDataInput(new ByteArrayInputStream(out.toByteArray())));
		DSSection s2 = (DSSection) back.getObject(0);
		s2.setDataStream(ds);
		DSChartPlatform read = (DSChartPlatform) s2.getChildren().elementAt(0);
		ChartPlatform platform = read.createChartPlatform();

		assertEquals(1, platform.getDataSetModel().getChartDataSets().size());
		Shape[][] bars = platform.getChartCoordinatePaper().getItemShapes(0);
		// the categories run in reverse, as the chart's ReverseCategory asks: North, West, East
		Rectangle north = bars[0][0].getBounds(), west = bars[0][1].getBounds(), east = bars[0][2].getBounds();
		assertTrue(north.x < west.x && west.x < east.x);
		assertEquals(east.height, 2 * west.height, 2);
		assertEquals(east.height, 4 * north.height, 3);
		// the HTML export of an applet chart reads the data filters of every chart
		assertEquals("East", ((List) read.getAppletProperties().get(ChartRenderTools.CategoryKey)).get(0));
	}
}
