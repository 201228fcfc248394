/*
 * Renders an image as a floating RTF shape that holds the picture in its text box, preceded by any
 * border and shadow output from the base class. setImage must be called before getContents, since
 * getContents reads the image bounds and image info. The first call builds the text into fieldBuf,
 * and later calls return it unchanged until reset.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.writer.ImageFieldWriter;

public class RtfImageField extends RtfField implements ImageFieldWriter {

	private ImageInfo imageInfo;
	private boolean pending;
	private boolean drawBackground;
	private FillInfo backGround;
	private Rectangle imageBounds;

	public RtfImageField(int x, int y, int w, int h, GlobalDoc globalDoc) {
		super(globalDoc);
		reset();
		setBounds(x, y, w, h);
	}

	protected void drawBoxBorder(LineInfo line) throws IOException {
		// Matching borders are still drawn as four separate lines.
		drawFourBorder();
	}

	public byte getFieldType() {
		return 1;
	}

	public String getContents() throws IOException {
		if (pending) {
			drawingBorder();

			if (drawBackground) {
				if (shape == null) {
					shape = new RtfShape(globalDoc);
				}
				shape.setBounds(this.x, this.y, this.x + w, this.y + h);
				shape.setFill(backGround);
				shape.setLine((LineInfo) null);
			}

			pending = false;
			StringBuffer buffer = new StringBuffer(512);
			// Bounds convert from position and size to edges: left 100, top 200, width 300 and
			// height 400 give right 400 and bottom 600.
			int shapeLeft = imageBounds.x;
			int shapeTop = imageBounds.y;
			int shapeRight = imageBounds.x + imageBounds.width;
			int shapeBottom = imageBounds.y + imageBounds.height;

			buffer
					.append(
							"\\pard\\plain \\dntblnsbdb\\nowidctlpar\\widctlpar\\adjustright \\fs10\\cgrid ")
					.append("{\\shp{\\*\\shpinst\\shpleft").append(shapeLeft).append(
							"\\shptop").append(shapeTop);
			buffer.append("\\shpright").append(shapeRight).append("\\shpbottom").append(
					shapeBottom);
			buffer
					.append("\\shpfhdr")
					.append(0)
					.append(
							"\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr1")
					.append("\\shpwrk0\\shpfblwtxt0").append("\\shpz").append(
							globalDoc.getZorder()).append("\\shplid").append(
							globalDoc.getNewShapeId()).append(
							"{\\sp{\\sn shapeType}{\\sv ").append(ShapeType[5])
					.append("}}");
			buffer
					.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}{\\sp{\\sn dyTextTop}{\\sv 0}}{\\sp{\\sn dxTextRight}{\\sv 0}}{\\sp{\\sn dyTextBottom}{\\sv 0}}")
					.append(
							"{\\sp{\\sn lTxid}{\\sv 65536}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}")
					.append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
			buffer.append("{\\sp{\\sn fLine}{\\sv 0}}").append("{\\shptxt ");

			// The show area is the size of the image bounds, so RtfImageObj scales the picture to
			// fill the shape.
			imageInfo.setShowArea(imageBounds.width, imageBounds.height);
			RtfImageObj imageObj = new RtfImageObj(false, imageInfo, globalDoc);
			buffer.append(imageObj.getContents());
			buffer.append("}}}");
			fieldBuf.append(buffer.toString());
			imageObj = null;
		}
		return fieldBuf.toString();
	}

	public void reset() {
		super.reset();
		pending = true;
		imageInfo = null;
		drawBackground = true;
	}

	public void setBackGround(Color bkColor) {
		if (bkColor != null) {
			// An existing fill object is reused unless it reports that it cannot be; a null colour
			// leaves the background unchanged.
			if (backGround == null || (!backGround.canBeReuse())) {
				backGround = new FillInfo();
			}
			backGround.setFillColor(bkColor);
			setBackGround(backGround);
		}
	}

	public void setBackGround(FillInfo fillInfo) {
		this.backGround = fillInfo;
	}

	public void setImage(int left, int top, int w, int h, ImageInfo img) {
		this.imageInfo = img;
		// reset clears imageInfo but not imageBounds, so setImage is needed again after each
		// reset.
		imageBounds = new Rectangle(left, top, w, h);
	}

}
