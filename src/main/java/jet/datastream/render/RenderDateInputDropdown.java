package jet.datastream.render;

import jet.datastream.DSField;

/**
 * An HTML date input with a drop-down of dates, drawn as a drop-down list.
 */
public class RenderDateInputDropdown extends RenderDropDownList {

	public RenderDateInputDropdown(DSField field) {
		super(field);
	}
}
