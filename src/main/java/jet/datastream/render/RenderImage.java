package jet.datastream.render;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.datastream.DSField;
import jet.util.image.ImageResource;
import jet.util.image.ImageResourceUtil;

/**
 * An image: from a URL or file (setImageResource) or from a binary column value (setValue). In
 * original size it keeps the image's size, clipped to the field; otherwise it fills the field, as
 * the image engine scales it by the scaling mode.
 */
public class RenderImage extends Render {

	protected ImageResource imageResource = ImageResource.BLANK_IMAGERES;
	protected boolean fromURL;
	protected boolean originalSize;
	protected int scaleMode;
	protected float maxRatio;

	/**
	 * the size the image is drawn at, before clipping, in report units
	 */
	protected Dimension drawSize;

	public RenderImage(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	public void setFromURL(boolean fromURL) {
		this.fromURL = fromURL;
	}

	public void setOriginalSize(boolean originalSize) {
		this.originalSize = originalSize;
	}

	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}

	public void setMaxRatio(float maxRatio) {
		this.maxRatio = maxRatio;
	}

	public void setImageResource(ImageResource ir) {
		imageResource = ir == null ? ImageResource.BLANK_IMAGERES : ir;
	}

	/**
	 * Takes the image from the bytes of a binary value; other or null values leave none.
	 */
	public void setValue(DbValue dv) {
		if (dv instanceof DbBinary && !dv.isNull()) {
			try {
				imageResource = ImageResourceUtil.loadImageResourceFromBytes(((DbBinary) dv).get());
			} catch (IOException e) {
				if (JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, e);
			}
		}
	}

	public ImageResource getImageResource() {
		return imageResource;
	}

	public Dimension getdrawSize() {
		return drawSize;
	}

	public void locate() {
		Box box = new Box();
		calculatePadding(box);
		x = box.x;
		y = box.y;
		Image image = imageResource.getImage();
		if (originalSize && image != null) {
			width = Unit.convertPixelToUnit(image.getWidth(null), resolution);
			height = Unit.convertPixelToUnit(image.getHeight(null), resolution);
		} else {
			width = box.width;
			height = box.height;
		}
		drawSize = new Dimension(width, height);
		width = Math.min(width, box.width);
		height = Math.min(height, box.height);
		calculateCoordinate(box);
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		if (imageResource.getImage() != null) {
			imageEngine.setResolusion(resolution);
			imageEngine.drawImage(g, imageObserver, dsField);
		}
	}
}
