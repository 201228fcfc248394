/*
 * Takes the first field of a one-label page from the test engine, copies it into a DSMapTextField,
 * and paints that copy at a zoom onto an image's graphics. It then checks that the graphics
 * transform is back to identity.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.EngineResult;

class DSMapTextFieldTest {
	@TempDir
	Path dir;

	@Test
	void zoomedPaintLeavesTheCallersGraphicsUnscaled() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "label 0 0 100 16 West");
		DSField field = (DSField) ((DSContainer) result.communicator.getPage(1).getObject(0)).getChildren().get(0);
		// The object returned by dup is cast back to DSMapTextField, so dup must fill and return
		// the object it is given.
		DSMapTextField map = (DSMapTextField) field.dup(new DSMapTextField());
		// A zoom other than 1 makes paint scale the graphics.
		map.setZoom(2, 3);
		Graphics2D g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics();
		map.paint(g);
		// the next object on the same page is drawn at its own size
		assertEquals(new AffineTransform(), g.getTransform());
	}
}
