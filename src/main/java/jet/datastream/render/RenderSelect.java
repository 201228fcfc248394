package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;

/**
 * An HTML select control, a list box or a drop-down list: the texts of its options and their
 * values, drawn in a white box.
 */
public abstract class RenderSelect extends Render {

	protected Vector texts = new Vector();
	protected Vector values = new Vector();

	protected RenderSelect(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	/**
	 * the render of a multiple value container, which sets its size and font
	 */
	protected RenderSelect(DSMultiValueContainer container) {
		this.resolution = container.getResolution();
	}

	public Vector getTexts() {
		return texts;
	}

	public void setTexts(Vector texts) {
		this.texts = texts == null ? new Vector() : texts;
	}

	public void setValues(Vector values) {
		this.values = values;
	}

	/**
	 * The white box with a gray border that the control is drawn in.
	 */
	protected void paintBox(Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.white);
		g.fillRect(x, y, width - 1, height - 1);
		g.setColor(Color.gray);
		g.drawRect(x, y, width - 1, height - 1);
	}
}
