package guitools.toolkit;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A lightweight container of page components, laid out by their own bounds. With the eraser on,
 * it fills its background before its children paint.
 */
public class TContainer extends Container
{
	private boolean eraser;

	public TContainer()
	{
		setLayout(null);
	}

	public void setEraser(boolean eraser)
	{
		this.eraser = eraser;
	}

	public boolean hasEraser()
	{
		return eraser;
	}

	public void paint(Graphics g)
	{
		if (eraser && getBackground() != null)
		{
			Dimension size = getSize();
			g.setColor(getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}
		super.paint(g);
	}

	public void update(Graphics g)
	{
		paint(g);
	}
}
