package jet.datastream.render;

import jet.datastream.DSField;

/**
 * An HTML image button, drawn as its image.
 */
public class RenderImageButton extends RenderImage {

	public RenderImageButton(DSField field) {
		super(field);
	}
}
