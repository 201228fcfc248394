package jet.export.rtf.api;

import java.awt.Color;

/**
 * A gradient fill from the start to the end color; transparency in percent.
 */
public class GradientInfo {

	private Color startColor;

	private Color endColor;

	private int transparency;

	private int style;

	public GradientInfo(Color startColor, Color endColor, int transparency, int style) {
		this.startColor = startColor;
		this.endColor = endColor;
		this.transparency = transparency;
		this.style = style;
	}

	public Color getStartColor() {
		return startColor;
	}

	public Color getEndColor() {
		return endColor;
	}

	public int getTransparency() {
		return transparency;
	}
}
