package jet.datastream.render;

import jet.datastream.DSField;

/**
 * An HTML text area, drawn as a text input.
 */
public class RenderTextArea extends RenderTextField {

	public RenderTextArea(DSField field) {
		super(field);
	}
}
