package jet.export.rtf.api;

import java.awt.Color;

/**
 * The fill of a shape: one color, picture or gradient. A writer that has taken the fill calls
 * clear, after which the export may reuse it.
 */
public class FillInfo {

	private Color color;

	private ImageInfo image;

	private GradientInfo gradient;

	private boolean canBeReuse = false;

	public void setFillColor(Color color) {
		this.color = color;
		canBeReuse = false;
	}

	public void setImage(ImageInfo image) {
		this.image = image;
		canBeReuse = false;
	}

	public void setGradient(GradientInfo gradient) {
		this.gradient = gradient;
		canBeReuse = false;
	}

	public Color getColor() {
		return color;
	}

	public ImageInfo getImage() {
		return image;
	}

	public GradientInfo getGradient() {
		return gradient;
	}

	public boolean isFilled() {
		return color != null || image != null || gradient != null;
	}

	public void clear() {
		color = null;
		image = null;
		gradient = null;
		canBeReuse = true;
	}

	public boolean canBeReuse() {
		return canBeReuse;
	}
}
