package jet.datastream.render;

import jet.datastream.DSField;

/**
 * An HTML date input, drawn as a text input holding the date.
 */
public class RenderDateInput extends RenderTextField {

	public RenderDateInput(DSField field) {
		super(field);
	}
}
