package jet.datastream.render;

import jet.datastream.DSField;

/**
 * An HTML reset button.
 */
public class RenderResetButton extends RenderButton {

	public RenderResetButton(DSField field) {
		super(field);
	}
}
