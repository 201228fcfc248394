package jet.datastream.render;

import jet.datastream.DSField;

/**
 * An HTML submit button.
 */
public class RenderSubmitButton extends RenderButton {

	public RenderSubmitButton(DSField field) {
		super(field);
	}
}
