package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.PropertyValue;

import org.junit.jupiter.api.Test;

class JReportViewerTest {
	@Test
	void keepsPagesWithinTheResultAndWalksBackThroughThem() throws Exception {
		TestResult result = new TestResult(3);
		JReportViewer viewer = new JReportViewer(result.dataStream);
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		assertEquals(1, viewer.getCurrentPageNumber());
		assertEquals(3, viewer.getTotalPageNumber());
		viewer.prevPage();
		assertEquals(1, viewer.getCurrentPageNumber());
		viewer.lastPage();
		viewer.nextPage();
		assertEquals(3, viewer.getCurrentPageNumber());
		assertEquals(2, viewer.toPage(2));
		assertEquals(3, viewer.toPage(99));
		assertEquals(1, viewer.toPage(-5));
		viewer.undo();
		assertEquals(3, viewer.getCurrentPageNumber());
		viewer.undo();
		assertEquals(2, viewer.getCurrentPageNumber());
		viewer.redo();
		assertEquals(3, viewer.getCurrentPageNumber());
		// the page's objects lie on its printable area, at the result's resolution
		assertEquals(new Rectangle(48, 48, 720, 960), viewer.viewerClient.getBounds());
		assertEquals(2, result.dataStream.getPage(2).getPageNum());
	}

	@Test
	void coversItsPageWhenNoCallerSizesIt() throws Exception {
		// as the print viewers show their pages: what lies outside the viewer's size is not painted
		TestResult result = new TestResult(1);
		JReportViewer viewer = new JReportViewer(result.dataStream);
		viewer.setUsingThread(false);
		viewer.gotoPage(1, true);
		assertEquals(new Dimension(816, 1056), viewer.getSize());
	}

	private static void place(JRObjectResult obj, int type, int x, int y, int width, int height) {
		DSTemplate t = DSTemplate.makeTemplate(type, false);
		int[] v = { x, y, width, height };
		String[] names = { "X", "Y", "Width", "Height" };
		for (int i = 0; i < 4; i++) {
			PropertyValue p = new PropertyValue(4);
			p.setObject(Integer.valueOf(v[i]));
			t.addProperty(names[i], p);
		}
		PropertyValue bg = new PropertyValue(7);
		bg.setObject(Color.yellow);
		t.addProperty("Background", bg);
		obj.setTemplate(t);
	}

	@Test
	void showsThePageObjectsWhereTheResultPutsThem() throws Exception {
		TestResult result = new TestResult(1) {
			protected void fill(DSPage page) {
				DSSection section = new DSSection();
				section.setDataStream((DataStream) page.getDataStream());
				// a section one inch high across the printable width, a label half an inch in
				place(section, 519, 0, 0, 43200, 5760);
				DSLabel label = new DSLabel();
				place(label, 265, 2880, 1440, 14400, 1440);
				section.add(label);
				page.add(section);
			}
		};
		JReportViewer viewer = new JReportViewer(result.dataStream);
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		Container client = viewer.viewerClient;
		assertEquals(1, client.getComponentCount());
		Component section = client.getComponent(0);
		assertEquals(JReportSection.class, section.getClass());
		assertEquals(new Rectangle(0, 0, 720, 96), section.getBounds());
		Component label = ((Container) section).getComponent(0);
		assertEquals(JReportField.class, label.getClass());
		assertEquals(new Rectangle(48, 24, 240, 24), label.getBounds());
	}

	@Test
	void clickOnALinkedFieldReachesTheClickListeners() throws Exception {
		TestResult result = new TestResult(1) {
			protected void fill(DSPage page) {
				DSSection section = new DSSection();
				section.setDataStream((DataStream) page.getDataStream());
				place(section, 519, 0, 0, 43200, 5760);
				DSLabel label = new DSLabel();
				place(label, 265, 2880, 1440, 14400, 1440);
				label.setLink(-1, -1, 0);
				section.add(label);
				page.add(section);
			}

			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("getLinkedInfo"))
					return ((Integer) args[0]).intValue() == 0 ? "http://localhost/detail.html" : null;
				return super.invoke(proxy, m, args);
			}
		};
		JReportViewer viewer = new JReportViewer(result.dataStream);
		final List<String> clicked = new ArrayList<String>();
		viewer.addClickActionListener(new ClickActionListener() {
			public void clickAction(String url) {
				clicked.add(url);
			}
		});
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		Component label = ((Container) viewer.viewerClient.getComponent(0)).getComponent(0);
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		assertEquals(1, clicked.size());
		assertEquals("http://localhost/detail.html", clicked.get(0));
	}
}
