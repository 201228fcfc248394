package jet.datastream.render;

import java.util.Vector;

import jet.datastream.DSField;

/**
 * An HTML multiple selection list, drawn as a list box.
 */
public class RenderMultipleValuesSelect extends RenderList {

	public RenderMultipleValuesSelect(DSField field) {
		super(field);
	}

	public void setSelectedTexts(Vector selected) {
		setSelectedText(selected);
	}
}
