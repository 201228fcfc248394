package jet.datastream.render;

import java.awt.Graphics;

import jet.datastream.DSField;

/**
 * An HTML hidden input: it carries the field's text and draws nothing.
 */
public class RenderHidden extends Render {

	public RenderHidden(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
	}
}
