/*
 * Paints a text input: a white box with a gray outline, and the field's text 2 pixels in,
 * vertically centred by drawControlText.
 */
package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSField;

/**
 * An HTML text input: a sunken box with the field's text.
 */
public class RenderTextField extends Render {

	public RenderTextField(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.white);
		// Taking one off the width and height keeps the outline inside the area.
		g.fillRect(x, y, width - 1, height - 1);
		g.setColor(Color.gray);
		g.drawRect(x, y, width - 1, height - 1);
		RenderUtil.drawControlText(g, text, font, x + 2, y, height);
	}
}
