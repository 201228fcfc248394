package guitools.toolkit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A lightweight component of a page. With the eraser on, update fills the background before
 * paint draws; with it off, what lies behind stays visible.
 */
public class TComponent extends Component {
	private boolean eraser;

	public TComponent() {
	}

	public void setEraser(boolean eraser) {
		this.eraser = eraser;
	}

	public boolean hasEraser() {
		return eraser;
	}

	public void update(Graphics g) {
		if (eraser) {
			Dimension size = getSize();
			g.setColor(getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}
		paint(g);
	}
}
