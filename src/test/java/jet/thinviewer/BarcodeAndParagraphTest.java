package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.EngineResult;
import jet.datastream.DataStream;

/** The viewer's barcodes and paragraphs, as a result from the stand-in engine places them. */
class BarcodeAndParagraphTest {

	@TempDir
	Path dir;

	/** The number of changes from white to black along the middle row of a component. */
	private static int bars(Component c) {
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
		c.paint(g);
		g.dispose();
		int n = 0;
		for (int x = 1, y = c.getHeight() / 3; x < c.getWidth(); x++)
			if ((image.getRGB(x, y) & 0xff) < 128 && (image.getRGB(x - 1, y) & 0xff) >= 128)
				n++;
		return n;
	}

	@Test
	void barcodesDrawTheirBarsAndParagraphsTheirRuns() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "barcode 0 0 200 60 code39 AB", "barcode 0 70 200 60 code128 AB",
				"paragraph 0 140 200 40", "run Serif 14 bold Bold words", "run SansSerif 10 italic then italic ones");
		JReportViewer viewer = new JReportViewer((DataStream) result.communicator.getDataStream(0));
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		Container section = (Container) viewer.viewerClient.getComponent(0);
		// Code 39: start, A, B and stop, each of five bars; Code 128: start, A, B, check and stop,
		// three bars each but the stop's four
		assertEquals(20, bars(section.getComponent(0)));
		assertEquals(16, bars(section.getComponent(1)));
		Container paragraph = (Container) section.getComponent(2);
		assertEquals(JReportParagraph.class, paragraph.getClass());
		// the two runs side by side on the first line, each drawn
		assertEquals(2, paragraph.getComponentCount());
		Component first = paragraph.getComponent(0), second = paragraph.getComponent(1);
		assertEquals(first.getY(), second.getY());
		assertEquals(first.getX() + first.getWidth(), second.getX(), 1);
		assertTrue(bars(first) > 0 && bars(second) > 0);
		result.loader.clear();
	}
}
