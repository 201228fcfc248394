package jet.datastream.render;

import barcode.linearBarcode.BarcodeConstraints;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jet.datastream.DSField;

/**
 * A barcode, drawn by its BarcodeConstraints in the middle of the render's box.
 */
public class RenderBarCode extends Render {

	private BarcodeConstraints barCode = new BarcodeConstraints();

	private int orientation;

	public RenderBarCode(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	public BarcodeConstraints getBarCode() {
		return barCode;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * an empty transparent image of the render's size, to paint the barcode into
	 */
	public Image getImage() {
		int w = Unit.convertUnitToPixel(width, resolution);
		int h = Unit.convertUnitToPixel(height, resolution);
		if (w <= 0 || h <= 0)
			return null;
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		barCode.setUnit(resolution);
		barCode.setBarOrientation(orientation);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate(x + width / 2, y + height / 2);
			barCode.paint(g2);
		} catch (IllegalArgumentException e) {
			// a message the symbology cannot encode draws nothing
		} finally {
			g2.dispose();
		}
	}
}
